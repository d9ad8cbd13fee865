/*
 * Float-argument form of CubicBezierInterpolator. The values are widened to double and the curve
 * is the same.
 */
package com.ixraren.protocols.utils;

/**
 * Easing curve given by the control points of a cubic Bezier, with float arguments.
 */
public class EaseCubicInterpolator extends CubicBezierInterpolator {
    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
