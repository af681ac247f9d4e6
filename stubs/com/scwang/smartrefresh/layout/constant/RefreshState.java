// Stand-in for SmartRefreshLayout 1.x's RefreshState (not served here).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullUpToLoad, ReleaseToLoad, LoadReleased, Loading, Refreshing
}
