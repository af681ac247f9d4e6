/*
 * Lists the videos stored on the device in a two-column grid, each shown as a custom wallpaper
 * that opens in the detail screen. onCreate builds the views first, then either loads at once or
 * asks for storage permission, and onRequestPermissionsResult finishes that second path.
 * loadVideos queries the media store on a background thread and hands the results to the adapter
 * on the main thread, or shows the empty image when nothing was found. Each result becomes a
 * WallPaperModel with vsource 1 whose url and wid are both the file's path, and desc carries the
 * formatted duration shown on the grid cell.
 */
package com.daltadex.wallpaper.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.other.RecycleViewAdapter;
import com.daltadex.wallpaper.util.CommonUtils;
import com.daltadex.wallpaper.util.ThreadHelper;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device as custom wallpapers: each opens the detail as a model with vsource 1
 * whose url is the file's path, so no download is needed.
 */
public class WpLocalActivity extends BaseActivity {
    /**
     * Shown when the query finds no videos or the permission is refused; it is never hidden again
     * by this class.
     */
    private ImageView emptyImage;
    /**
     * Built in initViews, so initViews must run before anything calls loadVideos, whose
     * main-thread callback calls setItems on it.
     */
    private RecycleViewAdapter adapter;
    /**
     * Backing list given to the adapter at construction; item clicks read the tapped model from it
     * by adapter position.
     */
    private List<WallPaperModel> videos = new ArrayList<>();

    /**
     * Tags the permission request made in onCreate so onRequestPermissionsResult can ignore
     * results for any other request.
     */
    private final int requestCode = 109;

    /**
     * The model travels as the "data" extra, as parcelable, and the detail screen reads it back
     * under that same key.
     */
    private void openDetail(WallPaperModel wallPaperModel) {
        Intent intent = new Intent(this, WpDetailActivity.class);
        intent.putExtra("data", wallPaperModel);
        startActivity(intent);
    }

    private void initViews() {
        emptyImage = findViewById(R.id.iv_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two columns, so the cells fill the grid row by row in query order, newest first.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RecycleViewAdapter<WallPaperModel>(this, R.layout.item_recycle_wp, videos) {
            @Override
            protected void convert(ViewHolder holder, WallPaperModel wallPaperModel, int position) {
                // The url is a local file path, so the grid thumbnail comes from the video file
                // itself instead of a separate thumb address.
                Glide.with(WpLocalActivity.this)
                        .load(Uri.fromFile(new File(wallPaperModel.getUrl())))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .into((ImageView) holder.getView(R.id.imageView));
                TextView duration = holder.getView(R.id.tv_duration);
                // desc holds the duration text that loadVideos built from the media store's
                // duration column.
                duration.setText(wallPaperModel.getDesc());
                duration.setVisibility(View.VISIBLE);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Every tap opens the detail; a long press is not consumed, as onItemLongClick
                // returns false.
                openDetail(videos.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    /** Newest first; the duration goes into desc for the grid. */
    private void loadVideos() {
        // The content-resolver query can be slow on a large library, so it runs off the main
        // thread and only the view updates go back to main.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<WallPaperModel> found = new ArrayList<>();
                // Column 0 is the file path and column 1 the duration in milliseconds; DATE_ADDED
                // DESC puts the newest video first.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                // A null cursor is treated like an empty result: found stays empty and the empty
                // image appears.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        WallPaperModel model = new WallPaperModel();
                        model.setVsource(1);
                        model.setUrl(cursor.getString(0));
                        // wid is also set to the path, so a local video has a wid for the detail
                        // screen even without a server id.
                        model.setWid(cursor.getString(0));
                        model.setDesc(CommonUtils.formatDuration(cursor.getInt(1)));
                        found.add(model);
                    }
                    // Closed once every row has been read; the models keep only the copied
                    // strings, not the cursor.
                    cursor.close();
                }
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been left while the query ran; returning here
                        // keeps the callback from touching views of a finishing screen.
                        if (isFinishing()) return;
                        if (found.isEmpty()) {
                            emptyImage.setVisibility(View.VISIBLE);
                        } else {
                            adapter.setItems(found);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result of this screen's own request is handled.
        if (requestCode != this.requestCode) return;
        // Reads the current permission state again instead of the grantResults array, so the same
        // check decides here as in onCreate.
        if (CommonUtils.hasStoragePermission(this)) {
            loadVideos();
        } else {
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the favourite screen's layout, which supplies the recyclerView and iv_empty ids
        // used below.
        setContentView(R.layout.activity_wp_favorite);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.action_custom);
        }
        // Views and adapter exist before either branch below, because both loadVideos and the
        // permission callback use them.
        initViews();
        if (CommonUtils.hasStoragePermission(this)) {
            loadVideos();
        } else {
            // Asks for read and write storage together; the outcome arrives in
            // onRequestPermissionsResult under requestCode 109.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }
}
