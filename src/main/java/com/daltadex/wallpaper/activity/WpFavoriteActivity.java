/*
 * Lists the collected wallpapers in a two-column grid. loadFavorites reads WallPaperStore on a new
 * thread and posts the result to the main thread, where it either shows the empty image or hands
 * the list to the adapter. Both posts are skipped if the screen is finishing. Tapping a tile opens
 * WpDetailActivity immediately, with no interstitial step. onCreate requests the category
 * interstitial and must build the views before loading, because the posted results use adapter and
 * emptyImage.
 */
package com.daltadex.wallpaper.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.util.ColorPalette;
import com.daltadex.wallpaper.util.ThreadHelper;
import com.daltadex.wallpaper.util.WallPaperStore;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.other.RecycleViewAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WpFavoriteActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private RecycleViewAdapter adapter;
    /**
     * The adapter is built over this list, and the click handler indexes it by position.
     */
    private List<WallPaperModel> favorites = new ArrayList<>();

    /** 点击收藏项：直接打开详情 */
    private void openDetail(View v, WallPaperModel wallPaperModel) {
        Intent intent = new Intent(this, WpDetailActivity.class);
        intent.putExtra("data", wallPaperModel);
        startActivity(intent);
    }

    private void initViews() {
        emptyImage = findViewById(R.id.iv_empty);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RecycleViewAdapter<WallPaperModel>(this, R.layout.item_recycle_wp, favorites) {
            @Override
            protected void convert(ViewHolder holder, WallPaperModel wallPaperModel, int position) {
                // For vsource 1, the url is treated as a local file path and loaded without a
                // placeholder. Other items load the remote thumb with a palette colour chosen by
                // position.
                if (wallPaperModel.getVsource() == 1) {
                    Glide.with(WpFavoriteActivity.this)
                            .load(Uri.fromFile(new File(wallPaperModel.getUrl())))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .centerCrop()
                            .into((ImageView) holder.getView(R.id.imageView));
                } else {
                    Glide.with(WpFavoriteActivity.this)
                            .load(wallPaperModel.getThumb())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(new ColorDrawable(ColorPalette.colors[position % ColorPalette.colors.length]))
                            .centerCrop()
                            .into((ImageView) holder.getView(R.id.imageView));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The tile's image view is looked up and passed to openDetail together with the
                // model at that position.
                View v = viewHolder.itemView.findViewById(R.id.imageView);
                openDetail(v, favorites.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

    }


    private void loadFavorites() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The store is queried off the main thread, and only the posted runnables touch
                // views.
                final List<WallPaperModel> collected = WallPaperStore.getCollected();
                // A null or empty result shows the empty image. The adapter then keeps its initial
                // empty list.
                if (collected == null || collected.size() <= 0) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Skips view updates if the user left while the query was running.
                            if (!isFinishing()) {
                                emptyImage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {

                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                adapter.setItems(collected);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_favorite);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.action_favorite);
        }
        // Uses the same ad unit id as the category screen.
        loadInterstitial(this,getString(R.string.interstitial_category_ad_unit_id));
        initViews();
        // Called after initViews, because the posted results need adapter and emptyImage to be
        // assigned.
        loadFavorites();
    }


}
