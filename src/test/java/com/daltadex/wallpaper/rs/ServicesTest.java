/*
 * Tests four services: push handling, the live wallpaper, the lock-screen activity and the
 * scheduled job. Push handling is checked through the content intent of the notification
 * WallpaperFCMService shows for each "action". The wallpaper engine's video is checked through its
 * private player field, read by reflection. ScreenActivity is checked against Progress events,
 * whose percent is set by reflection, and an outside touch. The job is checked through the
 * interval of the single request under ColorLiveJobCreator.JOB_TAG.
 */
package com.daltadex.wallpaper.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.daltadex.wallpaper.ColorApp;
import com.daltadex.wallpaper.activity.ColorMainActivity;
import com.daltadex.wallpaper.activity.ScreenActivity;
import com.daltadex.wallpaper.activity.WebActivity;
import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.other.Progress;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Push messages, the live wallpaper, the lock-screen activity and the scheduled job. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The gcm.n keys give the message a notification title and body; data holds extra key/value
     * pairs, so an odd count throws ArrayIndexOutOfBoundsException.
     */
    private Intent notifiedIntent(String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New");
        bundle.putString("gcm.n.body", "Look");
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so index 0 below is this message's own one.
        manager.cancelAll();
        Robolectric.buildService(WallpaperFCMService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Null when the message showed no notification; otherwise the intent saved in its
        // PendingIntent.
        return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void pushRoutesByAction() {
        // Wallpaper pushes are expected to open WpDetailActivity with a WallPaperModel built from
        // wid, thumb and url.
        Intent wallpaper = notifiedIntent("action", "wallpaper", "wid", "p1", "thumb", "p1.png", "url", "p1.mp4");
        assertEquals(WpDetailActivity.class.getName(), wallpaper.getComponent().getClassName());
        WallPaperModel model = wallpaper.getParcelableExtra("data");
        assertEquals("p1", model.getWid());
        assertEquals("p1.mp4", model.getUrl());

        Intent web = notifiedIntent("action", "web", "url", "https://example.org/");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/", web.getStringExtra("url"));
        // The page title is taken from the notification title, "New".
        assertEquals("New", web.getStringExtra("title"));
        // a later push with other extras opens its own wallpaper or page, not the first one's
        assertEquals("p2", ((WallPaperModel) notifiedIntent("action", "wallpaper", "wid", "p2")
                .getParcelableExtra("data")).getWid());
        assertEquals("https://example.org/2", notifiedIntent("action", "web", "url", "https://example.org/2").getStringExtra("url"));

        assertEquals(ColorMainActivity.class.getName(), notifiedIntent("action", "home").getComponent().getClassName());
        // An unknown action shows no notification, so the helper returns null.
        assertNull(notifiedIntent("action", "other"));

        Robolectric.buildService(WallpaperFCMService.class).create().get().onNewToken("t0k");
        // Reads the first log under this tag, so no earlier entry under it may exist in this test.
        assertEquals("Refreshed token: t0k", ShadowLog.getLogsForTag("WallpaperFCMService").get(0).msg);
    }

    private static MediaPlayer player(WallpaperService.Engine engine) throws Exception {
        // getDeclaredField searches only the engine's runtime class, so "player" must be declared
        // there and not inherited.
        Field field = engine.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(engine);
    }

    @Test
    public void wallpaperLoopsTheVideoMutedAndResumesWhereItWasHidden() throws Exception {
        ColorApp.updateLivePath(app, "/data/live.mp4", true);
        // Registers the file with ShadowMediaPlayer as 10000 ms long with no preparation delay, so
        // the engine can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("/data/live.mp4")),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        WallpaperService.Engine engine = Robolectric.setupService(WpDisplayService.class).onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        MediaPlayer first = player(engine);
        assertTrue(first.isPlaying());
        assertTrue(first.isLooping());
        // A left volume of 0 means the video plays muted.
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0f);

        // The video plays for 1500 ms before the wallpaper is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        engine.onVisibilityChanged(false);
        assertNull(player(engine));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Becoming visible again is expected to create a new player, because the old one was
        // released and the field cleared.
        engine.onVisibilityChanged(true);
        MediaPlayer second = player(engine);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isPlaying());
        // The new player resumes at 1500 ms, where the old one stopped.
        assertEquals(1500, second.getCurrentPosition());
    }

    private static Progress progress(int percent) throws Exception {
        Progress progress = new Progress();
        Field field = Progress.class.getDeclaredField("percent");
        field.setAccessible(true);
        // Sets the private percent directly, which is the value ScreenActivity reacts to.
        field.setInt(progress, percent);
        return progress;
    }

    @Test
    public void screenActivityClosesOnProgress1001OrATouchOutside() throws Exception {
        Activity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // 1000 keeps the activity open; only 1001 is expected to finish it.
        EventBus.getDefault().post(progress(1000));
        assertFalse(screen.isFinishing());
        EventBus.getDefault().post(progress(1001));
        assertTrue(screen.isFinishing());

        Activity touched = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        long t = SystemClock.uptimeMillis();
        // ACTION_OUTSIDE at (-200, -200), a point outside the window, with meta state 0.
        touched.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, -200, -200, 0));
        assertTrue(touched.isFinishing());
    }

    private static long interval() {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(ColorLiveJobCreator.JOB_TAG);
        // Exactly one request per tag: rescheduling is expected to replace the earlier request,
        // not add a second one.
        assertEquals(1, requests.size());
        return requests.iterator().next().getIntervalMs();
    }

    @Test
    public void jobIsScheduledAtStartNoMoreOftenThanEvery15Minutes() {
        // A request already exists before the test schedules anything, with the 15-minute floor as
        // its interval.
        assertEquals(TimeUnit.MINUTES.toMillis(15), interval());
        ColorLiveJob.scheduleRequest(30);
        assertEquals(TimeUnit.MINUTES.toMillis(30), interval());
        // 5 minutes is below the floor, so the interval is expected to be raised to 15 minutes.
        ColorLiveJob.scheduleRequest(5);
        assertEquals(TimeUnit.MINUTES.toMillis(15), interval());
        assertTrue(new ColorLiveJobCreator().create(ColorLiveJobCreator.JOB_TAG) instanceof ColorLiveJob);
        // Any tag other than JOB_TAG yields no job.
        assertNull(new ColorLiveJobCreator().create("other"));
    }
}
