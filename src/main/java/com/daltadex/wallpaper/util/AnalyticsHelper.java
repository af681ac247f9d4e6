/*
 * Logs a named Firebase Analytics event with an empty parameter bundle, using the
 * FirebaseAnalytics instance for the given context.
 */
package com.daltadex.wallpaper.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

  public static void logEvent(Context ctx, String event) {
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(ctx);
    Bundle params = new Bundle();
    analytics.logEvent(event, params);
  }
}
