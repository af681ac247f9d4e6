package com.daltadex.wallpaper.util;

import java.io.File;

public class FileHelper {
  /**
   * Renames from to to; the result of renameTo is not returned.
   */
  public static void renameFile(String from, String to) {
    File t = new File(from);
    File f = new File(to);
    t.renameTo(f);
  }
}
