/*
 * Runs the scale and background effects for views gaining or losing focus. zoomIn and zoomOut
 * animate both axes between 1 and a caller's scale, in 200 ms or instantly. applyFocusScale grows
 * a view to 1.05 along a cubic-Bezier curve, or on low-end devices only makes its background
 * opaque. focusOut shrinks the view back and does nothing on low-end devices, so the two stay
 * paired.
 */
package com.ixraren.tvsports.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.ixraren.protocols.utils.CubicBezierInterpolator;

public class ScaleAnimationUtil {

    /**
     * Each call starts from the fixed value 1, not the view's current scale, so calling it during
     * another scale animation first snaps the view back to 1; zoomOut likewise starts from
     * targetScale.
     */
    public static void zoomIn(View v, boolean immediately, float targetScale) {
        Log.e("animation_duangduang", "8");
        int duration = 200;
        // A zero duration makes the animator jump straight to the end value.
        if (immediately) {
            duration = 0;
        }
        //scale animation
        ObjectAnimator
                .ofPropertyValuesHolder(
                        v,
                        PropertyValuesHolder.ofFloat("scaleX", 1, targetScale),
                        PropertyValuesHolder.ofFloat("scaleY", 1, targetScale))
                .setDuration(duration)
                .start();
    }

    public static void zoomOut(View v, boolean immediately, float targetScale) {
        Log.e("animation_duangduang", "6");
        int duration = 200;
        if (immediately) {
            duration = 0;
        }
        //scale animation
        ObjectAnimator
                .ofPropertyValuesHolder(
                        v,
                        PropertyValuesHolder.ofFloat("scaleX", targetScale, 1),
                        PropertyValuesHolder.ofFloat("scaleY", targetScale, 1))
                .setDuration(duration)
                .start();
    }

    public static void focusIn(View v) {
        Log.e("animation_duangduang", "5");
        // Scales without hiding the background.
        applyFocusScale(v, false);
    }

    public static void applyFocusScale(final View v, boolean applyScale) {
        Log.e("animation_duangduang", "4");
        // Low-end devices skip the animation; the background is only set fully opaque, which also
        // undoes an earlier setAlpha(0).
        if (AppConfig.lowEndDevice) {
            final Drawable background = v.getBackground();
            if (background != null) {
                background.setAlpha(0xFF);
            }
        } else {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f).setDuration(200);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f).setDuration(200);
            // Control points (0.2, 0, 0.2, 1) start fast and settle slowly, while focusOut's (0.8,
            // 0, 0.8, 1) start slowly instead.
            CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.2, 0, 0.2, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setInterpolator(interpolator);
            animatorSet.start();

            // The listener is added after start() yet still receives onAnimationEnd, so the
            // background returns to full alpha once the 200 ms scale ends.
            if (applyScale) {
                // hide the background until the scale animation has finished
                final Drawable background = v.getBackground();
                background.setAlpha(0);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        background.setAlpha(0xFF);
                    }
                });
            }
        }
    }

    public static void focusOut(final View v) {
        // Mirrors applyFocusScale: low-end devices had no scale applied, so there is nothing to
        // reverse.
        if (!AppConfig.lowEndDevice) {
            Log.e("animation_duangduang", "1");
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.05f, 1f).setDuration(200);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.05f, 1f).setDuration(200);
            CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.8, 0, 0.8, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setInterpolator(interpolator);
            animatorSet.start();
        }
    }
}
