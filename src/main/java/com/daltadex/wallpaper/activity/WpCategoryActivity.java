/*
 * Shows one wallpaper category in a two-column grid, chosen by the "category" extra (default 1).
 * Data comes from a WallPaperPresenter that answers through the WallpaperListView callbacks.
 * SmartRefreshLayout drives loading: the automatic first refresh calls loadInitial, later pulls
 * call load(true), and load-more calls loadMore. The presenter's replies update the adapter, the
 * fail image and the refresh indicators. Tapping a tile stores it in selectedModel, then either
 * shows an interstitial and marks a pending exit, or opens WpDetailActivity at once.
 * finishIfNotPending opens the stored wallpaper after the ad path.
 */
package com.daltadex.wallpaper.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.util.AnalyticsHelper;
import com.daltadex.wallpaper.util.ColorPalette;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.data.pager.WallPaperPresenter;
import com.daltadex.wallpaper.data.view.WallpaperListView;
import com.daltadex.wallpaper.other.RecycleViewAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WpCategoryActivity extends BaseActivity implements WallpaperListView {
    String title;
    /**
     * Passed to the presenter's constructor, and also logged as the analytics event name.
     */
    int category;
    private RecyclerView recyclerView;
    private RecycleViewAdapter adapter;
    /**
     * The adapter is built over this list, and the click handler indexes it by adapter position.
     * Replacing this reference would put clicks out of step with the grid.
     */
    private List<WallPaperModel> wallpapers = new ArrayList<>();
    private WallPaperPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private ImageView failImage;
    /**
     * False until the first refresh, so only that refresh calls loadInitial. Every later pull
     * calls load(true).
     */
    private boolean hasLoaded;

    /**
     * The last tapped wallpaper, kept so finishIfNotPending can open its detail after the ad.
     */
    private WallPaperModel selectedModel;

    /**
     * 列表项点击：有插屏广告时先展示，关闭后再打开详情；无广告直接跳转
     */
    private void selectWallpaper(WallPaperModel wallPaperModel) {
        // Stored before deciding, so both the immediate path and the deferred path refer to the
        // same item.
        selectedModel = wallPaperModel;
        if (showInterstitialIfReady()) {
            markPendingExit();
        } else {
            Intent intent = new Intent(this, WpDetailActivity.class);
            intent.putExtra("data", wallPaperModel);
            startActivity(intent);
        }
    }

    private void initViews() {
        presenter = new WallPaperPresenter(category);
        presenter.setView(this);

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        refreshLayout.setRefreshHeader(materialHeader);
        // A zero change duration removes the change animation, so rebinding a tile does not
        // cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RecycleViewAdapter<WallPaperModel>(this, R.layout.item_recycle_wp, wallpapers) {
            @Override
            protected void convert(ViewHolder holder, WallPaperModel wallPaperModel, int position) {
                Glide.with(WpCategoryActivity.this)
                        .load(wallPaperModel.getThumb())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(new ColorDrawable(ColorPalette.colors[position % ColorPalette.colors.length]))
                        .centerCrop()
                        .into((ImageView) holder.getView(R.id.imageView));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                selectWallpaper(wallpapers.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Posting defers the presenter call to a later main-thread pass instead of running
                // it inside the listener callback.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) presenter.loadMore();
                    }
                });
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            if (!hasLoaded) {
                                hasLoaded = true;
                                presenter.loadInitial();
                            } else {
                                presenter.load(true);
                            }
                        }
                    }
                });
            }
        });

        // Load-more starts disabled and is enabled only by the first non-empty refresh.
        // autoRefresh runs onRefresh once to fetch the first page.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);
        if (presenter != null) refreshLayout.autoRefresh();

        failImage = findViewById(R.id.wp_refresh_fail);

    }


    private void setupExtras() {
    }

    @Override
    public void onLoadFailed(int status) {
        // Status 0 or 1 ends a refresh and shows the fail image, and status 2 ends a load-more.
        // Any other status changes nothing.
        if (status == 0 || status == 1) {
            failImage.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh();
        } else if (status == 2) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onMoreLoaded(List<WallPaperModel> wallPaperModels) {
        // A null or empty page marks the list as having no more data, which stops further
        // load-more calls.
        if (wallPaperModels != null && wallPaperModels.size() > 0) {
            adapter.appendItems(wallPaperModels);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefreshed(List<WallPaperModel> wallPaperModels) {
        // An empty refresh shows the fail image but keeps the current items and leaves load-more
        // as it was.
        if (wallPaperModels != null && wallPaperModels.size() > 0) {
            refreshLayout.setEnableLoadMore(true);
            adapter.setItems(wallPaperModels);
            failImage.setVisibility(View.GONE);
        } else {
            failImage.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    protected void finishIfNotPending() {
        // Does nothing while no tile has been tapped. Exceptions from starting the activity are
        // ignored.
        try {
            if (selectedModel != null) {
                Intent intent = new Intent(this, WpDetailActivity.class);
                intent.putExtra("data", selectedModel);
                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen never shows the interstitial.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_category);
        title = getIntent().getStringExtra("title");
        // A missing extra falls back to category 1.
        category = getIntent().getIntExtra("category", 1);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitle(title);
        }
        loadInterstitial(this,getString(R.string.interstitial_category_ad_unit_id));
        AnalyticsHelper.logEvent(this, ""+category);
        initViews();
        setupExtras();
    }

}
