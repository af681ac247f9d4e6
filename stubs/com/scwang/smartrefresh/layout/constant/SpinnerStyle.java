// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served here): Translate moves with the
// content, FixedBehind stays fixed behind it.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind
}
