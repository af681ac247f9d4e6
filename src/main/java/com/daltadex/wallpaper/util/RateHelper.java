/*
 * Opens store pages, shows the rating prompt, times how often it may return, and builds the share
 * and feedback intents. Each page opens through view, which starts an ACTION_VIEW intent in a new
 * task so any Context can be used. The prompt's positive button goes to the same page as
 * openRatePage.
 */
package com.daltadex.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltadex.wallpaper.R;

import java.util.concurrent.TimeUnit;

/**
 * Store pages, the rating prompt and the share and feedback intents.
 */
public class RateHelper {

  /**
   * The rating prompt is offered again only this long after it was last shown.
   */
  private static final long RATE_INTERVAL = TimeUnit.DAYS.toMillis(1);
  /**
   * Both store paths below are appended to this base, so it keeps its trailing slash.
   */
  private static final String STORE_URL = "https://play.google.com/store/apps/";

  public static void show(final Activity activity) {
    // The layout dialog_rate fills the body; the later button has no callback and only closes the
    // dialog.
    new MaterialDialog.Builder(activity)
        .title(R.string.app_name)
        .customView(R.layout.dialog_rate, false)
        .positiveText(R.string.btn_rate)
        .negativeText(R.string.btn_later)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            openRatePage(activity);
          }
        })
        .show();
  }

  public static boolean isRateDue(Context context, long lastShown) {
    // Example: shown an hour ago gives 3,600,000 ms, below the 86,400,000 ms interval, so false;
    // two days ago gives true, as does a lastShown of 0.
    return System.currentTimeMillis() - lastShown >= RATE_INTERVAL;
  }

  public static void openRatePage(Context context) {
    // The page is picked by the running app's package name, giving base plus details?id= and that
    // name.
    view(context, STORE_URL + "details?id=" + context.getPackageName());
  }

  public static void rateApp(Context context) {
    openRatePage(context);
  }

  public static void openMoreApps(Context context) {
    view(context, STORE_URL + "developer?id=daltadex");
  }

  public static void sendFeedback(Context context) {
    // The mailto URI without an address leaves the recipient to the user; ACTION_SENDTO limits the
    // chooser to apps that handle it.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.setting_send)));
  }

  public static void shareApp(Context context, String content, String title) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, content);
    // The chooser's title comes from the caller; content is sent as plain text.
    context.startActivity(Intent.createChooser(intent, title));
  }

  private static void view(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Needed because context may be an application context, which cannot start an activity outside
    // a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
