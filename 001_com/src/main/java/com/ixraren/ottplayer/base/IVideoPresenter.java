/*
 * Extends IBasePresenter with playback control, switching of definition, scale and engine, and the
 * host's life-cycle callbacks.
 */
package com.ixraren.ottplayer.base;

import com.ixraren.protocols.iplayer.IPlayer;

import java.util.List;

/**
 * The play logic behind a player view: playback control, definitions, scales and engines.
 */
public interface IVideoPresenter extends IBasePresenter {
    void play(String url);

    void pause(boolean shouldPause);

    void resume();

    void stop();

    void release();

    void restartPlay();

    /**
     * msec is the target position in milliseconds, and seekType selects how the seek is made.
     */
    void seekTo(int msec, int seekType);

    int getDuration();

    int getSpeed();

    void changeFt(IPlayer.Definition definition);

    void changeScaleType(String scale);

    List<String> getScaleList();

    void setEngine(int engine);

    String[] getEngineNames();

    void sendPauseAdDAC(int pauseAdSource);

    /**
     * onPause, onStop and onDestroy are host life-cycle hooks, separate from pause, stop and
     * release.
     */
    void onPause();

    void onStop();

    void onDestroy();
}
