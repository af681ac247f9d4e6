/*
 * Tests the Recommend tab of ColorMainActivity against TestSupport's list server. That server
 * answers every path with the same JSON list of wallpapers w0, w1, ... and is set as the app's
 * "listBase". Each test builds the activity, then drives the main looper with idleUntil until the
 * grid, the footer or the fail image reaches the expected state.
 */
package com.daltadex.wallpaper;

import static com.daltadex.wallpaper.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltadex.wallpaper.activity.ColorMainActivity;
import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The Recommend tab: first page, load more, pull to refresh, failure, and opening the detail. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private MockWebServer server;

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.recyclerView);
    }

    @Test
    public void showsTwentyFourThenPagesTheRest() throws Exception {
        // 30 items means one page of 24, then 6 more.
        server = TestSupport.startListServer(30);
        final Activity main = Robolectric.buildActivity(ColorMainActivity.class).setup().get();
        idleUntil(() -> grid(main).getAdapter().getItemCount() == 24);
        // The list is read from listBase plus recommend.json with alt=media.
        assertEquals("/o/recommend.json?alt=media", server.takeRequest().getPath());

        // Scrolling far past the end loads the next page.
        grid(main).scrollBy(0, 100000);
        idleUntil(() -> grid(main).getAdapter().getItemCount() == 30);
        grid(main).scrollBy(0, 100000);
        TextView footerTitle = main.findViewById(R.id.srl_classics_title);
        idleUntil(() -> "No more data".equals(footerTitle.getText().toString()));
        assertEquals(30, grid(main).getAdapter().getItemCount());
        // All 30 items came from the single request, so later pages are cut from the list already
        // fetched.
        assertEquals(1, server.getRequestCount());

        // pulling down from the top refreshes from the network and starts paging again
        grid(main).scrollToPosition(0);
        // Lets the scroll to the top settle before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        View refreshLayout = main.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A 590-pixel drag down over 100 ms, from y 10 to y 600, with all three events sharing one
        // down time.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh makes a second request and resets the grid to its first page of 24.
        idleUntil(() -> server.getRequestCount() == 2 && grid(main).getAdapter().getItemCount() == 24);
        // Paging is possible again, so the footer goes back to its pull-up prompt.
        idleUntil(() -> "Pull up to load more".equals(footerTitle.getText().toString()));
    }

    @Test
    public void failedOrDatalessAnswerShowsFailImage() throws Exception {
        server = new MockWebServer();
        // Only one answer is queued, so the first list request fails with 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "listBase", server.url("/o/").toString());
        final Activity main = Robolectric.buildActivity(ColorMainActivity.class).setup().get();
        // The fail image shows and the grid stays empty.
        idleUntil(() -> main.findViewById(R.id.wp_refresh_fail).getVisibility() == View.VISIBLE);
        assertEquals(0, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void everySecondTapGoesThroughTheInterstitial() throws Exception {
        server = TestSupport.startListServer(4);
        final Activity main = Robolectric.buildActivity(ColorMainActivity.class).setup().get();
        idleUntil(() -> grid(main).getAdapter().getItemCount() == 4);
        // The first tap opens the detail straight away with w0.
        grid(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(WpDetailActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("w0", ((WallPaperModel) first.getParcelableExtra("data")).getWid());

        grid(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second tap starts nothing at once; the detail for w1 starts only after the main
        // looper has run what the tap posted.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals("w1", ((WallPaperModel) second.getParcelableExtra("data")).getWid());
    }
}
