package com.ixraren.ottplayer.base;

/**
 * base presenter interface.
 */
public interface IBasePresenter {
    /**
     * Starts the presenter's work.
     */
    void start();
}
