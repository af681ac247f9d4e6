/*
 * Stores wallpaper records in a greenDAO session over the wps.db SQLite database, held in a static
 * field. init must run first; until then reads return null, saveOrUpdate does nothing and
 * isCollected returns false. Records are matched by wid: a lookup takes the first match, and
 * saving either updates the stored record's collected flag or inserts the given model.
 */
package com.daltadex.wallpaper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daltadex.wallpaper.data.DaoMaster;
import com.daltadex.wallpaper.data.DaoSession;
import com.daltadex.wallpaper.data.WallPaperModelDao;
import com.daltadex.wallpaper.data.model.WallPaperModel;

import java.util.List;

public class WallPaperStore {

  private static DaoSession database;
  private static WallPaperStore instance = new WallPaperStore();

  public static WallPaperModel findByWid(String wid) {
    if (!isReady())
      return null;

    List<WallPaperModel> list = database.getWallPaperModelDao()
        .queryBuilder()
        .where(WallPaperModelDao.Properties.Wid.eq(wid))
        .list();

    if (list != null && list.size() > 0)
      return list.get(0);

    return null;
  }

  public static List<WallPaperModel> getCollected() {
    if (!isReady())
      return null;

    return database.getWallPaperModelDao()
        .queryBuilder()
        .where(WallPaperModelDao.Properties.IsCollected.eq(true))
        .list();
  }

  public static void init(Context context) {
    // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes.
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "wps.db", null);

    SQLiteDatabase db = helper.getWritableDatabase();
    DaoMaster daoMaster = new DaoMaster(db);
    database = daoMaster.newSession();
  }

  public static boolean isCollected(WallPaperModel wallPaper) {
    if (null == wallPaper)
      return false;

    WallPaperModel record = findByWid(wallPaper.getWid());
    if (null != record)
      return record.getIsCollected();
    else
      return false;
  }

  public static void saveOrUpdate(WallPaperModel wallPaper) {
    if (!isReady())
      return;

    WallPaperModel record = findByWid(wallPaper.getWid());

    if (null != record) {
      // Only the collected flag is copied onto the stored record; other fields of the passed model
      // are not written.
      record.setCollected(wallPaper.getIsCollected());
      database.getWallPaperModelDao().update(record);
    } else {
      database.getWallPaperModelDao().insert(wallPaper);
    }
  }

  private static boolean isReady() {
    return null != database;
  }
}
