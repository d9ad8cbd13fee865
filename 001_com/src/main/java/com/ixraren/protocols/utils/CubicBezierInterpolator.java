/*
 * Maps animation progress through a cubic Bezier curve. getInterpolation solves x(t) = input for
 * the curve parameter t by bisection and returns y(t). Both coordinates use the same bezier
 * helper, with the endpoints fixed at 0 and 1.
 */
package com.ixraren.protocols.utils;

import android.view.animation.Interpolator;

/**
 * Cubic Bezier timing curve from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as in CSS
 * cubic-bezier().
 */
public class CubicBezierInterpolator implements Interpolator {
    private final double x1, y1, x2, y2;

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * One coordinate of the curve with P0 = 0 and P3 = 1, so those terms drop out: 3(1-t)²t·p1 +
     * 3(1-t)t²·p2 + t³. With p1 = 1/3 and p2 = 2/3 it reduces to t.
     */
    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs at or beyond the ends are pinned to exactly 0 and 1, so bisection error never
        // moves the endpoints.
        if (input <= 0) {
            return 0;
        }
        if (input >= 1) {
            return 1;
        }
        // find t with x(t) = input by bisection, then answer y(t)
        double lo = 0, hi = 1, t = input;
        // Thirty halvings narrow t to within 2^-30, about 1e-9. Bisection relies on x(t) rising
        // with t, which holds when x1 and x2 lie in [0, 1].
        for (int i = 0; i < 30; i++) {
            t = (lo + hi) / 2;
            if (bezier(t, x1, x2) < input) {
                lo = t;
            } else {
                hi = t;
            }
        }
        return (float) bezier(t, y1, y2);
    }
}
