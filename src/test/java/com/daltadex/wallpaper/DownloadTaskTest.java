/*
 * Runs DownloadTask against a MockWebServer on loopback and checks the requests it made, the file
 * it wrote and what it reported. Each test sets server, then download() writes v.tmp in a
 * temporary folder, which the task names v.mp4 when done. ranges() reads back the Range header of
 * each recorded request, and events keeps the listener callbacks in order, because the test class
 * is itself the DownloadListener. The tests read files and events as soon as start() returns, and
 * stopServer shuts the server down after each test.
 */
package com.daltadex.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltadex.wallpaper.other.DownloadListener;
import com.daltadex.wallpaper.other.DownloadTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okio.Buffer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DownloadTask: size request, ranged chunks, resume, retries and the final rename. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest implements DownloadListener {
    /**
     * A fresh empty directory for each test, so a v.tmp or v.mp4 left by one test is never taken
     * as a partial or finished file by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private MockWebServer server;

    @Override
    public void onStart(DownloadTask task) {
        events.add("start");
    }

    @Override
    public void onProgress(DownloadTask task, long totalLength, long downloadLength) {
        // Progress is recorded only once, however many chunks report it, so the expected event
        // list holds for any chunk count.
        if (!events.contains("progress")) events.add("progress");
    }

    @Override
    public void onComplete(DownloadTask task) {
        events.add("complete");
    }

    @Override
    public void onError(DownloadTask task, int code, String message) {
        events.add("error " + code);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private boolean download() {
        // start() returns true on success and false after an error, and the tests assert that
        // result alongside the events.
        return new DownloadTask().setDirectory(folder.getRoot() + File.separator).setFileName("v.tmp")
                .setFinalName("v.mp4").setUrl(server.url("/v.mp4").toString()).setListener(this).start();
    }

    private static byte[] bytes(int size) {
        byte[] body = new byte[size];
        // Seeding with size gives the same bytes for the same size on every run, and random
        // content makes a chunk written at the wrong offset fail the array comparison.
        new Random(size).nextBytes(body);
        return body;
    }

    /** The Range header of every request so far; the first, the size request's, is null. */
    private List<String> ranges() throws Exception {
        List<String> ranges = new ArrayList<>();
        for (int i = server.getRequestCount(); i > 0; i--) {
            RecordedRequest request = server.takeRequest();
            // The first request must ask for identity encoding, which means uncompressed, so the
            // length the server reports is the byte count that ends up on disk.
            if (ranges.isEmpty()) assertEquals("identity", request.getHeader("Accept-Encoding"));
            ranges.add(request.getHeader("Range"));
        }
        return ranges;
    }

    @Test
    public void asksTheSizeThenFetchesTenMegabyteRangesAndRenames() throws Exception {
        byte[] video = bytes(10 * 1024 * 1024 + 1000);
        server = TestSupport.startFileServer(video);
        assertTrue(download());
        // Worked example: the file is 10485760 + 1000 = 10486760 bytes. The first range is
        // inclusive, 0 to 10485760, so 10485761 bytes. The second asks up to 10486760, one past
        // the last byte, which the file server clamps to 10486759, giving the remaining 999 bytes.
        assertEquals(Arrays.asList(null, "bytes=0-10485760", "bytes=10485761-10486760"), ranges());
        assertArrayEquals(video, Files.readAllBytes(new File(folder.getRoot(), "v.mp4").toPath()));
        assertFalse(new File(folder.getRoot(), "v.tmp").exists());
        assertEquals(Arrays.asList("start", "progress", "complete"), events);
    }

    @Test
    public void resumesFromThePartialFile() throws Exception {
        byte[] video = bytes(3000);
        // Leaves the first 1000 bytes in v.tmp, as an interrupted download would.
        Files.write(new File(folder.getRoot(), "v.tmp").toPath(), Arrays.copyOf(video, 1000));
        server = TestSupport.startFileServer(video);
        assertTrue(download());
        // The partial file's length becomes the start. The end, 3000, is clamped to 2999, so the
        // 2000 missing bytes are appended.
        assertEquals(Arrays.asList(null, "bytes=1000-3000"), ranges());
        assertArrayEquals(video, Files.readAllBytes(new File(folder.getRoot(), "v.mp4").toPath()));
    }

    @Test
    public void resumeFromAServerThatIgnoresRangeTakesTheWholeBody() throws Exception {
        byte[] video = bytes(3000);
        Files.write(new File(folder.getRoot(), "v.tmp").toPath(), Arrays.copyOf(video, 1000));
        server = new MockWebServer();
        // the size request, then the ranged one, both answered 200 with the whole file
        for (int i = 0; i < 2; i++) server.enqueue(new MockResponse().setBody(new Buffer().write(video)));
        assertTrue(download());
        // The result equals the 3000-byte file rather than 4000 bytes, so on a 200 answer the task
        // drops the 1000 bytes it had instead of appending after them.
        assertArrayEquals(video, Files.readAllBytes(new File(folder.getRoot(), "v.mp4").toPath()));
    }

    @Test
    public void triesThreeTimesThenReportsError99() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getHeader("Range") == null ? new MockResponse().setBody("0123456789")
                        : new MockResponse().setResponseCode(503);
            }
        });
        assertFalse(download());
        // A size of 10 gives the range 0-10, asked three times before the task reports error 99
        // with no progress or complete event.
        assertEquals(Arrays.asList(null, "bytes=0-10", "bytes=0-10", "bytes=0-10"), ranges());
        assertEquals(Arrays.asList("start", "error 99"), events);
    }

    @Test
    public void unknownSizeIsError1001AndAFinishedFileIsNotFetched() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        assertFalse(download());
        // Two 404 answers lead to two requests, and the task stops with error 1001 before any
        // start event.
        assertEquals(2, server.getRequestCount());
        assertEquals(Arrays.asList("error 1001"), events);

        events.clear();
        // With a v.mp4 already in place, download() succeeds without a new request: the count
        // stays at 2 and only complete is reported.
        Files.write(new File(folder.getRoot(), "v.mp4").toPath(), bytes(10));
        assertTrue(download());
        assertEquals(2, server.getRequestCount());
        assertEquals(Arrays.asList("complete"), events);
    }
}
