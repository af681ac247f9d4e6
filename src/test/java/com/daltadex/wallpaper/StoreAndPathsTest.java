/*
 * Checks that WallPaperStore treats wid as the key, keeping a row's first values and changing only
 * its collected flag. Also checks how CommonUtils maps a wallpaper to a file on the device.
 */
package com.daltadex.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltadex.wallpaper.data.model.WallPaperModel;
import com.daltadex.wallpaper.util.CommonUtils;
import com.daltadex.wallpaper.util.WallPaperStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** WallPaperStore's save and update in wps.db, and CommonUtils' local paths. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndPathsTest {

    private static WallPaperModel model(String wid, String title, boolean collected) {
        WallPaperModel model = new WallPaperModel();
        model.setWid(wid);
        model.setTitle(title);
        model.setCollected(collected);
        return model;
    }

    @Test
    public void updateOfAKnownWidOnlyChangesTheCollectedFlag() {
        WallPaperStore.saveOrUpdate(model("s1", "Sea", true));
        WallPaperStore.saveOrUpdate(model("s2", "Sky", false));
        WallPaperStore.saveOrUpdate(model("s2", "Renamed", true));
        // Trace: s1 is saved collected and s2 not. The second saves keep each title and flip only
        // the flags, which leaves s2 as the one collected row, still titled Sky.
        WallPaperStore.saveOrUpdate(model("s1", "Renamed", false));

        List<WallPaperModel> collected = WallPaperStore.getCollected();
        assertEquals(1, collected.size());
        assertEquals("s2", collected.get(0).getWid());
        assertEquals("Sky", collected.get(0).getTitle());
        // isCollected reads the stored flag, not the model's, and a wid never saved, such as s3,
        // is not collected.
        assertFalse(WallPaperStore.isCollected(model("s1", null, true)));
        assertTrue(WallPaperStore.isCollected(model("s2", null, false)));
        assertFalse(WallPaperStore.isCollected(model("s3", null, true)));
    }

    @Test
    public void localPathIsTheFileItselfOrMd5OfTheUrl() {
        Context context = RuntimeEnvironment.getApplication();
        // Pins md5's output format as 32 lowercase hex digits, the standard digest of empty input.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CommonUtils.md5(""));
        WallPaperModel remote = model("r", null, false);
        remote.setUrl("http://example.org/v.mp4");
        // A downloaded wallpaper lives in the app's files directory, named by the MD5 of its url
        // plus .mp4.
        assertEquals(context.getFilesDir().getAbsolutePath() + "/" + CommonUtils.md5("http://example.org/v.mp4") + ".mp4",
                CommonUtils.getLocalPath(context, remote));
        WallPaperModel own = model("/sdcard/a.mp4", null, false);
        own.setUrl("/sdcard/a.mp4");
        // With source 1, the url is already a local file and is returned unchanged.
        own.setVsource(1);
        assertEquals("/sdcard/a.mp4", CommonUtils.getLocalPath(context, own));
    }
}
