/*
 * Hosts one web page in an AgentWeb view attached to rl_web and loads the "url" extra. The
 * optional "title" is shown in the action bar. An interstitial is requested in onCreate. When a
 * back press cannot step back in the page history, goHome shows the ad if it is ready, or else
 * starts ColorMainActivity in a new task and finishes. finishIfNotPending performs the same jump
 * to the main screen. The AgentWeb lifecycle is released in onDestroy.
 */
package com.daltadex.wallpaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.daltadex.wallpaper.R;

public class WebActivity extends BaseActivity {
    protected AgentWeb agentWeb;

    private RelativeLayout webContainer;
    private String url;

    /**
     * URL loading keeps the default behaviour. onPageStarted is overridden without calling super,
     * so nothing runs when a page starts.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /** 返回首页，优先展示插屏广告 */
    private void goHome() {
        // When the ad is shown, this screen is not finished here. Leaving is then handled through
        // finishIfNotPending.
        if (!showInterstitialIfReady()) {
            Intent intent = new Intent(this, ColorMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void finishIfNotPending() {
        Intent intent = new Intent(this, ColorMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // back() returns true when it moved back in the web history, and only a false result
        // leaves the screen. The null check covers a back press before agentWeb has been assigned.
        if (agentWeb == null || !agentWeb.back()) goHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is applied only when an action bar exists and the extra is present.
            // Otherwise the default label stays.
            if (title != null) setTitle(title);
        }

        webContainer = findViewById(R.id.rl_web);
        // Requested before the page loads, so the ad has the whole visit to become ready.
        loadInterstitial(this,getString(R.string.interstitial_web_ad_unit_id));
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .createAgentWeb()
                .ready()
                .go(url);

        // Set after the AgentWeb build, so it replaces any download listener installed during
        // construction.
        agentWeb.getWebCreator().getWebView().setDownloadListener(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super, and is guarded for the case where onCreate never assigned agentWeb.
        if (agentWeb != null) agentWeb.getWebLifeCycle().onDestroy();
    }

}
