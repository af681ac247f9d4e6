/*
 * Shows the splash layout, logs an "enter" event, and routes the launch according to the "action"
 * extra. It also schedules finishRunnable to run 3.5 seconds later. On the very first launch
 * routeOnStartup only stores the "isStartup" flag, so the action is ignored and the timer alone
 * decides what happens next. On later launches, "web" and "wallpaper" open their screens at once
 * and finish. An empty action or "home" preloads an interstitial, which finishRunnable then shows
 * if it is ready, or else it opens ColorMainActivity. A back press or onDestroy cancels the
 * pending runnable.
 */
package com.daltadex.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.util.AnalyticsHelper;
import com.daltadex.wallpaper.util.PrefsUtils;
import com.daltadex.wallpaper.util.ThreadHelper;
import com.daltadex.wallpaper.data.model.WallPaperModel;

/**
 * 开机动画界面
 */
public class SplashActivity extends BaseActivity {
    /**
     * The raw "action" extra, read in onCreate before routing. Null, empty and "home" all take the
     * home branch; any other unknown value takes no branch and leaves routing to the timer.
     */
    String action;

    /**
     * Posted to the main thread with a 3.5 s delay. The isFinishing check stops it when a web or
     * wallpaper route has already called finish.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;
            if (!showInterstitialIfReady()) {
                startMainActivity();
            }
        }
    };

    private void startMainActivity() {
        Intent intent = new Intent(this, ColorMainActivity.class);
        intent.putExtra("evt", "1");
        startActivity(intent);
        // Finishing here removes the splash from the back stack, so backing out of the main screen
        // does not return to it.
        finish();
    }

    private void setupNothing() {
    }

    /**
     * 首次启动只记录标记，之后根据调用类型控制跳转
     */
    private void routeOnStartup() {
        // The flag defaults to false. On a first run it is set to true and routeByAction is
        // skipped, so no splash interstitial is loaded and finishRunnable falls through to the
        // main screen.
        boolean startup = PrefsUtils.getBoolean(this, "isStartup", false);
        if (!startup) {
            PrefsUtils.putBoolean(this, "isStartup", true);
        } else {
            routeByAction();
        }
    }


    /**
     * 根据调用类型控制跳转
     */
    private void routeByAction() {
        // Any exception from the branches below is swallowed, and the screen then waits for
        // finishRunnable.
        try {
            if (TextUtils.isEmpty(action) || "home".equals(action)) {
                // Only preloads the ad. Showing it is left to finishRunnable once the delay
                // elapses.
                loadInterstitial(this,getString(R.string.interstitial_splash_ad_unit_id));
            } else if ("web".equals(action)) {
                // Title and url are forwarded as they arrive, including null.
                String title = getIntent().getStringExtra("title");
                String url = getIntent().getStringExtra("url");
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            } else if ("wallpaper".equals(action)) {
                String wid = getIntent().getStringExtra("wid");
                String thumb = getIntent().getStringExtra("thumb");
                String url = getIntent().getStringExtra("url");

                Intent intent = new Intent(this, WpDetailActivity.class);
                // Builds a model from only wid, thumb and url. The detail screen therefore sees
                // the model's default values for every other field.
                WallPaperModel model = new WallPaperModel();
                model.setUrl(url);
                model.setThumb(thumb);
                model.setWid(wid);
                intent.putExtra("data", model);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void finishIfNotPending() {
        // The base-class hook on this screen always continues to the main activity.
        startMainActivity();
    }

    @Override
    public void onBackPressed() {
        // Cancelling first prevents the delayed runnable from starting the main activity after the
        // user has already left.
        ThreadHelper.removeCallbacks(finishRunnable);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        action = getIntent().getStringExtra("action");
        AnalyticsHelper.logEvent(this, "enter");
        setupNothing();
        routeOnStartup();
        // 3.5 秒后跳转
        ThreadHelper.runOnMainDelayed(finishRunnable, 3500L);
    }

    @Override
    protected void onDestroy() {
        // Removes the runnable in case the activity is destroyed before the 3.5 s delay runs out.
        ThreadHelper.removeCallbacks(finishRunnable);
        super.onDestroy();
    }
}
