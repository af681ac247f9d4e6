/*
 * Adds three things to AppCompatActivity for its subclasses: a transparent status bar on request,
 * pause, resume and destroy forwarded to an optional banner adView, and one interstitial ad
 * tracked through adLoading, adLoaded and pendingExit. loadInterstitial creates the ad and starts
 * the first load, and the listener and showInterstitialIfReady keep the flags in step. A back
 * press, or the home menu item, shows a loaded interstitial instead of leaving. Closing that ad
 * finishes the activity unless markPendingExit was called; in that case the flag is cleared and
 * another ad is loaded.
 */
package com.daltadex.wallpaper.activity;

import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {

  protected boolean destroyed;
  protected AdView adView;

  protected InterstitialAd interstitialAd = null;
  /**
   * True from each loadAd until onAdLoaded or onAdFailedToLoad, so showInterstitialIfReady never
   * starts a second request while one is running.
   */
  protected boolean adLoading;
  protected boolean adLoaded;
  protected boolean pendingExit;

  // Drops the top system inset so content draws under the status bar.
  private static WindowInsets applyInsets(View v, WindowInsets insets) {
    // Default handling runs first, so the view still applies its own inset behaviour. Only the
    // returned copy has its top cleared: left 0, top 63, right 0, bottom 126 becomes 0, 0, 0, 126.
    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
    return defaultInsets.replaceSystemWindowInsets(
        defaultInsets.getSystemWindowInsetLeft(),
        0,
        defaultInsets.getSystemWindowInsetRight(),
        defaultInsets.getSystemWindowInsetBottom()
    );
  }

  protected void setTransparentStatusBar() {
    if (Build.VERSION.SDK_INT >= 21) {
      View decorView = getWindow().getDecorView();
      decorView.setOnApplyWindowInsetsListener((v, insets) -> {
        return applyInsets(v, insets);
      });
      // Asks for a new inset pass, so the listener applies to the current window without waiting
      // for another inset change.
      ViewCompat.requestApplyInsets(decorView);
      getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color
          .transparent));
    }
  }

  protected void loadInterstitial(Context context, String unitId) {
    interstitialAd = new InterstitialAd(context.getApplicationContext());
    interstitialAd.setAdUnitId(unitId);
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        adLoaded = false;
        finishIfNotPending();

        if (pendingExit) {
          pendingExit = false;

          adLoading = true;
          AdRequest adRequest = new AdRequest.Builder().build();
          interstitialAd.loadAd(adRequest);
        }
      }

      @Override
      public void onAdFailedToLoad(int i) {
        adLoading = false;
      }

      @Override
      public void onAdLoaded() {
        adLoaded = true;
        adLoading = false;
      }
    });

    adLoading = true;
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
  }

  /**
   * Returns true only when a loaded ad was shown. Otherwise it starts a load if the ad exists and
   * none is running, and returns false so the caller falls back to default behaviour. Without a
   * prior loadInterstitial call it does nothing.
   */
  protected boolean showInterstitialIfReady() {
    if (adLoaded && interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.show();
      adLoaded = false;
      adLoading = false;
      return true;
    }

    if (!adLoading && interstitialAd != null && !interstitialAd.isLoaded()) {
      adLoading = true;
      AdRequest adRequest = new AdRequest.Builder().build();
      interstitialAd.loadAd(adRequest);
    }
    return false;
  }

  protected void finishIfNotPending() {
    if (!pendingExit) {
      finish();
    }
  }

  protected void markPendingExit() {
    pendingExit = true;
  }

  @Override
  public void onBackPressed() {
    if (!showInterstitialIfReady()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    destroyed = true;
    if (null != adView) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every item is reported as handled, but only the home item acts, and it goes through
    // onBackPressed so it may also show the interstitial.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return true;
  }

  @Override
  protected void onPause() {
    if (null != adView) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (null != adView) {
      adView.resume();
    }
  }
}
