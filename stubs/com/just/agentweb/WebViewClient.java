// Stand-in for AgentWeb's WebViewClient (not served here): pages load in the WebView; a main-frame
// error shows AgentWeb's error page; other schemes go to another app once the user agrees.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Arrays;

public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final Uri uri = request.getUrl();
        if (agentWeb == null || !agentWeb.asksBeforeOtherApps()
                || Arrays.asList("http", "https", "file", "about").contains(uri.getScheme())) {
            return false;
        }
        new AlertDialog.Builder(agentWeb.getActivity())
                .setMessage(uri.toString())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            agentWeb.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && agentWeb != null) agentWeb.showErrorPage();
    }
}
