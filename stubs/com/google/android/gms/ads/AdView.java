// Stand-in for Google Mobile Ads' AdView (not served here): shows no banner; its lifecycle calls do nothing.
package com.google.android.gms.ads;

public class AdView {
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
