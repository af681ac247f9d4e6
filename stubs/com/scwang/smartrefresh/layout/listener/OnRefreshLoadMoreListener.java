// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served here): a is the
// refresh, b the load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void a(RefreshLayout refreshLayout);

    void b(RefreshLayout refreshLayout);
}
