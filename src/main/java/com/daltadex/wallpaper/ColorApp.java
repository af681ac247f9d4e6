package com.daltadex.wallpaper;

import android.app.Application;
import android.content.Context;

import com.daltadex.wallpaper.rs.ColorLiveJob;
import com.daltadex.wallpaper.util.PrefsUtils;
import com.daltadex.wallpaper.util.WallPaperStore;

/**
 * The Application. The live wallpaper plays getVideoPath: the video last handed to the chooser's
 * preview, or, after a restart, the one last applied.
 */
public class ColorApp extends Application {

    private static ColorApp instance;
    private static String videoPath;

    public static ColorApp getInstance() {
        return instance;
    }

    /**
     * applied is false while the live-wallpaper chooser previews path, true once this app's
     * wallpaper is active with it; only an applied path is kept across restarts.
     */
    public static void updateLivePath(Context context, String path, boolean applied) {
        videoPath = path;
        if (applied) {
            PrefsUtils.putString(context, "livePath", path);
        }
    }

    public static String getVideoPath(Context context) {
        return videoPath != null ? videoPath : PrefsUtils.getString(context, "livePath", null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        WallPaperStore.init(this);
        ColorLiveJob.schedule(this, 15);
    }
}
