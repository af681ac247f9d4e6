/*
 * Drives the favorites and custom-video screens under Robolectric. Favorites come from
 * WallPaperStore, which is filled before the activity is built. The custom screen reads its videos
 * through Videos, registered under the media authority, once storage permission is granted. Both
 * tests click a grid cell and read the WallPaperModel from the "data" extra of the detail intent
 * that the click starts.
 */
package com.daltadex.wallpaper;

import static com.daltadex.wallpaper.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.activity.WpFavoriteActivity;
import com.daltadex.wallpaper.activity.WpLocalActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.util.WallPaperStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favorites from the database, and the device's own videos as custom wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class MyWallpapersTest {

    /** The device's media store: two videos, the newest first. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor.addRow throws when a row's length differs from the projection's, so the
            // screen's query must ask for exactly two columns: the path, then the duration in
            // milliseconds. Selection and sort order are ignored, so rows always come back in this
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/Movies/sea.mp4", 65000});
            // 3725000 ms is 3725 s, or 1 h 2 min 5 s, which the grid shows as 01:02:05; the first
            // row's 65000 ms is 1 min 5 s.
            cursor.addRow(new Object[]{"/sdcard/Movies/sky.mp4", 3725000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static WallPaperModel wallpaperAt(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, so
        // callers first wait for the item count.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WpDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("data");
    }

    @Test
    public void favoritesListCollectedOrShowEmptyImage() throws Exception {
        final Activity empty = Robolectric.buildActivity(WpFavoriteActivity.class).setup().get();
        // With nothing in the store yet, the empty image shows.
        idleUntil(() -> empty.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);

        WallPaperModel kept = new WallPaperModel();
        kept.setWid("f1");
        kept.setCollected(true);
        WallPaperModel dropped = new WallPaperModel();
        dropped.setWid("f2");
        WallPaperStore.saveOrUpdate(kept);
        // Only f1 is collected; f2 is stored with the flag false.
        WallPaperStore.saveOrUpdate(dropped);
        final Activity favorites = Robolectric.buildActivity(WpFavoriteActivity.class).setup().get();
        // A second activity, built after the saves, lists just the collected row.
        idleUntil(() -> grid(favorites).getAdapter().getItemCount() == 1);
        assertEquals("f1", wallpaperAt(favorites, 0).getWid());
        assertEquals(View.GONE, favorites.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void ownVideoOpensTheDetailWithoutDownload() throws Exception {
        // Granted up front, so the screen queries the videos instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Media store queries now reach Videos.
        Robolectric.buildContentProvider(Videos.class).create("media");
        final Activity local = Robolectric.buildActivity(WpLocalActivity.class).setup().get();
        idleUntil(() -> grid(local).getAdapter().getItemCount() == 2);
        TextView duration = grid(local).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_duration);
        assertEquals("01:02:05", duration.getText().toString());

        WallPaperModel model = wallpaperAt(local, 0);
        // Source 1 marks a device video, and its url is the file path itself; the detail built
        // from it shows its video view at once.
        assertEquals(1, model.getVsource());
        assertEquals("/sdcard/Movies/sea.mp4", model.getUrl());
        Activity detail = Robolectric.buildActivity(WpDetailActivity.class,
                new Intent(local, WpDetailActivity.class).putExtra("data", model)).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wp_video).getVisibility());
    }

    @Test
    public void customScreenAsksForStorageFirst() throws Exception {
        // No permission is granted here, so building the screen asks for READ_EXTERNAL_STORAGE.
        final Activity local = Robolectric.buildActivity(WpLocalActivity.class).setup().get();
        assertTrue(shadowOf(local).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Answers the request with code 109 and result -1, PackageManager.PERMISSION_DENIED, after
        // which the screen shows its empty image instead of a list.
        local.onRequestPermissionsResult(109, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(View.VISIBLE, local.findViewById(R.id.iv_empty).getVisibility());
    }
}
