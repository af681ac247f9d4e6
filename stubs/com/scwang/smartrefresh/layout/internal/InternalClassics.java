// Stand-in for SmartRefreshLayout 1.x's InternalClassics (not served here): the base of a classic
// footer, a RelativeLayout with title A, arrow B and progress C. c(int) sets the background
// (primary) colour, b(int) the text and drawing (accent) colour; J is how long onFinish keeps the
// finished text, ab the spinner style.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshFooter {
    protected TextView A;
    protected ImageView B;
    protected ImageView C;
    protected ArrowDrawable E;
    protected ProgressDrawable F;
    protected int J = 500;
    protected SpinnerStyle ab = SpinnerStyle.a;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T c(int primaryColor) {
        setBackgroundColor(primaryColor);
        return (T) this;
    }

    public T b(int accentColor) {
        A.setTextColor(accentColor);
        if (E != null) E.c(accentColor);
        if (F != null) F.c(accentColor);
        return (T) this;
    }

    @Override
    public void a(RefreshLayout layout, int height, int maxDragHeight) {
        C.setVisibility(VISIBLE);
        C.animate().rotationBy(360 * 100).setDuration(100000);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        C.animate().cancel();
        C.setVisibility(GONE);
        return J;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) c(colors[0]);
        if (colors.length > 1) b(colors[1]);
    }
}
