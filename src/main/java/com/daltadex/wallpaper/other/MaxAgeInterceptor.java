package com.daltadex.wallpaper.other;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MaxAgeInterceptor implements Interceptor {
    /**
     * 60 * 60 * 24 = 86,400 seconds, one day, written into the Cache-Control max-age value below.
     */
    private long maxAge = 60 * 60 * 24;

    @Override
    public Response intercept(Interceptor.Chain chain)
            throws IOException {
        final Request request = chain.request();
        Response originResponse = chain.proceed(request);
        return originResponse.newBuilder()
        .removeHeader("pragma")
        .header("Cache-Control", "max-age=" + maxAge)
        .build();
    }
}
