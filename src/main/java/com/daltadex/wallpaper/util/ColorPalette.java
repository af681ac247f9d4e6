/*
 * Holds a fixed table of eight RGB colors, built once in a static initializer and shared as a
 * public array indexed 0 to 7.
 */
package com.daltadex.wallpaper.util;

import android.graphics.Color;

public class ColorPalette {
  public static final int[] colors;

  static {
    colors = new int[8];
    colors[0] = Color.rgb(237, 181, 35);
    colors[1] = Color.rgb(125, 254, 171);
    colors[2] = Color.rgb(136, 209, 251);
    colors[3] = Color.rgb(235, 22, 144);
    colors[4] = Color.rgb(253, 213, 154);
    colors[5] = Color.rgb(252, 232, 232);
    colors[6] = Color.rgb(189, 188, 189);
    colors[7] = Color.rgb(218, 112, 214);
  }
}
