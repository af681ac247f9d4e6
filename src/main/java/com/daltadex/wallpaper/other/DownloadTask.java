/*
 * Downloads one URL into directory + fileName in ranged pieces, resuming from any partial file
 * already on disk, then renames the result to finalName. start first returns early when the final
 * file or an already complete file exists. If no length is known, it asks the server for one. It
 * then runs downloadChunk up to maxRetries times, waiting one second after each failed attempt
 * except the last. downloadChunk sends one Range request per 10 MiB piece, appends to the file and
 * reports to the listener through numeric event codes. cancel sets a volatile flag that the read
 * loop checks, and start clears it when it ends.
 */
package com.daltadex.wallpaper.other;

import android.os.SystemClock;
import android.text.TextUtils;

import com.daltadex.wallpaper.util.FileHelper;
import com.daltadex.wallpaper.util.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {
    /**
     * Size of each Range request, 10 MiB; once less than this remains, the request runs to
     * totalLength instead.
     */
    private long chunkSize = 10 * 1024 * 1024;//10M
    private long rangeStart;
    private long rangeEnd;

    private long totalLength;
    private long downloadedLength;
    private String url;
    private String fileName;
    private String directory;

    private DownloadListener listener;
    private HashMap<Integer, Object> extras = new HashMap<>();
    private HashMap<String, String> headers;

    /**
     * Total attempts of downloadChunk made by start, counting the first one.
     */
    private int maxRetries = 3;

    private boolean running;
    /**
     * Volatile so that a cancel() from another thread is seen by the read loop in downloadChunk.
     */
    private volatile boolean cancelled;
    /**
     * Name the finished file is renamed to; start falls back to fileName when this is empty.
     */
    private String finalName;

    /**
     * Maps event codes to listener calls: 1000 start, 2000 progress, 1001 complete, 3000 error; a
     * null listener or any other code does nothing.
     */
    private void notifyListener(int eventType, int code, final String message) {
        if (this.listener == null) {
            return;
        }
        switch (eventType) {
            case 2000: // progress
                this.listener.onProgress(this, totalLength, downloadedLength);
                break;
            case 3000: // error
                this.listener.onError(this, code, message);
                break;
            case 1001: // complete
                this.listener.onComplete(this);
                break;
            case 1000: // start
                this.listener.onStart(this);
                break;
        }
    }

    /**
     * Sends one Range request at a time until downloadedLength reaches totalLength. Returns true
     * on completion or cancel, and false if the loop ends without an exact match. Any failure is
     * rethrown as a plain Exception for the retry loop in start.
     */
    private boolean downloadChunk() throws Exception {

        while (downloadedLength < totalLength) {
            InputStream in = null;
            FileOutputStream out = null;
            //回调进度
            long time = 0;

            // time is reset for every request, so the first read of each piece reports progress
            // immediately.
            try {
                final Request.Builder builder = new Request.Builder();
                //设置链接
                builder.url(url);
                builder.get();
                //添加自定义header
                if (headers != null) for (Map.Entry<String, String> entry : headers.entrySet())
                    builder.header(entry.getKey(), entry.getValue());
                rangeStart = downloadedLength;
                // Example: a 25 MiB total with 20 MiB saved gives 25 - 20 - 10 < 0, so the range
                // runs to totalLength; with nothing saved it stops at rangeStart + 10 MiB.
                rangeEnd = (totalLength - downloadedLength - chunkSize) > 0 ? (rangeStart + chunkSize) : totalLength;
                builder.header("Range", "bytes=" + rangeStart + "-" + rangeEnd);
                final Response response = HttpHelper.execute(builder.build());
                if (response == null || !response.isSuccessful()) {
                    if (response != null) response.close();
                    throw new Exception(response.message());
                }
                final byte[] buffer = new byte[1024 * 16];
                int len;
                in = response.body().byteStream();
                // A server that ignores Range answers 200 with the whole body, which then replaces
                // the partial file.
                if (response.code() != 206) downloadedLength = 0;
                // Appends when resuming and truncates when starting from zero, including after the
                // reset for a non-206 reply.
                out = new FileOutputStream(new File(directory + fileName), downloadedLength > 0);
                while ((len = in.read(buffer)) > 0) {
                    // A cancel returns without firing complete or error; the finally block still
                    // closes both streams.
                    if (cancelled) return true;
                    out.write(buffer, 0, len);
                    downloadedLength += len;
                    long now = System.currentTimeMillis();
                    // Progress events are throttled to at most one per 50 ms of wall-clock time.
                    if (now - time >= 50) {
                        notifyListener(2000, 0, null);
                        time = now;
                    }

                }
                out.flush();
                out.close();
                in.close();
                //下载成功回调
                if (downloadedLength == totalLength) {
                    // The rename runs before the final progress and complete events, so listeners
                    // already find the file under finalName.
                    moveFile(directory + finalName);
                    notifyListener(2000, 0, null);
                    notifyListener(1001, 0, "");
                    return true;
                }
            } catch (UnknownHostException e) {
                throw new Exception(e.getMessage());
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            } finally {
                // Runs on every exit path, including an early cancel and a thrown error, so the
                // streams are closed whichever way the loop is left.
                if (in != null) try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (out != null) try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Renames the working file to the given path through FileHelper; an empty path leaves it where
     * it is.
     */
    private void moveFile(String finalFilePath) {
        if (!TextUtils.isEmpty(finalFilePath))
            FileHelper.renameFile(directory + fileName, finalFilePath);
    }

    /**
     * Calls requestFileLength at most twice and stops at the first positive size; otherwise it
     * returns -1.
     */
    private long fetchFileLength(String url) {
        long size = -1;
        for (int i = 0; i < 2; ++i) {
            size = requestFileLength(url);
            if (size > 0) break;
        }
        return size;
    }

    private long requestFileLength(String url) {
        // Asking for identity encoding keeps Content-Length equal to the stored byte count rather
        // than a compressed size.
        final Request request = new Request.Builder().url(url).header("Accept-Encoding", "identity").build();
        long size = -1L;
        try {
            final Response response = HttpHelper.execute(request);
            if (response != null && response.isSuccessful()) {
                // Only the headers are used: contentLength is -1 when the server sends no length,
                // and 0 is folded into -1 so callers treat both as unknown.
                size = response.body().contentLength();
                response.close();
                if (size == 0) size = -1;
                return size;
            }
            if (response != null) response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public DownloadTask setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    /**
     * Returns true only when the file ends up complete; a cancel or exhausted retries return false
     * and leave the partial file for a later resume.
     */
    public boolean start() {
        File f = new File(directory);
        if (!f.exists()) f.mkdirs();
        //判断文件是否已经下载了
        if (!TextUtils.isEmpty(finalName) && new File(directory + finalName).exists()) {
            notifyListener(1001, 0, "");
            return true;
        }
        //对下载好的文件进行验证
        File file = new File(directory + fileName);
        long fileSize = file.exists() ? file.length() : 0;
        // A partial file that already matches a preset totalLength counts as done, and it is not
        // renamed.
        if (fileSize > 0 && fileSize == this.totalLength) {
            notifyListener(1001, 0, "");
            return true;
        }

        //还未下载，请求文件大小
        if (this.totalLength <= 0)
            this.totalLength = fetchFileLength(url);

        //如果文件无法下载则结束下载
        if (this.totalLength <= 0) {
            // Error code 1001 here means the length could not be learned; it is separate from the
            // complete event that uses the same number.
            notifyListener(3000, 1001, "");
            return false;
        } else if (this.totalLength > 0 && this.totalLength == fileSize) {
            if (!TextUtils.isEmpty(finalName)) {
                moveFile(directory + finalName);
            }
            notifyListener(1001, 0, "");
            return true;
        } else {
            //开启下载
            downloadedLength = fileSize;
            // Resumes from the bytes on disk; an empty finalName falls back to fileName, so the
            // final rename targets the same name.
            if (TextUtils.isEmpty(finalName))
                finalName = fileName;
            running = true;
            notifyListener(1000, 0, "");
            boolean finished = false;
            // An exception uses up an attempt; a false return from downloadChunk also moves to the
            // next attempt, without sleeping.
            for (int i = 0; i < maxRetries; ++i) {
                try {
                    if (cancelled) break;
                    finished = downloadChunk();
                    if (finished) break;
                } catch (Exception e) {
                    if (i + 1 < maxRetries) {
                        SystemClock.sleep(1000);
                    } else {
                        // Error code 99 is reported only after the last attempt fails; earlier
                        // failures send nothing to the listener.
                        notifyListener(3000, 99, "error");
                        break;
                    }
                }
            }
            running = false;
            // Clearing the flag lets the same task be started again after a cancel.
            cancelled = false;
            return downloadedLength == this.totalLength;
        }
    }

    public DownloadTask setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTask setFinalName(String name) {
        this.finalName = name;
        return this;
    }

    /**
     * Lets the task be handed to a thread or executor; the boolean result of start is dropped.
     */
    @Override
    public void run() {
        start();
    }
}
