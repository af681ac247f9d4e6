package com.daltadex.wallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltadex.wallpaper.util.PrefsUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import okio.Buffer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What the app's tests share: waiting on the main looper, and a list server on loopback. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, its clock 20 ms on at each turn, until the condition holds; at most
     * 10 s of real time.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /** {"data":[...]} with count items w0, w1, ... */
    public static String listJson(int count) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < count; i++) {
            if (i > 0) json.append(',');
            json.append("{\"wid\":\"w").append(i).append("\",\"url\":\"http://127.0.0.1:1/v").append(i).append(".mp4\"}");
        }
        return json.append("]}").toString();
    }

    /**
     * Serves listJson(count) for every list on loopback and points the app's "listBase" setting
     * at it.
     */
    public static MockWebServer startListServer(final int count) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(listJson(count));
            }
        });
        server.start();
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "listBase", server.url("/o/").toString());
        return server;
    }

    /** Serves body for every path: whole with 200, or the asked "bytes=a-b" (b clamped) with 206. */
    public static MockWebServer startFileServer(final byte[] body) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                if (range == null) return new MockResponse().setBody(new Buffer().write(body));
                String[] ends = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(ends[0]);
                int end = Math.min(Integer.parseInt(ends[1]), body.length - 1);
                return new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(body, start, end - start + 1));
            }
        });
        server.start();
        return server;
    }
}
