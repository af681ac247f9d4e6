/*
 * Holds one wallpaper entry (ids, text, image links, counters and three flags) and can travel
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order and with the same types. CREATOR rebuilds instances
 * through the protected constructor. Each boolean flag has two getter names and two setter names
 * over the same field, so either pair can be used.
 */
package com.daltadex.wallpaper.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WallPaperModel implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object from a
     * Parcel, for example when it is read back from an Intent extra.
     */
    public static final Parcelable.Creator<WallPaperModel> CREATOR = new Parcelable.Creator<WallPaperModel>() {
        @Override
        public WallPaperModel createFromParcel(Parcel source) {
            return new WallPaperModel(source);
        }

        @Override
        public WallPaperModel[] newArray(int size) {
            return new WallPaperModel[size];
        }
    };
    /**
     * The id is a boxed Long, so it may be null. It goes through writeValue and readValue, which
     * record a type tag and so keep a null id null.
     */
    private Long id;
    private String title;
    private String desc;
    private String category;
    private String thumb;
    private String url;
    private int likes;
    private int type;
    private String wid;
    private int style;
    private int vsource;
    private boolean isDownload;
    private boolean isCollected;
    private boolean isLocked;

    public WallPaperModel() {
    }

    /**
     * The reads follow exactly the order writeToParcel writes in. Adding, removing or reordering a
     * field on one side only shifts every later read onto the wrong bytes.
     */
    protected WallPaperModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.desc = in.readString();
        this.category = in.readString();
        this.thumb = in.readString();
        this.url = in.readString();
        this.likes = in.readInt();
        this.type = in.readInt();
        this.wid = in.readString();
        this.style = in.readInt();
        this.vsource = in.readInt();
        // Each flag is one byte, written as 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        this.isDownload = in.readByte() != 0;
        this.isCollected = in.readByte() != 0;
        this.isLocked = in.readByte() != 0;
    }

    public WallPaperModel(Long id, String title, String desc, String category, String thumb, String url, int likes, int type, String wid, int style, int vsource, boolean isDownload, boolean isCollected, boolean isLocked) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.category = category;
        this.thumb = thumb;
        this.url = url;
        this.likes = likes;
        this.type = type;
        this.wid = wid;
        this.style = style;
        this.vsource = vsource;
        this.isDownload = isDownload;
        this.isCollected = isCollected;
        this.isLocked = isLocked;
    }

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public Long getId() {
        return id;
    }

    /**
     * getIsCollected and isCollected return the same field, and the download and locked pairs work
     * the same way.
     */
    public boolean getIsCollected() {
        return this.isCollected;
    }

    public boolean getIsDownload() {
        return this.isDownload;
    }

    public boolean getIsLocked() {
        return this.isLocked;
    }

    public int getLikes() {
        return likes;
    }

    public int getStyle() {
        return style;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVsource() {
        return vsource;
    }

    public String getWid() {
        return wid;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * setCollected and setIsCollected both write isCollected. The same holds for
     * setDownload/setIsDownload and setLocked/setIsLocked.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVsource(int vsource) {
        this.vsource = vsource;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.category);
        dest.writeString(this.thumb);
        dest.writeString(this.url);
        dest.writeInt(this.likes);
        dest.writeInt(this.type);
        dest.writeString(this.wid);
        dest.writeInt(this.style);
        dest.writeInt(this.vsource);
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocked ? (byte) 1 : (byte) 0);
    }
}
