// Stand-in for SmartRefreshLayout 1.x's MaterialHeader (not served here): a spinner shown above the
// list while it refreshes; setColorSchemeResources(colorIds) tints it with the first colour.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public MaterialHeader setColorSchemeResources(int... colorIds) {
        if (colorIds.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorIds[0])));
        }
        return this;
    }
}
