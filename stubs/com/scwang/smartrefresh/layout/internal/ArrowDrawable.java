// Stand-in for SmartRefreshLayout 1.x's ArrowDrawable (not served here): an arrow pointing down,
// in the colour setColor(int) sets.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowDrawable extends PaintDrawable {

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path path = new Path();
        path.moveTo(b.left, b.centerY());
        path.lineTo(b.right, b.centerY());
        path.lineTo(b.centerX(), b.bottom);
        path.close();
        canvas.drawRect(b.centerX() - b.width() / 8f, b.top, b.centerX() + b.width() / 8f, b.centerY(), paint);
        canvas.drawPath(path, paint);
    }
}
