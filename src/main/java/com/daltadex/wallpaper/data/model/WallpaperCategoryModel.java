/*
 * Serializable wrapper for the wallpaper list parsed from one category JSON. A null data list is
 * treated as a failed load.
 */
package com.daltadex.wallpaper.data.model;

import java.io.Serializable;
import java.util.List;

public class WallpaperCategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<WallPaperModel> data;

    public List<WallPaperModel> getData() {
        return data;
    }

    public void setData(List<WallPaperModel> data) {
        this.data = data;
    }
}
