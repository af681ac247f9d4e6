// Stand-in for SmartRefreshLayout 1.x's ProgressDrawable (not served here): a three-quarter ring,
// in the colour setColor(int) sets.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ProgressDrawable extends PaintDrawable {

    @Override
    public void draw(Canvas canvas) {
        float stroke = getBounds().width() / 8f;
        RectF oval = new RectF(getBounds());
        oval.inset(stroke, stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawArc(oval, 0, 270, false, paint);
    }
}
