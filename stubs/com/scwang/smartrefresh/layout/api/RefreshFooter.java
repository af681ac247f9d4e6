// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (not served here): what the layout tells its
// footer. onStartAnimator(layout, height, maxDragHeight) starts the loading animation; onFinish
// returns how long the finished text stays, in ms.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(RefreshLayout layout, boolean success);

    boolean setNoMoreData(boolean noMoreData);

    void setPrimaryColors(int... colors);
}
