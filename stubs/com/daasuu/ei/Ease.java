// Stand-in for com.daasuu:EasingInterpolator (not served here): the easing ShineButton asks for.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
