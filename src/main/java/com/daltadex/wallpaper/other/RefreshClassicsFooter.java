package com.daltadex.wallpaper.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.StyleableAttrs;
import com.daltadex.wallpaper.util.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/**
 * Load-more footer. Each text comes from the XML attribute first, then the matching static
 * default, then the string resource.
 */
public class RefreshClassicsFooter extends InternalClassics<RefreshClassicsFooter> implements RefreshFooter {

    /**
     * These are read only in the constructor, so set them before the footer is inflated. Later
     * changes do not reach existing footers.
     */
    public static String defaultPulling = null;
    public static String defaultRelease = null;
    public static String defaultLoading = null;
    public static String defaultRefreshing = null;
    public static String defaultFinish = null;
    public static String defaultFailed = null;
    public static String defaultNothing = null;

    protected boolean noMoreData = false;
    protected String pullingText;
    protected String releaseText;
    protected String loadingText;
    protected String refreshingText;
    protected String finishText;
    protected String failedText;
    protected String nothingText;

    public RefreshClassicsFooter(Context context) {
        this(context, null);
    }

    public RefreshClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.refresh_classics_footer, this);

        B = findViewById(R.id.srl_classics_arrow);
        C = findViewById(R.id.srl_classics_progress);
        A = findViewById(R.id.srl_classics_title);

        // The numeric indices below are positions in StyleableAttrs.Styleable.ClassicsFooter.
        // Reordering that array changes which attribute each read picks up.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.ClassicsFooter);

        //<editor-fold desc="选取资源(ClassicsTitle)">
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) B.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) C.getLayoutParams();
        // The progress margin defaults to 20dp and the arrow copies it, so both views always share
        // one right margin.
        lpProgress.rightMargin = ta.getDimensionPixelSize(4, CommonUtils.dpToPx(20.0F));
        lpArrow.rightMargin = lpProgress.rightMargin;
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);
        // Index 7 is read after 3 and 6, so when it is present it overrides the sizes of both
        // views.
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);
        J = ta.getInt(8, J);
        ab = SpinnerStyle.a;

        // An XML drawable wins. Otherwise a default is built only if the layout gave none, so a
        // drawable set in refresh_classics_footer is kept.
        if (ta.hasValue(2)) {
            B.setImageDrawable(ta.getDrawable(2));
        } else if (B.getDrawable() == null) {
            E = new ArrowDrawable();
            E.c(0xFF666666);
            B.setImageDrawable(E);
        }
        if (ta.hasValue(5)) {
            C.setImageDrawable(ta.getDrawable(5));
        } else if (C.getDrawable() == null) {
            F = new ProgressDrawable();
            F.c(0xFF666666);
            C.setImageDrawable(F);
        }

        if (ta.hasValue(17)) {
            A.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, CommonUtils.dpToPx(16.0F)));
        }
        if (ta.hasValue(9)) {
            super.c(ta.getColor(9, 0));
        }
        if (ta.hasValue(0)) {
            super.b(ta.getColor(0, 0));
        }

        if (ta.hasValue(14)) {
            pullingText = ta.getString(14);
        } else {
            pullingText = (defaultPulling == null ? context.getString(R.string.srl_footer_pulling) : defaultPulling);
        }
        if (ta.hasValue(16)) {
            releaseText = ta.getString(16);
        } else {
            releaseText = (defaultRelease == null ? context.getString(R.string.srl_footer_release) : defaultRelease);
        }
        if (ta.hasValue(12)) {
            loadingText = ta.getString(12);
        } else {
            loadingText = (defaultLoading == null ? context.getString(R.string.srl_footer_loading) : defaultLoading);
        }
        if (ta.hasValue(15)) {
            refreshingText = ta.getString(15);
        } else {
            refreshingText = (defaultRefreshing == null ? context.getString(R.string.srl_footer_refreshing) : defaultRefreshing);
        }
        if (ta.hasValue(11)) {
            finishText = ta.getString(11);
        } else {
            finishText = (defaultFinish == null ? context.getString(R.string.srl_footer_finish) : defaultFinish);
        }
        if (ta.hasValue(10)) {
            failedText = ta.getString(10);
        } else {
            failedText = (defaultFailed == null ? context.getString(R.string.srl_footer_failed) : defaultFailed);
        }
        if (ta.hasValue(13)) {
            nothingText = ta.getString(13);
        } else {
            nothingText = (defaultNothing == null ? context.getString(R.string.srl_footer_nothing) : defaultNothing);
        }

        // No reads from ta may follow recycle.
        ta.recycle();
        //</editor-fold>

        C.animate().setInterpolator(null);

        //<editor-fold desc="初始化视图">
        A.setText(isInEditMode() ? loadingText : pullingText);
        // In edit mode the srl_classics_arrow view is hidden so the preview shows loading. At
        // runtime the srl_classics_progress view starts hidden instead.
        if (isInEditMode()) {
            B.setVisibility(GONE);
        } else {
            C.setVisibility(GONE);
        }
        //</editor-fold>
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // With noMoreData set, the nothing text stays and 0 is returned instead of super's value.
        if (!noMoreData) {
            A.setText(success ? finishText : failedText);
            return super.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public void a(RefreshLayout layout, int height, int maxDragHeight) {
        if (!noMoreData) {
            super.a(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        View arrowView = B;
        // While noMoreData is set, state changes leave the text and arrow as setNoMoreData left
        // them.
        if (noMoreData) return;
        switch (newState) {
            // None falls through to PullUpToLoad, so after showing the arrow again it also sets
            // the pulling text and rotation.
            case None:
                arrowView.setVisibility(View.VISIBLE);
            case PullUpToLoad:
                A.setText(pullingText);
                arrowView.animate().rotation(180);
                break;
            case ReleaseToLoad:
                A.setText(releaseText);
                arrowView.animate().rotation(0);
                break;
            case Loading:
            case LoadReleased:
                arrowView.setVisibility(View.GONE);
                A.setText(loadingText);
                break;
            case Refreshing:
                A.setText(refreshingText);
                arrowView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a change, so repeated calls do not reset the text. Always returns true.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = B;
            if (noMoreData) {
                A.setText(nothingText);
                arrowView.setVisibility(View.GONE);
            } else {
                A.setText(pullingText);
                arrowView.setVisibility(View.VISIBLE);
            }

        }
        return true;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // The constructor sets ab to SpinnerStyle.a, so colors are forwarded only once ab has been
        // changed to SpinnerStyle.c.
        if (ab == SpinnerStyle.c) {
            super.setPrimaryColors(colors);
        }
    }
}
