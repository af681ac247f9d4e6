/*
 * Relative layout whose height always follows its width: 1.78 times the measured width, forced
 * with EXACTLY, whatever height the parent allows.
 */
package com.daltadex.wallpaper.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioRelativeLayout extends RelativeLayout {

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height = width * 1.78, about 2560 / 1440
        double RATIO_SIZE = 1.78;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 gives 1922.4, which the int cast truncates to 1922. A width
        // size of 0 gives a height of 0.
        double newHeight = RATIO_SIZE * widthSize;
        int newHeightSpec = MeasureSpec.makeMeasureSpec((int) newHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

}
