/*
 * Callbacks through which WallPaperPresenter delivers the first page, later pages (null when none
 * remain) and failures with a mode code.
 */
package com.daltadex.wallpaper.data.view;

import com.daltadex.wallpaper.data.model.WallPaperModel;

import java.util.List;

public interface WallpaperListView {
    void onLoadFailed(int mode);

    void onMoreLoaded(List<WallPaperModel> datas);

    void onRefreshed(List<WallPaperModel> datas);
}
