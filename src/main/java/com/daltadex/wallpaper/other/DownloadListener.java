/*
 * Callbacks a DownloadTask makes as a download starts, advances, finishes or fails; each call
 * passes the reporting task.
 */
package com.daltadex.wallpaper.other;

public interface DownloadListener {
    void onStart(DownloadTask task);

    /**
     * @param totalLength     总大小
     * @param downloadLength 已下载
     */
    void onProgress(DownloadTask task, long totalLength, long downloadLength);

    void onComplete(DownloadTask task);

    void onError(DownloadTask task, int code, String message);

}
