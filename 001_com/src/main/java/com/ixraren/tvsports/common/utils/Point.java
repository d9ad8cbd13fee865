/*
 * A mutable pair of pixel coordinates that can be copied.
 */
package com.ixraren.tvsports.common.utils;

/**
 * A position on screen, in pixels.
 */
public class Point implements Cloneable {
    public int x;
    public int y;

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Object clone() {
        Point p = new Point();
        p.set(x, y);
        return p;
    }
}
