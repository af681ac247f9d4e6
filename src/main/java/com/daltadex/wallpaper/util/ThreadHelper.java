/*
 * Posts work to the main thread through one Handler on the main looper, optionally delayed.
 * Background work runs on one shared thread, so tasks execute one at a time in submission order.
 */
package com.daltadex.wallpaper.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

  public static void runOnMain(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
    mainHandler.postDelayed(runnable, delayMillis);
  }

  public static void removeCallbacks(Runnable runnable) {
    // Only pending posts of this same Runnable instance are removed; a run already in progress is
    // unaffected.
    mainHandler.removeCallbacks(runnable);
  }

  public static void runInBackground(Runnable runnable) {
    backgroundExecutor.execute(runnable);
  }
}
