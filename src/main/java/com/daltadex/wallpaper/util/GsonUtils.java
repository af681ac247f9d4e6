/*
 * Parses JSON into a given class with one shared Gson instance, which also writes nulls when
 * serializing. fromJson returns null for empty input and for any parse failure. A
 * JsonParseException is dropped silently, while other exceptions are logged at debug level.
 */
package com.daltadex.wallpaper.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class GsonUtils {

  private static Gson gson = new GsonBuilder().serializeNulls().create();

  private static Gson getGson() {
    return gson;
  }

  public static <T> T fromJson(String json, Class<T> clz) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      return getGson().fromJson(json, clz);
    } catch (JsonParseException e) {
    } catch (Exception e) {
      Log.d("aaaa", e.getMessage());
    }
    return null;
  }
}
