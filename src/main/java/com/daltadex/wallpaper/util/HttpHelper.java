package com.daltadex.wallpaper.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

  private static final OkHttpClient client = new OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .build();

  /**
   * Runs the request on the calling thread; the caller closes the response.
   */
  public static Response execute(Request request) throws IOException {
    return client.newCall(request).execute();
  }
}
