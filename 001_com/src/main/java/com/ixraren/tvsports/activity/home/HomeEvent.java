/*
 * ItemParams subtype that can only be built through create(), which passes spanCount, position and
 * title straight to the private constructor.
 */
package com.ixraren.tvsports.activity.home;

public class HomeEvent extends ItemParams{

    /**
     * 创建一个HomeEvent对象
     */
    private HomeEvent(int spanCount, int position, String title) {
        super(spanCount, position, title);
    }

    public static HomeEvent create(int spanCount, int position, String title){
        return new HomeEvent(spanCount, position, title);
    }
}
