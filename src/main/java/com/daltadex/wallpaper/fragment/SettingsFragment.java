/*
 * Builds the settings screen: onCreateView inflates the layout, and onViewCreated then gives the
 * scroll view an overscroll effect and registers the fragment itself as the click listener of
 * eight entries. onClick routes each tap by view id to one of the private helpers or RateHelper
 * calls, which start the favorite, local or policy activity, send feedback, share or rate the app,
 * or open more apps. The reset entry is the only one that asks first: a dialog must be confirmed
 * before the system wallpaper is cleared.
 */
package com.daltadex.wallpaper.fragment;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.util.RateHelper;
import com.daltadex.wallpaper.activity.PolicyActivity;
import com.daltadex.wallpaper.activity.WpFavoriteActivity;
import com.daltadex.wallpaper.activity.WpLocalActivity;

import java.io.IOException;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts the favorites screen in a new activity on top of the hosting one.
     */
    private void openFavorites() {
        Intent intent = new Intent(getActivity(), WpFavoriteActivity.class);
        startActivity(intent);
    }

    /**
     * Looks up the views in the inflated layout, so it can run only after onCreateView has
     * returned it.
     */
    private void bindClickListeners(View view) {
        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        // Gives the scroll view an elastic bounce when it is dragged past either end.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // Every id registered here has a matching case in onClick. A new entry needs both a line
        // here and a case there, or its taps do nothing.
        view.findViewById(R.id.setting_favorite).setOnClickListener(this);
        view.findViewById(R.id.setting_reset).setOnClickListener(this);
        view.findViewById(R.id.setting_rate).setOnClickListener(this);
        view.findViewById(R.id.setting_policy).setOnClickListener(this);
        view.findViewById(R.id.setting_send).setOnClickListener(this);
        view.findViewById(R.id.setting_share).setOnClickListener(this);
        view.findViewById(R.id.setting_custom).setOnClickListener(this);
        view.findViewById(R.id.setting_more).setOnClickListener(this);
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user has to press confirm or
     * cancel.
     */
    private void confirmReset() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_title_alert)
                .content(R.string.dialog_content_reset_wallpaper)
                .positiveText(R.string.btn_confirm)
                .negativeText(R.string.btn_cancel)
                .negativeColorRes(R.color.colorGray)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                        // The manager is fetched at click time, and clear() puts back the system
                        // default wallpaper.
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            wallpaperManager.clear();
                        } catch (IOException e) {
                            // A failed clear is only logged, and the user is not told.
                            e.printStackTrace();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    private void openPolicy() {
        Intent intent = new Intent(getActivity(), PolicyActivity.class);
        startActivity(intent);
    }

    private void sendFeedback() {
        RateHelper.sendFeedback(getActivity());
    }

    private void shareApp() {
        // Hands RateHelper the two share strings from resources, resolved with the fragment's
        // current locale.
        RateHelper.shareApp(getActivity(), getString(R.string.base_share_content), getString(R.string.base_share));
    }

    private void rateApp() {
        RateHelper.rateApp(getActivity());
    }

    private void openLocal() {
        Intent intent = new Intent(getActivity(), WpLocalActivity.class);
        startActivity(intent);
    }

    /**
     * Single listener for all settings entries; the tapped view's id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_favorite:
                openFavorites();
                break;

            case R.id.setting_reset:
                confirmReset();
                break;

            case R.id.setting_send:
                sendFeedback();
                break;

            case R.id.setting_rate:
                rateApp();
                break;

            case R.id.setting_policy:
                openPolicy();
                break;

            case R.id.setting_share:
                shareApp();
                break;

            case R.id.setting_custom:
                openLocal();
                break;

            // This entry calls RateHelper directly and has no private helper.
            case R.id.setting_more:
                RateHelper.openMoreApps(getActivity());
                break;

            // Ids without a case, for example a view registered later without a case, are ignored.
            default:
                break;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are bound here and not in onCreateView, so the view hierarchy already exists
        // when findViewById runs.
        bindClickListeners(view);
    }
}
