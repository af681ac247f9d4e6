/*
 * Robolectric tests of the wallpaper detail screen and its video view. Each test opens
 * WpDetailActivity with a WallPaperModel in the "data" extra, then checks one of four things.
 * Those are that the favourite heart is saved, that a download is followed by the live-wallpaper
 * chooser, that the video view hands off and releases its MediaPlayer, and when leaving shows the
 * rate prompt. The counters "set_counts", "showRateTime" and "hasRate" are preset through
 * PrefsUtils before each leave, so the prompt case is chosen by stored values rather than by real
 * opens.
 */
package com.daltadex.wallpaper;

import static com.daltadex.wallpaper.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.other.DownloadProgressBar;
import com.daltadex.wallpaper.other.WMediaView;
import com.daltadex.wallpaper.rs.WpDisplayService;
import com.daltadex.wallpaper.rs.WpliveService;
import com.daltadex.wallpaper.util.CommonUtils;
import com.daltadex.wallpaper.util.PrefsUtils;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.mockwebserver.MockWebServer;

/** The detail: favourite, download, set as live wallpaper, and the rate prompt on leaving. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, as an open screen.
     */
    private Activity openDetail(WallPaperModel model) {
        Intent intent = new Intent(app, WpDetailActivity.class).putExtra("data", model);
        return Robolectric.buildActivity(WpDetailActivity.class, intent).setup().get();
    }

    /**
     * Only wid and url are set; every other field keeps its default.
     */
    private static WallPaperModel model(String wid, String url) {
        WallPaperModel model = new WallPaperModel();
        model.setWid(wid);
        model.setUrl(url);
        return model;
    }

    @Test
    public void heartIsSavedAndReadBack() {
        // The port-1 address is never fetched in this test; only the wid matters for the heart.
        WallPaperModel model = model("h1", "http://127.0.0.1:1/h1.mp4");
        ShineButton heart = openDetail(model).findViewById(R.id.wp_heart);
        assertFalse(heart.isChecked());
        heart.performClick();
        // A fresh detail for the same model reads the saved state, which shows the click was
        // stored and not just drawn.
        assertTrue(((ShineButton) openDetail(model).findViewById(R.id.wp_heart)).isChecked());
        heart.performClick();
        assertFalse(((ShineButton) openDetail(model).findViewById(R.id.wp_heart)).isChecked());
    }

    @Test
    public void downloadsThenSetsTheLiveWallpaper() throws Exception {
        // Seed 1 makes the 40,000 bytes the same on every run, so the saved file can be compared
        // byte for byte.
        byte[] video = new byte[40000];
        new Random(1).nextBytes(video);
        MockWebServer server = TestSupport.startFileServer(video);
        WpliveService service = Robolectric.setupService(WpliveService.class);
        // Binding to WpliveService from the detail now gets this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, WpliveService.class), service.onBind(null));
        WallPaperModel model = model("d1", server.url("/d1.mp4").toString());

        ActivityController<WpDetailActivity> controller = Robolectric.buildActivity(WpDetailActivity.class,
                new Intent(app, WpDetailActivity.class).putExtra("data", model)).setup();
        final Activity detail = controller.get();
        final DownloadProgressBar bar = detail.findViewById(R.id.wp_download_progress);
        // The video view stays hidden until the download has finished.
        assertEquals(View.GONE, detail.findViewById(R.id.wp_video).getVisibility());
        bar.performClick();
        // The download runs off the main thread, so the test idles until the video view appears.
        idleUntil(() -> detail.findViewById(R.id.wp_video).getVisibility() == View.VISIBLE);
        assertEquals(100, bar.getProgress());
        String path = CommonUtils.getLocalPath(app, model);
        assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));
        server.shutdown();

        // With the file now on disk, the same control opens the system chooser for this app's live
        // wallpaper.
        bar.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(app, WpDisplayService.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // While the chooser previews, the path is held only in memory; livePath stays unset until
        // the wallpaper is applied.
        assertEquals(path, ColorApp.getVideoPath(app));
        assertEquals(null, PrefsUtils.getString(app, "livePath", null));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Makes WpDisplayService the active wallpaper, so the RESULT_OK below counts as applied
        // and the path is saved.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, WpDisplayService.class));
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(path, PrefsUtils.getString(app, "livePath", null));
        assertEquals(1, ShadowToast.shownToastCount());

        controller.destroy();
        // The activity itself is the service connection, and destroying it unbinds it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(detail));
    }

    /**
     * The player is private, so the test reads the field by reflection to inspect its state.
     */
    private static MediaPlayer player(WMediaView view) throws Exception {
        Field field = WMediaView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(view);
    }

    @Test
    public void videoViewReleasesTheOldPlayerOnANewSurfaceAndIsIdleOnceReleased() throws Exception {
        // Registers a 1000 ms clip with no preparation delay, so prepare completes during the
        // call.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/data/v.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WMediaView view = new WMediaView(app).setDataSource("/data/v.mp4");
        view.prepare(true, null);
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        MediaPlayer first = player(view);
        assertTrue(view.isPlaying());
        // A second surface makes the view create a new player, and the first one reaches END, that
        // is released.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // as on a device, a released player throws when it is asked anything
        shadowOf(player(view)).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        view.release();
        // After release, isPlaying returns false instead of asking the released player.
        assertFalse(view.isPlaying());
    }

    /**
     * opensBefore is the "set_counts" value before this open; leaving is a back press.
     */
    private Activity leaveAfterOpens(int opensBefore) {
        PrefsUtils.putInt(app, "set_counts", opensBefore);
        Activity detail = openDetail(model("r1", "http://127.0.0.1:1/r1.mp4"));
        detail.onBackPressed();
        return detail;
    }

    @Test
    public void ratePromptOnLeavingAfterMoreThanThreeOpensWhenDue() {
        // With two opens before this one, leaving finishes without a prompt.
        assertTrue(leaveAfterOpens(2).isFinishing());

        // Two days ago is past the one-day interval, so the prompt is due.
        PrefsUtils.putLong(app, "showRateTime", System.currentTimeMillis() - 2 * 86400000L);
        Activity fourth = leaveAfterOpens(3);
        // Three opens before this one and a due prompt: back shows the dialog instead of
        // finishing.
        assertFalse(fourth.isFinishing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(PrefsUtils.getBoolean(app, "hasRate", false));
        assertEquals("https://play.google.com/store/apps/details?id=com.daltadex.wallpaper",
                shadowOf(fourth).getNextStartedActivity().getDataString());
        // Once hasRate is set, leaving finishes again whatever the count.
        assertTrue(leaveAfterOpens(4).isFinishing());

        PrefsUtils.putBoolean(app, "hasRate", false);
        // One hour ago, 3,600,000 ms, is within the one-day interval, so even nine opens before
        // show no prompt.
        PrefsUtils.putLong(app, "showRateTime", System.currentTimeMillis() - 3600000L);
        assertTrue(leaveAfterOpens(9).isFinishing());
    }
}
