/*
 * Main screen: a ViewPager holding three fragments (category, recommend and settings) and a
 * MagicIndicator title strip kept in sync with it. onCreate inflates the layout, binds the pager
 * and indicator, then builds the tabs, so setupTabs must run after bindViews. Tab titles are taken
 * from tabTitles by position, and the pages are added in the same order. Back presses open a
 * non-cancelable exit dialog instead of BaseActivity's interstitial path.
 */
package com.daltadex.wallpaper.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.fragment.CategoryFragment;
import com.daltadex.wallpaper.fragment.RecommendFragment;
import com.daltadex.wallpaper.fragment.SettingsFragment;
import com.daltadex.wallpaper.util.RateHelper;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorMainActivity extends BaseActivity {

  private MagicIndicator indicator;
  private ViewPager viewPager;
  private boolean initialized = false;

  /**
   * Index order must match the pages added in setupTabs and the navigator count, because
   * getTitleView looks titles up by the same index.
   */
  private int[] tabTitles = {
      R.string.tab_category,
      R.string.tab_recommend,
      R.string.tab_setting,
  };

  private void bindViews() {
    viewPager = findViewById(R.id.viewpager);
    indicator = findViewById(R.id.indicator);
  }

  private void setupTabs() {
    FragmentPagerItems pages = new FragmentPagerItems(this);

    Bundle bundle = new Bundle();
    // Only the recommend page receives this bundle, with "category" set to 1; the other two pages
    // get empty bundles.
    bundle.putInt("category", 1);

    pages.add(FragmentPagerItem.of("category", CategoryFragment.class, new Bundle()));
    pages.add(FragmentPagerItem.of("recommend", RecommendFragment.class, bundle));
    pages.add(FragmentPagerItem.of("setting", SettingsFragment.class, new Bundle()));

    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

    viewPager.setAdapter(adapter);
    // A limit equal to the page count, 3, keeps every fragment alive while swiping instead of
    // recreating the far ones.
    viewPager.setOffscreenPageLimit(pages.size());

    final CommonNavigator commonNavigator = new CommonNavigator(this);
    // Adjust mode spreads the titles evenly across the indicator's width rather than letting them
    // scroll.
    commonNavigator.setAdjustMode(true);

    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        // Hard-coded to the three pages; a larger value would make getTitleView read past the end
        // of tabTitles.
        return 3;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        // No indicator line is drawn; only the title colours, gray for normal and white for
        // selected, mark the current tab.
        return null;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.GRAY);
        simplePagerTitleView.setSelectedColor(Color.WHITE);
        simplePagerTitleView.setTextSize(14);
        simplePagerTitleView.setText(getString(tabTitles[index]));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping a title moves the pager, and ViewPagerHelper.bind below carries pager
            // scrolls and selection back to the strip.
            viewPager.setCurrentItem(index);
          }
        });
        return simplePagerTitleView;
      }
    });

    indicator.setNavigator(commonNavigator);
    ViewPagerHelper.bind(indicator, viewPager);
  }

  private void showExitDialog() {
    // With cancelable(false) only the three buttons close the dialog: confirm finishes the
    // activity, later just dismisses, and the neutral button dismisses and opens RateHelper.
    new MaterialDialog.Builder(this)
        .title(R.string.app_name)
        .content(R.string.dialog_content_exit)
        .positiveText(R.string.btn_confirm)
        .negativeText(R.string.btn_later)
        .negativeColorRes(R.color.colorGray)
        .neutralText(R.string.menu_more)
        .neutralColorRes(R.color.btn_color)
        .onNeutral(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            RateHelper.show(ColorMainActivity.this);
          }
        })
        .cancelable(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            finish();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
          }
        })
        .show();

  }

  @Override
  public void onBackPressed() {
    // Does not call super, so neither the interstitial nor the default back action runs here.
    showExitDialog();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_color_main);
    bindViews();
    setupTabs();
  }
}
