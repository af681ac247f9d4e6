// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served here): a translates with the
// content, c stays fixed behind it.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    a, c
}
