/*
 * Single-method callback that is notified when a view has been dismissed.
 */
package com.ixraren.ottplayer.external;

public interface IViewDissmissedListener {
    void onViewDissmissed();
}
