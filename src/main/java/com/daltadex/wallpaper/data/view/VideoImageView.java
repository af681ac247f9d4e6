/*
 * An ImageView whose height is forced to 1.78 times the width it is given, so it always measures
 * as a tall box whatever the image size.
 */
package com.daltadex.wallpaper.data.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class VideoImageView extends AppCompatImageView {
    public VideoImageView(Context context) {
        super(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a width of 100 this gives a height of 178. EXACTLY stops the parent and the image
        // from changing that height.
        int expandHeightSpec = MeasureSpec.makeMeasureSpec((int) (width * 1.78), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, expandHeightSpec);
    }
}
