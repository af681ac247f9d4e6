/*
 * View pager whose swiping can be switched on and off with setScroll; it starts switched off.
 * While off, it neither steals touches from its children nor pages on its own touches.
 * setCurrentItem without a flag uses the smoothScroll field, which starts false, so those page
 * changes jump without animation.
 */
package com.daltadex.wallpaper.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager {
    private boolean scrollEnabled = false;
    private boolean smoothScroll = false;

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false lets the children handle every gesture.
            return false;
        }
    }

    /**
     * 要不要触摸和滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Returns true so the event counts as handled, but the pager does not move.
            return true;
        }
    }

    /**
     * 要不要触摸和滑动
     */
    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }

    /**
     * 要不要滑动动画
     */
    @Override
    public void setCurrentItem(int currentItem) {
        // Passes the stored flag in place of the default smooth scroll.
        super.setCurrentItem(currentItem, this.smoothScroll);
    }

    /**
     * 要不要滑动动画
     */
    @Override
    public void setCurrentItem(int currentItem, boolean smoothScroll) {
        super.setCurrentItem(currentItem, smoothScroll);
    }
}
