/*
 * Displays a two-column grid of wallpaper thumbnails for one category, with pull-to-refresh and
 * load-more driven by WallPaperPresenter. onCreate builds the presenter from the "category"
 * argument (default 1) and registers this fragment as its view. initViews then wires the list and
 * calls autoRefresh: the first refresh calls loadInitial, and every later pull forces the network.
 * The presenter answers through the WallpaperListView methods here, which replace or append
 * adapter items and close the refresh or load-more indicator. Taps open WpDetailActivity with the
 * tapped model. Every second tap first tries to show an interstitial, and DetailOpener opens the
 * detail once that ad closes.
 */
package com.daltadex.wallpaper.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.data.pager.WallPaperPresenter;
import com.daltadex.wallpaper.data.view.WallpaperListView;
import com.daltadex.wallpaper.other.AdManager;
import com.daltadex.wallpaper.other.RecycleViewAdapter;
import com.daltadex.wallpaper.util.ColorPalette;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements WallpaperListView {

    WallPaperPresenter pager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecycleViewAdapter adapter;
    private ImageView failImage;
    /**
     * Stays false until the first refresh, which may be answered from the HTTP cache. Every
     * refresh after that bypasses the cache.
     */
    private boolean requested;
    /**
     * Kept so DetailOpener can open the right wallpaper after the ad closes.
     */
    private WallPaperModel clickedModel;
    /**
     * Counts taps for this fragment instance and decides which taps try an ad.
     */
    private int clickCount;
    private List<WallPaperModel> wallpapers = new ArrayList<>();
    private int category = 1;
    private DetailOpener detailOpener = new DetailOpener();

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        failImage = view.findViewById(R.id.wp_refresh_fail);

        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        refreshLayout.setRefreshHeader(header);

        // A change duration of 0 turns off the crossfade when an item is rebound.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new RecycleViewAdapter<WallPaperModel>(getActivity(), R.layout.item_recycle_wp, wallpapers) {

            @Override
            protected void convert(ViewHolder holder, WallPaperModel wallPaperModel, int position) {
                // placeholder color cycles through the palette by position
                Glide.with(getActivity()).load(wallPaperModel.getThumb()).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(new ColorDrawable(ColorPalette.colors[position % ColorPalette.colors.length])).centerCrop().into((ImageView) holder.getView(R.id.imageView));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is looked up in the wallpapers list that was given to the adapter.
                openDetail(wallpapers.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Posting defers the presenter call until after the refresh callback has returned.
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        if (pager != null) {
                            // loadInitial allows a cached answer on the first pull; load(true)
                            // forces a network fetch on later pulls.
                            if (!requested) {
                                requested = true;
                                pager.loadInitial();
                            } else {
                                pager.load(true);
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        if (pager != null) {
                            pager.loadMore();
                        }
                    }
                });
            }
        });

        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more stays off until onRefreshed receives a non-empty page. Auto load-more then
        // fires when the user reaches the bottom.
        refreshLayout.setEnableLoadMore(false);
        // pager is built in onCreate, which runs before onViewCreated, so the first refresh starts
        // as soon as the views exist.
        if (pager != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void openDetail(WallPaperModel model) {
        clickedModel = model;
        clickCount++;

        // every second click tries to show an interstitial first
        if (clickCount % 2 == 0 && AdManager.getInstance().showAd(detailOpener)) {
            // On this path the detail is opened later by DetailOpener.onClosed, not here.
            AdManager.getInstance().requestReload();
        } else {
            Intent intent = new Intent(getActivity(), WpDetailActivity.class);
            // The model travels as a Parcelable extra under the key "data".
            intent.putExtra("data", model);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadFailed(int mode) {
        // Mode 0 comes from notifyLoadFailed and mode 1 from a load timeout; both show the failure
        // image. Mode 2 comes only from a loadMore timeout.
        if (mode == 0 || mode == 1) {
            failImage.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh();
        } else if (mode == 2) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onMoreLoaded(List<WallPaperModel> datas) {
        // Null or empty means no page is left.
        if (datas != null && datas.size() > 0) {
            adapter.appendItems(datas);
        } else {
            // Marks the list as finished so no further load-more is triggered.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefreshed(List<WallPaperModel> datas) {
        if (datas != null && datas.size() > 0) {
            // Load-more is enabled only after a non-empty first page, so loadMore never runs
            // before categoryModel is filled.
            refreshLayout.setEnableLoadMore(true);
            adapter.setItems(datas);
            failImage.setVisibility(View.GONE);
            // The interstitial is set up again after every successful refresh.
            AdManager.getInstance().initAd(getActivity(), getString(R.string.interstitial_web_ad_unit_id));
        } else {
            failImage.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to category 1, the recommend list, when the argument is missing.
            category = args.getInt("category", 1);
        }

        pager = new WallPaperPresenter(category);
        pager.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * AdManager calls onClosed when the interstitial is dismissed, and the detail opens at that
     * point.
     */
    private class DetailOpener implements AdManager.AdCallback {

        @Override
        public void onClosed() {
            Intent intent = new Intent(getActivity(), WpDetailActivity.class);
            // Uses the model from the most recent tap.
            intent.putExtra("data", clickedModel);
            startActivity(intent);
        }
    }
}
