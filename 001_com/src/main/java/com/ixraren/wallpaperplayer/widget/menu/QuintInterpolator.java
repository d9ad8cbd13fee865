/*
 * Quintic ease-out for the column's scroll: it returns 1 + (t - 1)^5, fast at first and slowing
 * toward 1, so t = 0.5 gives 0.96875.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.view.animation.Interpolator;

class QuintInterpolator implements Interpolator {

    final BaseCrossViewVerLimit owner;
    
    public QuintInterpolator (BaseCrossViewVerLimit owner) {
        this.owner = owner;
    }
    
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }

}
