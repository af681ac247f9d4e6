// Stand-in for SmartRefreshLayout 1.x (not served here): a vertical layout of header, list and
// footer. Pulling the list down from its top, or autoRefresh(), refreshes through the listener's
// onRefresh; while load more and auto load more are enabled, the list reaching its end loads more
// through onLoadMore. The footer is shown while loading or with no more data.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private View header;
    private RefreshFooter footer;
    private RecyclerView content;
    private OnRefreshLoadMoreListener listener;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore = true;
    private boolean autoLoadMore = true;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
                child.setVisibility(GONE);
            } else if (child instanceof RecyclerView) {
                content = (RecyclerView) child;
                content.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (!recyclerView.canScrollVertically(1)) loadMore();
                    }
                });
            }
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public void setRefreshHeader(MaterialHeader materialHeader) {
        if (header != null) removeView(header);
        header = materialHeader;
        header.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(header, 0, lp);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void autoRefresh() {
        if (state != RefreshState.None || listener == null) return;
        if (noMoreData) setNoMoreData(false);
        setState(RefreshState.Refreshing);
        if (header != null) header.setVisibility(VISIBLE);
        // onRefresh runs at once inside autoRefresh, while SmartRefreshLayout first animates the
        // header into view.
        listener.onRefresh(this);
    }

    public void finishRefresh() {
        if (state != RefreshState.Refreshing) return;
        if (header != null) header.setVisibility(GONE);
        setState(RefreshState.None);
    }

    public void finishLoadMore() {
        if (state != RefreshState.Loading) return;
        if (footer != null) footer.onFinish(this, true);
        setState(RefreshState.None);
        if (!noMoreData && footer != null) ((View) footer).setVisibility(GONE);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
    }

    private void loadMore() {
        // Load-more starts only when the list scrolls to its end with auto load more on; unlike
        // SmartRefreshLayout, pulling up from the bottom never loads more in this stub.
        if (listener == null || !enableLoadMore || !autoLoadMore || noMoreData || state != RefreshState.None) return;
        setState(RefreshState.Loading);
        if (footer != null) {
            View footerView = (View) footer;
            footerView.setVisibility(VISIBLE);
            footer.onStartAnimator(this, footerView.getHeight(), footerView.getHeight());
        }
        listener.onLoadMore(this);
    }

    private void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
            ((View) footer).setVisibility(noMoreData ? VISIBLE : GONE);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (footer != null) footer.onStateChanged(this, oldState, newState);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulledDown(ev, ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulledDown(ev, getHeight() / 8)) autoRefresh();
        return true;
    }

    private boolean pulledDown(MotionEvent ev, float distance) {
        return ev.getY() - downY > distance && (content == null || !content.canScrollVertically(-1));
    }
}
