/*
 * Shows one wallpaper passed as the parcelable "data". The screen has a cover thumbnail, a
 * favourite heart persisted through WallPaperStore, and a progress button. That button first
 * downloads the video through the bound WpliveService, and afterwards plays the video and applies
 * it as the live wallpaper. downloadState moves from stateIdle to stateInstalled when the file
 * already exists locally, when vsource is 1, or when onComplete fires. If this app's wallpaper is
 * already active, applying only updates the path. Otherwise the system live-wallpaper chooser
 * opens, and onActivityResult checks the outcome. initViews must run before initState, which uses
 * the views it finds.
 */
package com.daltadex.wallpaper.activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltadex.wallpaper.ColorApp;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.util.AnalyticsHelper;
import com.daltadex.wallpaper.util.CommonUtils;
import com.daltadex.wallpaper.util.PrefsUtils;
import com.daltadex.wallpaper.util.RateHelper;
import com.daltadex.wallpaper.util.WallPaperStore;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.other.DownloadProgressBar;
import com.daltadex.wallpaper.other.WMediaView;
import com.daltadex.wallpaper.rs.WpDisplayService;
import com.daltadex.wallpaper.rs.WpliveService;
import com.sackcentury.shinebuttonlib.ShineButton;

public class WpDetailActivity extends BaseActivity implements WpliveService.DownloadCallback, ServiceConnection, View.OnClickListener {
    private WMediaView videoView;

    private DownloadProgressBar downloadProgress;
    private ImageView coverImage;

    /**
     * The time the rate dialog was last shown, as stored. It is passed to RateHelper.isRateDue.
     */
    private long rateTime;
    /**
     * Loaded from prefs, and also set to true when the dialog is shown. The dialog therefore
     * appears at most once per instance of this screen.
     */
    private boolean hasRated;
    private WallPaperModel model;
    private final int stateIdle = 1;
    private final int stateInstalled = 2;
    /**
     * stateIdle means a click starts the download; stateInstalled means a click applies the
     * wallpaper.
     */
    private int downloadState = stateIdle;
    private boolean downloaded = false;
    private WpliveService liveService;
    private ShineButton heartButton;
    /**
     * The number of times this screen has been opened, incremented in initState on each creation.
     */
    private int setCount = 0;

    /**
     * Pairs the chooser launch with the check in onActivityResult.
     */
    private final int requestCode = 108;

    public WpDetailActivity() {
    }

    private void saveCollected(boolean isCollected) {
        // The in-memory flag is updated before saving, so the stored record and the model agree.
        model.setCollected(isCollected);
        //更新 or 保存
        WallPaperStore.saveOrUpdate(model);
    }

    private boolean isWallpaperSetToThisApp(Context context, String packageName) {
        WallpaperManager wallpaperManager =
                WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo =
                wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            // getWallpaperInfo returns null for a static wallpaper, which counts as not set to
            // this app.
            return wallpaperInfo.getPackageName().equals(packageName);
        }
        return false;
    }

    private void initViews() {
        coverImage = findViewById(R.id.wp_cover);
        // When the model has no thumb, the cover is left empty.
        if (!TextUtils.isEmpty(model.getThumb())) {
            Glide.with(this)
                    .load(model.getThumb())
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(coverImage);
        }

        findViewById(R.id.wp_back).setOnClickListener(this);
        findViewById(R.id.wp_heart).setOnClickListener(this);
        heartButton = findViewById(R.id.wp_heart);
        heartButton.init(this);
        // The initial state is read from the store, not from the model's own flag.
        heartButton.setChecked(WallPaperStore.isCollected(model));

        downloadProgress = findViewById(R.id.wp_download_progress);
        videoView = findViewById(R.id.wp_video);
    }

    private void initState() {
        // Read, then incremented and saved. For example, a stored 3 becomes 4, which passes the
        // setCount > 3 check in shouldShowRate.
        setCount = PrefsUtils.getInt(this, "set_counts", 0);
        hasRated = PrefsUtils.getBoolean(this, "hasRate", false);
        rateTime = PrefsUtils.getLong(this, "showRateTime", 0L);

        //+1
        PrefsUtils.putInt(this, "set_counts", ++setCount);

        downloadState = stateIdle;
        downloaded = CommonUtils.isLocalFileExists(this, model);
        // A model with vsource 1 counts as installed without any download and plays straight from
        // its local path.
        if (model.getVsource() == 1 || downloaded) {
            downloadState = stateInstalled;

            downloadProgress.setText(getString(R.string.wp_download_install));
            showVideo();
        } else {
            downloadProgress.setText(getString(R.string.wp_download_idle));
        }

        downloadProgress.setOnClickListener(this);
        heartButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                saveCollected(checked);
            }
        });

    }

    @Override
    protected void finishIfNotPending() {
        // Finishes only while the inherited pendingExit flag is false.
        if (!pendingExit) {
            finish();
        }
    }

    //退出
    private void onExit() {
        if (!shouldShowRate()) {
            finish();
        } else {
            showRateDialog();
        }
    }

    private void setLiveWallpaper() {
        // The path is saved with false before the chooser opens. The success paths save it again
        // with true.
        ColorApp.updateLivePath(this, CommonUtils.getLocalPath(this, model), false);
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName(this, WpDisplayService.class.getCanonicalName()));
        // The chooser is pointed at WpDisplayService, and its result comes back under requestCode.
        startActivityForResult(intent, requestCode);
    }

    //播放视频
    private void showVideo() {
        videoView.setVisibility(View.VISIBLE);
        videoView.setDataSource(CommonUtils.getLocalPath(this, model));
        videoView.prepare(true, null);
    }

    private void onDownloadClick() {
        // The first click binds the service, and the download then starts from onServiceConnected.
        // Later clicks start it directly. Removing the listener blocks repeat taps until
        // onComplete or onError restores it.
        if (downloadState == stateIdle) {
            if (liveService == null) {
                bindService(new Intent(this, WpliveService.class), this, Context.BIND_AUTO_CREATE);
            } else {
                liveService.startDownload(model.getUrl());
            }
            downloadProgress.setOnClickListener(null);
        } else {
            // If this app's wallpaper is already active, the chooser is skipped and only the path
            // is updated.
            if (isWallpaperSetToThisApp(this, getPackageName())) {
                ColorApp.updateLivePath(getApplicationContext(), CommonUtils.getLocalPath(this, model), true);
                onSetSuccess();
                if (showInterstitialIfReady()) markPendingExit();
            } else {
                setLiveWallpaper();
            }
        }
    }

    private void onSetSuccess(){
        CommonUtils.showToast(this, getString(R.string.toast_wp_set_success));
        AnalyticsHelper.logEvent(this, "wp");
    }

    private void applyLiveUrl() {
        // Guards against starting a download once the wallpaper is already installed.
        if (liveService != null && downloadState == stateIdle) {
            liveService.startDownload(model.getUrl());
        }
    }

    private void showRateDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .customView(R.layout.dialog_rate, false)
                .cancelable(false)
                .positiveText(R.string.btn_rate)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        PrefsUtils.putBoolean(WpDetailActivity.this, "hasRate", true);
                        RateHelper.openRatePage(WpDetailActivity.this);
                    }
                })
                .negativeText(R.string.btn_later)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //评分间隔
    private boolean shouldShowRate() {
        // All three conditions must hold: the user has not rated, there are more than three opens,
        // and RateHelper reports the interval due. A true result saves the current time and sets
        // hasRated.
        if (!hasRated && setCount > 3) {
            if (RateHelper.isRateDue(this, rateTime)) {
                PrefsUtils.putLong(this, "showRateTime", System.currentTimeMillis());
                hasRated = true;
                return true;
            }
        }
        return false;
    }
    //-----------------------Download---------------

    @Override
    public void onProgress(int progress) {
        downloadProgress.setProgress(progress);
    }

    @Override
    public void onDownloadStart() {
        downloadProgress.setText(getString(R.string.wp_downloading));
    }

    @Override
    public void onComplete() {
        // Re-enables the click, now in install mode, and starts playback of the downloaded file.
        downloadState = stateInstalled;
        downloaded = true;
        downloadProgress.setProgress(100);
        downloadProgress.setText(getString(R.string.wp_download_install));
        downloadProgress.setOnClickListener(this);
        showVideo();
        // 下载完成后弹插屏
        if (showInterstitialIfReady()) markPendingExit();
    }

    @Override
    public void onError() {
        // The state stays stateIdle, so the next click retries the download.
        downloadProgress.setText(getString(R.string.wp_download_fail));
        downloadProgress.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // Success is judged by checking the active wallpaper, not by resultCode.
            if (isWallpaperSetToThisApp(this, getPackageName())) {
                ColorApp.updateLivePath(getApplicationContext(), CommonUtils.getLocalPath(this, model), true);
                onSetSuccess();
                // 壁纸设置完成后弹插屏
                if (showInterstitialIfReady()) markPendingExit();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        onExit();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.wp_back) {
            onExit();
        } else if (vid == R.id.wp_download_progress) {
            onDownloadClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_detail);
        setTransparentStatusBar();
        // Later code dereferences the model, so the extra must be present.
        model = getIntent().getParcelableExtra("data");
        // 预加载插屏广告
        loadInterstitial(this,getString(R.string.interstitial_detail_ad_unit_id));
        initViews();
        initState();
        AnalyticsHelper.logEvent(this, "detail");
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) videoView.release();
        // liveService is assigned only in onServiceConnected, so the unbind happens only after a
        // connection was made.
        if (liveService != null) unbindService(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resumes playback only when the video is visible and not already playing.
        if (videoView.getVisibility() == View.VISIBLE && !videoView.isPlaying()) {
            videoView.play();
        }
        super.onResume();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        liveService = ((WpliveService.LocalBinder) service).getService();
        // The callback is registered before applyLiveUrl, so the download's progress and
        // completion reach this activity.
        liveService.setCallback(this);

        if (liveService != null) applyLiveUrl();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onStop() {
        if (videoView.getVisibility() == View.VISIBLE) videoView.restart();
        super.onStop();
    }
}
