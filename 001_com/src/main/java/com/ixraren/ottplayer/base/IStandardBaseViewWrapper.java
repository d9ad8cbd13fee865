package com.ixraren.ottplayer.base;

/**
 * The player view the app hands to OTTPlayerManager.initPlayer.
 */
public interface IStandardBaseViewWrapper extends IBaseView {
    void finishNatantAdPlay();
}
