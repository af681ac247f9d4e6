/*
 * Tests WallPaperPresenter against a MockWebServer, with this class as its WallpaperListView so
 * every callback is queued in one events list. Each test starts a load, and next() waits for the
 * oldest event, so events are checked in the order they arrived. A page shows up as a List and is
 * checked by its size and first wid. A failure or time-out shows up as an Integer mode, and an
 * exhausted load-more as a null list.
 */
package com.daltadex.wallpaper;

import static com.daltadex.wallpaper.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.data.pager.WallPaperPresenter;
import com.daltadex.wallpaper.data.view.WallpaperListView;
import com.daltadex.wallpaper.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** Paging, failures and time-outs of WallPaperPresenter. */
@RunWith(RobolectricTestRunner.class)
public class WallPaperPresenterTest implements WallpaperListView {
    private final List<Object> events = new ArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private WallPaperPresenter presenter;

    @Override
    public void onLoadFailed(int mode) {
        events.add(mode);
    }

    @Override
    public void onMoreLoaded(List<WallPaperModel> datas) {
        events.add(datas);
    }

    @Override
    public void onRefreshed(List<WallPaperModel> datas) {
        events.add(datas);
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // The base is stored before the presenter is built. The path asserted below shows the
        // presenter appending constellation.json?alt=media to it.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "listBase", server.url("/o/").toString());
        presenter = new WallPaperPresenter(5);
        presenter.setView(this);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Object next() throws Exception {
        // Loads finish asynchronously, so this waits through idleUntil until a callback has queued
        // something. It then removes only the oldest event, which leaves any later event for the
        // next call.
        idleUntil(() -> !events.isEmpty());
        return events.remove(0);
    }

    private static String wid(Object page, int index) {
        // The event must be a page list; a mode Integer here fails with ClassCastException.
        return ((List<WallPaperModel>) page).get(index).getWid();
    }

    @Test
    public void pagesTheListInTwentyFours() throws Exception {
        // 50 items split into pages of 24: w0 to w23, then w24 to w47, then w48 and w49, then a
        // null list.
        server.enqueue(new MockResponse().setBody(TestSupport.listJson(50)));
        presenter.loadInitial();
        Object first = next();
        assertEquals("/o/constellation.json?alt=media", server.takeRequest().getPath());
        assertEquals(24, ((List<?>) first).size());
        assertEquals("w0", wid(first, 0));
        presenter.loadMore();
        Object second = next();
        assertEquals(24, ((List<?>) second).size());
        assertEquals("w24", wid(second, 0));
        presenter.loadMore();
        Object third = next();
        assertEquals(2, ((List<?>) third).size());
        assertEquals("w48", wid(third, 0));
        presenter.loadMore();
        assertNull(next());
        // All three pages come from the single fetched list; load-more never asks the server
        // again.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failuresReportModeZero() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("{\"items\":[]}"));
        server.enqueue(new MockResponse().setBody("not json"));
        for (int i = 0; i < 3; i++) {
            // Each forced load takes the next queued response in turn: a 404, JSON with no items,
            // then a body that is not JSON.
            presenter.load(true);
            assertEquals(0, next());
        }
        // one client serves every load: each request after the first reuses the connection
        for (int i = 0; i < 3; i++) assertEquals(i, server.takeRequest().getSequenceNumber());
    }

    @Test
    public void timeoutReportsTheCurrentMode() throws Exception {
        // Two responses that never answer: one for the initial load, one for the later refresh.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        presenter.loadInitial();
        // Moves the main looper clock ten seconds on, so the unanswered request can reach its
        // time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, next());

        presenter.load(true);
        // A load-more made while the refresh is still pending is expected to report a null list
        // first. The refresh's time-out then reports mode 2.
        presenter.loadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(next());
        assertEquals(2, next());
    }
}
