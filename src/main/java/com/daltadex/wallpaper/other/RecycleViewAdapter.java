/*
 * Single-layout list adapter with two ways to change its list: setItems replaces the whole list
 * and redraws everything, and appendItems adds items at the end and announces only the new range.
 */
package com.daltadex.wallpaper.other;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public abstract class RecycleViewAdapter<T> extends CommonAdapter<T> {

    public RecycleViewAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public void setItems(List<T> items) {
        // Clears in place and does not swap the list, so the base class keeps the same list
        // object. A null argument makes addAll throw after the clear.
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {
        // Example: with 10 items and 5 appended, startIndex is 10 and positions 10 to 14 are
        // reported as inserted.
        int startIndex = mDatas.size();
        mDatas.addAll(items);
        notifyItemRangeInserted(startIndex, items.size());
        notifyItemRangeChanged(startIndex, items.size());
    }
}
