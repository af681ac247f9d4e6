/*
 * Progress bar that draws a text label centred over the bar after the normal drawing. The label,
 * its colour and its size in sp are set through setters that schedule a redraw with
 * postInvalidate, so they may be called off the UI thread.
 */
package com.daltadex.wallpaper.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.daltadex.wallpaper.util.CommonUtils;

public class DownloadProgressBar extends ProgressBar{
    private int textColor = Color.WHITE;
    /**
     * Kept in sp and turned into pixels with the current resources on every draw.
     */
    private float textSize = 16f;//默认是16sp,同TextView
    private String text = "";

    public DownloadProgressBar(Context context) {
        super(context);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(attrs);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
    }

    private void setAttrs(AttributeSet attrs) {
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 要确定字符串在Progress的中间位置，需要计算字符串的边界
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setColor(this.textColor);
        // 将sp值转换为px值
        paint.setTextSize(CommonUtils.spToPx(getResources(), textSize));

        Rect rect = new Rect();
        // The text bounds are measured relative to the baseline origin, so their centre says how
        // far to shift the text to centre it.
        paint.getTextBounds(text, 0, text.length(), rect);
        //text的水平中心
        int textCenterX = rect.centerX();
        //text的垂直中心
        int textCenterY = rect.centerY();
        //确定text在parent中间位置
        int x = (this.getWidth() / 2) - textCenterX;
        // Example: width 200 and bounds centre x 30 give x = 70. Height 40 and bounds top -12,
        // bottom 0 give centre y -6, so the baseline y is 26.
        int y = (this.getHeight() / 2) - textCenterY;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setText(String textValue) {
        // A null value is stored as an empty string, so onDraw can always measure it.
        this.text = textValue == null ? "" : textValue;
        this.postInvalidate();
    }

    public synchronized void setTextColor(int color){
        this.textColor = color;
        this.postInvalidate();
    }

    public synchronized void setTextSize(float textSize) {
        this.textSize = textSize;
        this.postInvalidate();
    }
}
