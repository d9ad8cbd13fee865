/*
 * Extends IBaseView with pairs of calls: a query that says whether a panel or toast is showing,
 * and a call that shows or hides it.
 */
package com.ixraren.ottplayer.base;

import android.graphics.Bitmap;

/**
 * The player view of live play: activate info, play settings, hints and toasts.
 */
public interface ILiveVideoView extends IBaseView {
    boolean isActivateViewShow();

    void showActivateView(boolean show);

    boolean isPlaySettingViewShow();

    void showPlaySetting(boolean show);

    boolean isHintShow();

    void showHintView(boolean show);

    boolean isBufferingStuckToastShow();

    /**
     * timeOut goes with show; its unit is not fixed here.
     */
    void showBufferingStuckToast(boolean show, int timeOut);

    void showNetworkUnAvailableToast(boolean show, int timeOut);

    void showImageAd(boolean show, Bitmap imageBitmap);

    void showSwitchStartToast();

    void showSwitchEndToast();
}
