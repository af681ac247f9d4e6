/*
 * Robolectric test of one category: a tap on the animals button starts the category list with id 9
 * and the title "Animals". The list loads three items from a MockWebServer, and its requests
 * include the animals JSON path. A tap on the third item starts nothing at once; after the main
 * looper idles the detail opens with wid "w2".
 */
package com.daltadex.wallpaper;

import static com.daltadex.wallpaper.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.daltadex.wallpaper.activity.ColorMainActivity;
import com.daltadex.wallpaper.activity.WpCategoryActivity;
import com.daltadex.wallpaper.activity.WpDetailActivity;
import com.daltadex.wallpaper.data.model.WallPaperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** A category button opens its list; a tap there shows the loaded interstitial, then the detail. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categoryButtonOpensItsListAndDetail() throws Exception {
        // The grid below waits until it has three items from this server.
        MockWebServer server = TestSupport.startListServer(3);
        Activity main = Robolectric.buildActivity(ColorMainActivity.class).setup().get();
        main.findViewById(R.id.category_animals).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WpCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9, intent.getIntExtra("category", 0));
        assertEquals("Animals", intent.getStringExtra("title"));

        final Activity category = Robolectric.buildActivity(WpCategoryActivity.class, intent).setup().get();
        final RecyclerView grid = category.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so the test idles until the adapter reaches three items.
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        List<String> paths = new ArrayList<>();
        // Counting down from getRequestCount drains exactly the recorded requests, so takeRequest
        // never blocks waiting for one more.
        for (int i = server.getRequestCount(); i > 0; i--) paths.add(server.takeRequest().getPath());
        assertTrue(paths.contains("/o/animal.json?alt=media"));
        assertEquals("Animals", category.getTitle().toString());

        // Position 2 is the third item, and its wid is "w2".
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tap first shows the interstitial, so no activity has started yet.
        assertNull(shadowOf(category).getNextStartedActivity());
        // Idling lets the interstitial close, after which the detail is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(category).getNextStartedActivity();
        assertEquals(WpDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w2", ((WallPaperModel) detail.getParcelableExtra("data")).getWid());
        server.shutdown();
    }
}
