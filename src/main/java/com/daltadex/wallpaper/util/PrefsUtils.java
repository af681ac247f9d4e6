/*
 * Reads and writes single values in one private SharedPreferences file named by prefsName, opening
 * it again on each call. Writers use commit, so they block until the value is written and return
 * whether the write succeeded; readers return the given default when the key is absent.
 */
package com.daltadex.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

  /**
   * Public and non-final, so changing it sends every later read and write to a different file.
   */
  public static String prefsName = "wallpaper";

  public static boolean putInt(Context ctx, String key, int value) {
    SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putInt(key, value);
    return editor.commit();
  }

  public static boolean putLong(Context ctx, String key, long value) {
    SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putLong(key, value);
    return editor.commit();
  }

  public static boolean putString(Context ctx, String key, String value) {
    SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putString(key, value);
    return editor.commit();
  }

  public static boolean putBoolean(Context ctx, String key, boolean value) {
    SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean(key, value);
    return editor.commit();
  }

  public static int getInt(Context ctx, String key, int defValue) {
    SharedPreferences sp = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    // As with any SharedPreferences getter, a key stored under another type throws
    // ClassCastException instead of returning the default.
    return sp.getInt(key, defValue);
  }

  public static long getLong(Context ctx, String key, long defValue) {
    SharedPreferences sp = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return sp.getLong(key, defValue);
  }

  public static String getString(Context ctx, String key, String defValue) {
    SharedPreferences sp = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return sp.getString(key, defValue);
  }

  public static boolean getBoolean(Context ctx, String key, boolean defValue) {
    SharedPreferences sp = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return sp.getBoolean(key, defValue);
  }
}
