// Stand-in for com.zhy:base-rvadapter's CommonAdapter (not served here): one item layout, bound by
// the subclass's convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
}
