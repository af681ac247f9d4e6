/*
 * Opens PolicyActivity and WebActivity in Robolectric and checks the WebView each places as the
 * first child of rl_web. For the policy page it checks the asset URL loaded, that the asset holds
 * the page text, and that Up finishes the activity. For the web page it checks the title and URL
 * from the intent extras. It then checks that back first steps through page history and, with none
 * left, starts ColorMainActivity and finishes.
 */
package com.daltadex.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daltadex.wallpaper.activity.ColorMainActivity;
import com.daltadex.wallpaper.activity.PolicyActivity;
import com.daltadex.wallpaper.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.util.Scanner;

/** The bundled policy page and the web page that a push or a later launch opens. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebView webView(Activity activity) {
        // Both activities are expected to put the WebView at child index 0; any other view there
        // makes the cast fail.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.rl_web)).getChildAt(0);
    }

    @Test
    public void policyShowsTheBundledPageAndUpCloses() throws Exception {
        Activity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/policy.html", shadowOf(webView(policy)).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("policy.html")) {
            // The \A delimiter makes next() return the whole asset as one token.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Privacy Policy"));
        }
        // android.R.id.home is the id the Up button reports.
        policy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void webPageGoesBackThenHome() {
        Intent intent = new Intent().putExtra("url", "https://example.org/a").putExtra("title", "News");
        Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("News", web.getTitle().toString());
        assertEquals("https://example.org/a", shadowOf(webView(web)).getLastLoadedUrl());

        // The shadow reports history, so back is expected to call goBack once and keep the
        // activity open.
        shadowOf(webView(web)).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(webView(web)).getGoBackInvocations());
        assertFalse(web.isFinishing());

        shadowOf(webView(web)).setCanGoBack(false);
        web.onBackPressed();
        // Runs pending main-looper work before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ColorMainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
