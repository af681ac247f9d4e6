/*
 * Holds one interstitial ad for the whole app, reached through getInstance. initAd must run first:
 * it creates the ad on the application context and starts loading it, and a listener keeps the
 * loaded and loading flags current. showAd either shows a ready ad and keeps the callback for when
 * it closes, or starts a new load if none is running. requestReload makes the next close load a
 * fresh ad.
 */
package com.daltadex.wallpaper.other;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    /**
     * Created eagerly when the class loads, so every caller shares these flags and the single ad.
     */
    private static AdManager sInstance = new AdManager();
    private InterstitialAd mInterstitialAd = null;
    private AdCallback mCallback;
    private boolean mAdLoaded;
    /**
     * Set by requestReload and cleared on the next close, once that close has started a new load.
     */
    private boolean mReloadPending;
    private boolean mLoading;

    public static AdManager getInstance() {
        return sInstance;
    }

    public void initAd(Context context, String unitId) {
        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(unitId);
        // Set before loadAd so that a showAd call made during this first load does not start a
        // second request.
        mLoading = true;
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdLoaded = true;
                mLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int reason) {
                mLoading = false;
            }

            @Override
            public void onAdClosed() {
                // Once an ad is closed it can no longer be shown, so the ready flag drops whether
                // or not a reload follows.
                mAdLoaded = false;
                if (mReloadPending) {
                    mReloadPending = false;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    mLoading = true;
                }
                notifyAdClosed();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true only when an ad was actually shown. On false, a load has been started unless
     * one was already running, so a later call can succeed.
     */
    public boolean showAd(AdCallback callback) {
        if (mAdLoaded && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mCallback = callback;
            mInterstitialAd.show();
            // The ready flag is cleared at show time, so a second showAd before the close cannot
            // show the same ad again.
            mAdLoaded = false;
            mLoading = false;
            return true;
        }

        if (!mLoading && mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            mLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        return false;
    }

    /**
     * Calls the callback from the most recent successful showAd. It stays stored and is called
     * again on later closes.
     */
    public void notifyAdClosed() {
        if (mCallback != null) {
            mCallback.onClosed();
        }
    }

    public void requestReload() {
        mReloadPending = true;
    }

    public interface AdCallback {
        void onClosed();
    }
}
