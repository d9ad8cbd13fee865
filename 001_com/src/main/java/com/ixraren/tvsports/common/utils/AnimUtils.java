/*
 * Gives a view a zoom effect: the up methods animate scaleX and scaleY together from 1.0 to 1.3,
 * and the down methods animate them back to 1.0. Each runs over 200 ms, or with zero duration when
 * fast play is requested; the one-argument forms pass false.
 */
package com.ixraren.tvsports.common.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimUtils {

    public static void changeViewScaleUp(View v) {
        changeViewScaleUp(v, false);
    }
    public static void changeViewScaleUp(View v, boolean isFastPlay) {
        int duration = 200;
        if (isFastPlay) {
            duration = 0;
        }
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
        // Each call starts a new animator and does not cancel one that is already running on the
        // view.
        ObjectAnimator.ofPropertyValuesHolder(v, pvhY, pvhZ).setDuration(duration).start();
    }


    public static void changeViewScaleDown(View v) {
        changeViewScaleDown(v, false);
    }
    public static void changeViewScaleDown(View v, boolean isFastPlay) {
        int duration = 200;
        if (isFastPlay) {
            duration = 0;
        }
        // Always starts from 1.3, whatever the current scale, so on a view that was never scaled
        // up it jumps to 1.3 before shrinking.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1.0f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(v, pvhY, pvhZ).setDuration(duration).start();
    }

}
