/*
 * Robolectric tests of the launch path: the splash screen on a first and later launches, and the
 * back-press dialog on the main screen. launchAfterSplash builds a splash from a launch intent,
 * advances the main looper by 3.5 s and returns the activity the splash started. The first-launch
 * test checks that nothing starts before 3.5 s, that the startup flag and an analytics event are
 * recorded, and that the main screen has three tabs. The back test walks the exit dialog's three
 * buttons in turn on one main activity.
 */
package com.daltadex.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltadex.wallpaper.activity.ColorMainActivity;
import com.daltadex.wallpaper.activity.SplashActivity;
import com.daltadex.wallpaper.activity.WebActivity;
import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Launch, routing on later launches, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * The test application, whose preferences the tests preset and read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent launchAfterSplash(Intent launch) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 3.5 s is the point at which the first-launch test sees the splash start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchRecordsStartupAndOpensThreeTabs() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // At 3000 ms the splash has started nothing yet, while the startup flag and the analytics
        // log already exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(PrefsUtils.getBoolean(context, "isStartup", false));
        // Read from the FirebaseAnalytics log tag: the first entry is the "enter" event with an
        // empty bundle.
        assertEquals("event enter Bundle[{}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        // The further 500 ms, 3.5 s in all, is when the splash opens the main screen and finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ColorMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(ColorMainActivity.class, next).setup().get();
        // The indicator's first child holds one title view per tab, in page order.
        ViewGroup titles = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(3, titles.getChildCount());
        assertEquals("Category", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("Recommend", ((TextView) titles.getChildAt(1)).getText().toString());
        assertEquals("Settings", ((TextView) titles.getChildAt(2)).getText().toString());
        // A tap on the third title moves the pager to index 2.
        titles.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void laterLaunchRoutesByAction() {
        // Set beforehand, so the splash treats each launch below as a later launch and routes by
        // the "action" extra.
        PrefsUtils.putBoolean(context, "isStartup", true);
        Intent web = launchAfterSplash(new Intent(context, SplashActivity.class)
                .putExtra("action", "web").putExtra("url", "https://example.org/").putExtra("title", "News"));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/", web.getStringExtra("url"));
        assertEquals("News", web.getStringExtra("title"));

        // The wallpaper action builds a model from the wid, thumb and url extras and passes it to
        // the detail as "data".
        Intent detail = launchAfterSplash(new Intent(context, SplashActivity.class)
                .putExtra("action", "wallpaper").putExtra("wid", "w7").putExtra("thumb", "t.png").putExtra("url", "v.mp4"));
        WallPaperModel model = detail.getParcelableExtra("data");
        assertEquals(WpDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w7", model.getWid());
        assertEquals("t.png", model.getThumb());
        assertEquals("v.mp4", model.getUrl());

        // home: the splash interstitial loads, shows after 3.5 s and its closing opens the main screen
        Intent home = launchAfterSplash(new Intent(context, SplashActivity.class).putExtra("action", "home"));
        assertEquals(ColorMainActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Back on the main screen does not finish it but shows a dialog, which this returns as the
     * newest dialog.
     */
    private MaterialDialog backOnMain(Activity main) {
        main.onBackPressed();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backOnMainAsksBeforeExit() {
        Activity main = Robolectric.buildActivity(ColorMainActivity.class).setup().get();
        MaterialDialog dialog = backOnMain(main);
        assertTrue(dialog.isShowing());
        // Negative closes the dialog and leaves the main screen open.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog = backOnMain(main);
        // Neutral opens a second dialog, the rating prompt, whose positive button goes to the
        // store page.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        MaterialDialog ratePrompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, ratePrompt);
        assertTrue(ratePrompt.isShowing());
        ratePrompt.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The page is picked by the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.daltadex.wallpaper", store.getDataString());
        assertFalse(main.isFinishing());

        // Only the positive button of the back dialog finishes the main screen.
        backOnMain(main).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }
}
