/*
 * Runs video downloads on new threads, writing into the app files directory under an MD5-based
 * .tmp name that becomes the .mp4 final name. Starting a download cancels the previous task first.
 * Every callback passes through ListenerProxy, which posts it to the main thread and checks its
 * delegate only when the post runs. Because of that check, clearing the delegate in cancel also
 * silences callbacks already queued.
 */
package com.daltadex.wallpaper.util;

import android.content.Context;

import com.daltadex.wallpaper.other.DownloadListener;
import com.daltadex.wallpaper.other.DownloadTask;

public class DownloadManager {

  DownloadTask task;
  ListenerProxy proxy;

  public DownloadManager start(Context ctx, String url, final DownloadListener listener) {

    // Detaches the old task's listener and proxy before cancelling, so its callbacks, queued ones
    // included, no longer reach the listener.
    cancel();

    this.task = new DownloadTask()
        .setDirectory(CommonUtils.getFilesDirPath(ctx))
        .setFileName(CommonUtils.getTmpPath(ctx, url))
        .setFinalName(CommonUtils.getMp4Path(ctx, url))
        .setUrl(url)
        .setListener(proxy = new ListenerProxy(listener));

    // Each call gets a fresh thread; nothing pools or joins them.
    Thread thread = new Thread(task);
    thread.start();

    return this;
  }

  public void cancel() {
    if (null != task) {
      // start always assigns task and proxy together, so proxy is non-null here. Both stay set
      // after cancelling, so a second cancel repeats these steps on the same task.
      task.setListener(null);
      proxy.delegate = null;
      task.cancel();
    }
  }

  // Relays download callbacks to the main thread.
  public class ListenerProxy implements DownloadListener {

    DownloadListener delegate;

    public ListenerProxy(DownloadListener listener) {
      this.delegate = listener;
    }

    @Override
    public void onComplete(DownloadTask task) {
      ThreadHelper.runOnMain(new Runnable() {
        @Override
        public void run() {
          if (null != delegate) {
            delegate.onComplete(null);
          }
        }
      });
    }

    /**
     * Callers always receive null for the task, 0 for the code and null for the message.
     */
    @Override
    public void onError(DownloadTask task, int code, String message) {
      // The delegate is checked before posting and again inside the post, since cancel may clear
      // it in between.
      if (null != delegate) {
        ThreadHelper.runOnMain(new Runnable() {
          @Override
          public void run() {
            if (null != delegate) delegate.onError(null, 0, null);
          }
        });

      }
    }

    @Override
    public void onProgress(final DownloadTask task, final long totalLength, final long downloadLength) {
      ThreadHelper.runOnMain(new Runnable() {
        @Override
        public void run() {
          if (null != delegate) {
            delegate.onProgress(null, totalLength, downloadLength);
          }
        }
      });
    }

    @Override
    public void onStart(DownloadTask task) {
      ThreadHelper.runOnMain(new Runnable() {
        @Override
        public void run() {
          if (null != delegate) {
            delegate.onStart(null);
          }
        }
      });
    }
  }
}
