/*
 * Holds an item's span count, position and title, set once through the protected constructor.
 */
package com.ixraren.tvsports.activity.home;

public class ItemParams {

    private int spanCount;
    private int position;
    private String title;

    protected ItemParams(int spanCount, int position, String title) {
        this.spanCount = spanCount;
        this.position = position;
        this.title = title;
    }
}
