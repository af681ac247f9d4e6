package com.daltadex.wallpaper;

/**
 * Attribute arrays of the views in other/ (res/values/attrs.xml).
 */
public final class StyleableAttrs {

    public static final class Styleable {
        public static final int[] ClassicsFooter = R.styleable.ClassicsFooter;
    }
}
