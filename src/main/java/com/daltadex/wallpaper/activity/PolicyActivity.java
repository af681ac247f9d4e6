/*
 * Shows the policy page bundled in the app's assets in an AgentWeb view placed inside the rl_web
 * container, with AgentWeb's default progress indicator. URL handling and title callbacks defer to
 * AgentWeb's own clients. The up arrow closes the screen, and onDestroy hands teardown to
 * AgentWeb's lifecycle.
 */
package com.daltadex.wallpaper.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.daltadex.wallpaper.R;

public class PolicyActivity extends AppCompatActivity {

  protected AgentWeb agentWeb;
  private RelativeLayout webContainer;

  private com.just.agentweb.WebViewClient webViewClient = new com.just.agentweb.WebViewClient() {

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
      return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
  };

  private com.just.agentweb.WebChromeClient webChromeClient = new com.just.agentweb.WebChromeClient() {

    @Override
    public void onReceivedTitle(WebView webView, String title) {
      super.onReceivedTitle(webView, title);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_policy);

    ActionBar actionBar = getSupportActionBar();
    // The action bar is null when the theme provides none, so the up arrow is enabled only when
    // one exists.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    webContainer = findViewById(R.id.rl_web);
    // The page fills the container; main-frame load errors show agentweb_error_page.
    agentWeb = AgentWeb.with(this)
        .setAgentWebParent(webContainer, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        .useDefaultIndicator()
        .setWebChromeClient(webChromeClient)
        .setWebViewClient(webViewClient)
        .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
        .createAgentWeb()
        .ready()
        .go("file:///android_asset/policy.html");
    // Clearing the WebView's download listener after AgentWeb builds it leaves download links with
    // no handler.
    agentWeb.getWebCreator().getWebView().setDownloadListener(null);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers a destroy after onCreate stopped before agentWeb was assigned.
    if (null != agentWeb) {
      agentWeb.getWebLifeCycle().onDestroy();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      // Finishes directly rather than stepping back through the WebView's history.
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
