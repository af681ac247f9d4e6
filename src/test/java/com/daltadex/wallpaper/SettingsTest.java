/*
 * Taps each row of the Settings tab in a freshly built ColorMainActivity and checks the intent the
 * tap starts, read from the activity's shadow. The reset row starts no activity, so its test
 * follows the MaterialDialog it shows instead.
 */
package com.daltadex.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltadex.wallpaper.activity.ColorMainActivity;
import com.daltadex.wallpaper.activity.PolicyActivity;
import com.daltadex.wallpaper.activity.WpFavoriteActivity;
import com.daltadex.wallpaper.activity.WpLocalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each row of the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Built in the field initializer, so each test, which runs on its own instance, gets its own
     * activity.
     */
    private final Activity main = Robolectric.buildActivity(ColorMainActivity.class).setup().get();

    private Intent tap(int rowId) {
        main.findViewById(rowId).performClick();
        // The intent started by the click, or null when the click started none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndIntents() {
        assertEquals(WpFavoriteActivity.class.getName(), tap(R.id.setting_favorite).getComponent().getClassName());
        assertEquals(WpLocalActivity.class.getName(), tap(R.id.setting_custom).getComponent().getClassName());
        assertEquals(PolicyActivity.class.getName(), tap(R.id.setting_policy).getComponent().getClassName());
        // The rate and more rows open web links to the app's store page and the developer's page.
        assertEquals("https://play.google.com/store/apps/details?id=com.daltadex.wallpaper", tap(R.id.setting_rate).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=daltadex", tap(R.id.setting_more).getDataString());

        // Feedback goes through a chooser, and the wrapped intent is a SENDTO with a bare mailto:
        // address.
        Intent feedback = tap(R.id.setting_send).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:", feedback.getDataString());

        Intent chooser = tap(R.id.setting_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser carries the title Share and wraps an ACTION_SEND whose text is
        // base_share_content.
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.base_share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Robolectric's WallpaperManager keeps no state for clear(): the dialog's flow is what shows. */
    @Test
    public void resetAsksBeforeClearingTheWallpaper() {
        // Reset starts no activity; it shows a dialog instead.
        assertNull(tap(R.id.setting_reset));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reset to the system default wallpaper?", dialog.getContentView().getText().toString());
        // Cancelling closes the dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        // Confirming, after a second tap on reset, also closes it.
        tap(R.id.setting_reset);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
