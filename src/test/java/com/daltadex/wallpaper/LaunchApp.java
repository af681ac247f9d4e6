package com.daltadex.wallpaper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltadex.wallpaper.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity, the splash's
 * 3.5 s, then the activity it starts; prints that activity's name and writes a screenshot of it.
 * Not matched by surefire's default includes: mvn test -Dtest=LaunchApp, with -Dlist.base=URL to
 * read the wallpaper lists from the storage stand-in (README) and -Dlaunch.seconds=N for the
 * time the started activity gets; on the main screen -Dlaunch.tab=N taps the N-th tab title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String listBase = System.getProperty("list.base");
        if (listBase != null) PrefsUtils.putString(context, "listBase", listBase);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);

        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);

        Activity activity = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        int tab = Integer.getInteger("launch.tab", 0);
        if (tab > 0) {
            ViewGroup titles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
            titles.getChildAt(tab).performClick();
        }
        long end = System.currentTimeMillis() + 1000 * Long.getLong("launch.seconds", 3);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("Showing: " + activity.getClass().getName());
        File png = Screenshots.capture(activity.getWindow().getDecorView(), "launch.png");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
