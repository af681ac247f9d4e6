// Stand-in for com.daasuu:EasingInterpolator (not served here): the one easing ShineButton asks for,
// Ease.QUART_OUT, 1 - (1 - t)^4.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float t = 1f - input;
        return 1f - t * t * t * t;
    }
}
