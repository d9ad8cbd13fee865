/*
 * Two no-argument callbacks, one for each horizontal direction, that an item view can implement.
 */
package com.ixraren.tvsports.brand.weight;

public interface FindAnimator {

    void findLeft();

    void findRight();
}
