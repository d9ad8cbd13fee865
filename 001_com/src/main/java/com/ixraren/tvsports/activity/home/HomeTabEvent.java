/*
 * Event that carries a tab index, built through of(index); the index field is public and can be
 * changed.
 */
package com.ixraren.tvsports.activity.home;

public class HomeTabEvent {

    public int index;

    protected HomeTabEvent(int index) {
        this.index = index;
    }

    public static HomeTabEvent of(int index){
        return new HomeTabEvent(index);
    }
}
