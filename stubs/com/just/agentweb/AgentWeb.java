// Stand-in for AgentWeb (not served here): an android.webkit.WebView added to the given parent with
// the given layout params, driven by the given clients; a main-frame load error shows the given
// error layout over it. With OpenOtherPageWays.ASK, other schemes than http(s), file and about
// open in another app once the user agrees. No progress line is drawn.
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    private final Builder builder;
    private final WebView webView;

    private AgentWeb(Builder builder) {
        this.builder = builder;
        webView = new WebView(builder.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        builder.webViewClient.agentWeb = this;
        webView.setWebViewClient(builder.webViewClient);
        webView.setWebChromeClient(builder.webChromeClient);
        builder.parent.addView(webView, builder.layoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onDestroy() {
                builder.parent.removeView(webView);
                webView.destroy();
            }
        };
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    Activity getActivity() {
        return builder.activity;
    }

    boolean asksBeforeOtherApps() {
        return builder.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK;
    }

    void showErrorPage() {
        if (builder.errorLayout != 0) {
            builder.parent.addView(LayoutInflater.from(builder.activity).inflate(builder.errorLayout, builder.parent, false));
        }
    }

    public enum SecurityType {
        STRICT_CHECK
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface WebLifeCycle {
        void onDestroy();
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebViewClient webViewClient = new WebViewClient();
        private WebChromeClient webChromeClient = new WebChromeClient();
        private int errorLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** clickViewId -1: the error page has no reload button. */
        public Builder setMainFrameErrorView(int layoutId, int clickViewId) {
            this.errorLayout = layoutId;
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        /**
         * In AgentWeb, createAgentWeb and ready return a PreAgentWeb, which builds and prepares
         * the view. Here they return this same Builder and do nothing, so the usual chain still
         * compiles and nothing is built until go.
         */
        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            AgentWeb agentWeb = new AgentWeb(this);
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
