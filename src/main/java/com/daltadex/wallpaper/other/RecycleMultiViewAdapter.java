/*
 * Generic multi-type adapter, built only by subclasses, with null context and null data.
 */
package com.daltadex.wallpaper.other;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public class RecycleMultiViewAdapter<T> extends MultiItemTypeAdapter<T> {

    protected RecycleMultiViewAdapter() {
        super(null, null);
    }

}
