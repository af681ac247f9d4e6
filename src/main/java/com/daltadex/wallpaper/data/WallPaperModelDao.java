/*
 * Maps WallPaperModel objects to rows of the WALL_PAPER_MODEL table for greenDAO, with a Long key
 * in the "_id" column. Properties, createTable, bindValues and both readEntity methods follow one
 * column order: a property's ordinal is its cursor offset, and its statement bind index is that
 * ordinal plus one. Nullable Strings and the Long id may be SQL NULL, while ints and booleans are
 * NOT NULL, with booleans stored as 1 or 0. After an insert the generated row id is written back
 * into the entity so later updates find its row.
 */
package com.daltadex.wallpaper.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltadex.wallpaper.data.model.WallPaperModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WALL_PAPER_MODEL", in greenDAO's generated form.
 */
public class WallPaperModelDao extends AbstractDao<WallPaperModel, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "WALL_PAPER_MODEL";

    /**
     * Properties of entity WallPaperModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make "_id" the key column that readKey and getKey
         * work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property Thumb = new Property(4, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        /**
         * int and boolean properties become NOT NULL INTEGER columns in createTable.
         */
        public final static Property Likes = new Property(6, int.class, "likes", false, "LIKES");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Wid = new Property(8, String.class, "wid", false, "WID");
        public final static Property Style = new Property(9, int.class, "style", false, "STYLE");
        public final static Property Vsource = new Property(10, int.class, "vsource", false, "VSOURCE");
        public final static Property IsDownload = new Property(11, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property IsCollected = new Property(12, boolean.class, "isCollected", false, "IS_COLLECTED");
        public final static Property IsLocked = new Property(13, boolean.class, "isLocked", false, "IS_LOCKED");
    }

    public WallPaperModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of column definitions is the order bindValues binds and readEntity reads; a
        // new column must be added in the same place in all three.
        db.execSQL("CREATE TABLE " + constraint + "\"WALL_PAPER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESC\" TEXT," + // 2: desc
                "\"CATEGORY\" TEXT," + // 3: category
                "\"THUMB\" TEXT," + // 4: thumb
                "\"URL\" TEXT," + // 5: url
                "\"LIKES\" INTEGER NOT NULL," + // 6: likes
                "\"TYPE\" INTEGER NOT NULL," + // 7: type
                "\"WID\" TEXT," + // 8: wid
                "\"STYLE\" INTEGER NOT NULL," + // 9: style
                "\"VSOURCE\" INTEGER NOT NULL," + // 10: vsource
                "\"IS_DOWNLOAD\" INTEGER NOT NULL," + // 11: isDownload
                "\"IS_COLLECTED\" INTEGER NOT NULL," + // 12: isCollected
                "\"IS_LOCKED\" INTEGER NOT NULL);"); // 13: isLocked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WALL_PAPER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WallPaperModel entity) {
        // Null fields below skip binding, so clearing first keeps a reused statement from carrying
        // a value left from the previous entity; an unbound parameter is NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT
            // column assigns the next row id.
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(5, thumb);
        }
        String url = entity.getUrl();
        if (url != null) {
            // Bind index is ordinal plus one: url has ordinal 5 and binds at 6.
            stmt.bindString(6, url);
        }
        // Primitive fields are always bound, since their columns reject NULL.
        stmt.bindLong(7, entity.getLikes());
        stmt.bindLong(8, entity.getType());
        String wid = entity.getWid();
        if (wid != null) {
            stmt.bindString(9, wid);
        }
        stmt.bindLong(10, entity.getStyle());
        stmt.bindLong(11, entity.getVsource());
        // Booleans go in as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(12, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsCollected() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsLocked() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WallPaperModel entity) {
        // Wraps the platform statement so both bindValues overloads share one column mapping.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read when the entity's columns start part way along a joined
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WallPaperModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's field order, which matches the column order; an SQL
        // NULL becomes a Java null only for the String and Long fields.
        WallPaperModel entity = new WallPaperModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumb
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.getInt(offset + 6), // likes
            cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wid
            cursor.getInt(offset + 9), // style
            cursor.getInt(offset + 10), // vsource
            cursor.getShort(offset + 11) != 0, // isDownload
            cursor.getShort(offset + 12) != 0, // isCollected
            cursor.getShort(offset + 13) != 0 // isLocked
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WallPaperModel entity, int offset) {
        // Fills an existing entity in place, reading the same columns as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLikes(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setWid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStyle(cursor.getInt(offset + 9));
        entity.setVsource(cursor.getInt(offset + 10));
        entity.setIsDownload(cursor.getShort(offset + 11) != 0);
        entity.setIsCollected(cursor.getShort(offset + 12) != 0);
        entity.setIsLocked(cursor.getShort(offset + 13) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(WallPaperModel entity, long rowId) {
        // rowId is the value SQLite assigned to "_id"; storing it on the entity lets later updates
        // and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WallPaperModel entity) {
        if(entity != null) {
            // A null entity gives a null key, and so does an entity not yet inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WallPaperModel entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows greenDAO to update and refresh entities of this DAO in place.
        return true;
    }

}
