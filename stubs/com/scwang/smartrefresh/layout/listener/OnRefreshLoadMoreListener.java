// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served here):
// onRefresh is the refresh, onLoadMore the load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
