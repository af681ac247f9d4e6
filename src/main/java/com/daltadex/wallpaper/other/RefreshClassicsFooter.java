/*
 * Footer for a pull-up-to-load refresh layout. The constructor inflates an arrow, a progress image
 * and a title. It then reads styled attributes for the margins, drawable sizes, finish duration,
 * drawables, title size, colours and seven state texts, and recycles the attribute array. The
 * refresh layout calls onStateChanged, onStartAnimator and onFinish, which update the title and
 * the arrow. Once setNoMoreData(true) is called, those callbacks leave the view as it is and it
 * shows only the nothing text with no arrow.
 */
package com.daltadex.wallpaper.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltadex.wallpaper.R;
import com.daltadex.wallpaper.util.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class RefreshClassicsFooter extends InternalClassics<RefreshClassicsFooter> implements RefreshFooter {

    /**
     * Shared defaults used when the attribute for a text is missing. They are read only in the
     * constructor, so they must be set before a footer is built to have any effect on it.
     */
    public static String defaultPulling = null;
    public static String defaultRelease = null;
    public static String defaultLoading = null;
    public static String defaultRefreshing = null;
    public static String defaultFinish = null;
    public static String defaultFailed = null;
    public static String defaultNothing = null;

    /**
     * While true, the state, animation and finish callbacks leave the title and arrow as they are.
     */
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

        // These fields are inherited, and they must be taken from the layout inflated just above
        // before anything below uses them.
        mArrowView = findViewById(R.id.srl_classics_arrow);
        mProgressView = findViewById(R.id.srl_classics_progress);
        mTitleText = findViewById(R.id.srl_classics_title);

        // Holds the attributes until ta.recycle() below. Every read of ta has to happen before
        // that call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        //<editor-fold desc="选取资源(ClassicsTitle)">
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) mArrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        // The progress view gets the margin from the attribute, or 20dp when it is missing, and
        // the arrow then copies the same value.
        lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, CommonUtils.dpToPx(20.0F));
        lpArrow.rightMargin = lpProgress.rightMargin;
        // getLayoutDimension returns the given fallback when the attribute is missing, so sizes
        // from the inflated layout stay unless an attribute overrides them.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);
        // srlDrawableSize is read after the arrow and progress sizes, so when it is present it
        // overrides the sizes of both views.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height);
        // The current duration is the fallback, so the finish delay changes only when the
        // attribute is given.
        mFinishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration);
        // Fixed for this footer: it moves with the content, and setPrimaryColors then ignores
        // colours.
        mSpinnerStyle = SpinnerStyle.Translate;

        // A drawable from the attribute wins. Without one, a default arrow is made only when the
        // inflated layout supplied no image.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableArrow)) {
            mArrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableArrow));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xFF666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        // Same choice for the progress image: attribute first, then a default drawable only if the
        // view has none.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xFF666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }

        // The title size changes only when the attribute exists, so the 16dp fallback inside the
        // call is never used.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, CommonUtils.dpToPx(16.0F)));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }

        // Each text is picked in this order: the attribute, then the shared static default, then
        // the bundled string resource.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextPulling)) {
            pullingText = ta.getString(R.styleable.ClassicsFooter_srlTextPulling);
        } else {
            pullingText = (defaultPulling == null ? context.getString(R.string.srl_footer_pulling) : defaultPulling);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRelease)) {
            releaseText = ta.getString(R.styleable.ClassicsFooter_srlTextRelease);
        } else {
            releaseText = (defaultRelease == null ? context.getString(R.string.srl_footer_release) : defaultRelease);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextLoading)) {
            loadingText = ta.getString(R.styleable.ClassicsFooter_srlTextLoading);
        } else {
            loadingText = (defaultLoading == null ? context.getString(R.string.srl_footer_loading) : defaultLoading);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRefreshing)) {
            refreshingText = ta.getString(R.styleable.ClassicsFooter_srlTextRefreshing);
        } else {
            refreshingText = (defaultRefreshing == null ? context.getString(R.string.srl_footer_refreshing) : defaultRefreshing);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFinish)) {
            finishText = ta.getString(R.styleable.ClassicsFooter_srlTextFinish);
        } else {
            finishText = (defaultFinish == null ? context.getString(R.string.srl_footer_finish) : defaultFinish);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFailed)) {
            failedText = ta.getString(R.styleable.ClassicsFooter_srlTextFailed);
        } else {
            failedText = (defaultFailed == null ? context.getString(R.string.srl_footer_failed) : defaultFailed);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextNothing)) {
            nothingText = ta.getString(R.styleable.ClassicsFooter_srlTextNothing);
        } else {
            nothingText = (defaultNothing == null ? context.getString(R.string.srl_footer_nothing) : defaultNothing);
        }

        // Returns the attribute array for reuse. No ta call may come after this line.
        ta.recycle();
        //</editor-fold>

        mProgressView.animate().setInterpolator(null);

        //<editor-fold desc="初始化视图">
        mTitleText.setText(isInEditMode() ? loadingText : pullingText);
        // In the layout editor the footer shows the loading state with no arrow. At run time it
        // starts in the pulling state with the progress image hidden.
        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }
        //</editor-fold>
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Otherwise the title shows the finish or failed text before the base class finishes its
        // own handling.
        if (!noMoreData) {
            mTitleText.setText(success ? finishText : failedText);
            return super.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // With no more data the base start animation is skipped, so the nothing text stays static.
        if (!noMoreData) {
            super.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Without this return, a state change would replace the nothing text.
        if (noMoreData) return;
        switch (newState) {
            case None:
                // None has no break, so it shows the arrow and then also runs the pulling case.
                mArrowView.setVisibility(View.VISIBLE);
            case PullUpToLoad:
                mTitleText.setText(pullingText);
                // The arrow turns to 180 degrees while pulling and back to 0 once release will
                // load.
                mArrowView.animate().rotation(180);
                break;
            case ReleaseToLoad:
                mTitleText.setText(releaseText);
                mArrowView.animate().rotation(0);
                break;
            // Both states hide the arrow and show the loading text.
            case Loading:
            case LoadReleased:
                mArrowView.setVisibility(View.GONE);
                mTitleText.setText(loadingText);
                break;
            case Refreshing:
                mTitleText.setText(refreshingText);
                mArrowView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
                if (noMoreData) {
                mTitleText.setText(nothingText);
                mArrowView.setVisibility(View.GONE);
            } else {
                mTitleText.setText(pullingText);
                mArrowView.setVisibility(View.VISIBLE);
            }

        }
        return true;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // The constructor sets mSpinnerStyle to Translate, so colors are forwarded only once it has
        // been changed to FixedBehind.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }
}
