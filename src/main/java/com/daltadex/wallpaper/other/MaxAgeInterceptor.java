package com.daltadex.wallpaper.other;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.w;

public class MaxAgeInterceptor implements w {
    /**
     * 60 * 60 * 24 = 86,400 seconds, one day, written into the Cache-Control max-age value below.
     */
    private long maxAge = 60 * 60 * 24;

    @Override
    public ac a(w.a chain)
            throws IOException {
        final aa request = chain.a();
        ac originResponse = chain.a(request);
        return originResponse.b()
        .b("pragma")
        .a("Cache-Control", "max-age=" + maxAge)
        .b();
    }
}
