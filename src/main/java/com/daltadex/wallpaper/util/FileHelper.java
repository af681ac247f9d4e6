/*
 * Renames or moves a file between two paths via File.renameTo, without reporting whether it
 * succeeded.
 */
package com.daltadex.wallpaper.util;

import java.io.File;

public class FileHelper {
  public static void renameFile(String from, String to) {
    File fromFile = new File(from);
    File toFile = new File(to);
    fromFile.renameTo(toFile);
  }
}
