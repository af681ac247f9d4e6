/*
 * Static helpers for unit conversion, duration formatting, permission checks, centered toasts and
 * naming a wallpaper's local video file. Remote videos are named by the MD5 hex of their URL, so
 * the temporary download name, the final .mp4 name and the lookup in getLocalPath all agree for
 * the same URL.
 */
package com.daltadex.wallpaper.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.data.model.WallPaperModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CommonUtils {

  private static final char[] hexDigits = {
      '0', '1', '2', '3', '4', '5', '6',
      '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };
  /**
   * Read once at class load from system resources, so dpToPx ignores per-context or later density
   * changes.
   */
  private static float density = Resources.getSystem().getDisplayMetrics().density;
  private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  public static float spToPx(Resources resources, float sp) {
    final DisplayMetrics metrics = resources.getDisplayMetrics();
    return sp * metrics.scaledDensity;
  }

  public static int dpToPx(float dp) {
    // Adding 0.5 before truncation rounds positive values to nearest: 10.3 dp at density 2.0 gives
    // 20.6 + 0.5 = 21.1, so 21 px.
    return (int) (dp * density + 0.5f);
  }

  public static String formatDuration(int duration) {
    int totalSeconds = duration / 1000;
    int hours = totalSeconds / 3600;
    int remainder = totalSeconds % 3600;
    int minutes = remainder / 60;
    int seconds = remainder % 60;

    // Leftover milliseconds are dropped: 3725000 ms gives 1 h, 2 min, 5 s and "01:02:05", while
    // 65000 ms gives "01:05".
    if (hours > 0)
      return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    else
      return String.format("%02d:%02d", minutes, seconds);
  }

  public static String getFilesDirPath(Context context) {
    return context.getFilesDir().getAbsolutePath() + File.separator;
  }

  public static String getLocalPath(Context context, WallPaperModel wp) {
    // A vsource of 1 uses the URL itself as the path; any other value maps to the files directory
    // plus the URL's MD5 and ".mp4".
    if (wp.getVsource() == 1) {
      return wp.getUrl();
    }

    String url = wp.getUrl();
    String path = context.getFilesDir().getAbsolutePath() + File.separator;
    path += CommonUtils.md5(url) + ".mp4";
    return path;
  }

  public static String getTmpPath(Context context, String url) {
    // Returns only a file name; the directory is supplied separately, as DownloadManager does with
    // getFilesDirPath.
    return md5(url) + ".tmp";
  }

  public static String md5(String string) {
    byte[] hash;
    try {
      hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException e) {
      // Either failure yields null rather than throwing.
      return null;
    } catch (UnsupportedEncodingException e) {
      return null;
    }
    return bytesToHex(hash);
  }

  private static String bytesToHex(byte[] bytes) {
    if (bytes == null)
      return "";

    StringBuilder hex = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      // Masking after the shift removes sign extension: byte -85 (0xab) shifts to -6, and -6 &
      // 0x0f is 10, giving 'a'; the low half 0x0b gives 'b'.
      hex.append(hexDigits[(b >> 4) & 0x0f]).append(hexDigits[b & 0x0f]);
    }
    return hex.toString();
  }

  public static boolean hasPermissions(Context ctx, String... permissions) {
    for (int i = 0; i < permissions.length; i++) {
      if (ContextCompat.checkSelfPermission(ctx.getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
        // Stops at the first permission not granted; an empty list returns true.
        return false;
      }
    }
    return true;
  }

  public static String getMp4Path(Context context, String url) {
    return md5(url) + ".mp4";
  }

  public static boolean hasStoragePermission(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return CommonUtils.hasPermissions(context,
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      );
    }

    // Below Android 6.0 these permissions are granted at install, so no runtime check is made.
    return true;
  }

  public static boolean isLocalFileExists(Context context, WallPaperModel wp) {
    return new File(getLocalPath(context, wp)).exists();
  }

  public static void showToast(Context context, String message) {
    // Any exception while inflating or showing the toast is caught and ignored, so a failure shows
    // nothing and never reaches the caller.
    try {
      Toast toast = new Toast(context);
      View v = View.inflate(context, R.layout.toast_center_show, null);
      TextView tv = v.findViewById(R.id.toast_message);
      tv.setText(message);
      toast.setView(v);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.show();
    } catch (Exception e) {
    }
  }
}
