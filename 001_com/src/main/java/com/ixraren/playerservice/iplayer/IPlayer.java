/*
 * Control surface the logic layer uses for playback. init picks an engine by index and play starts
 * a MediaPlayInfo. The other calls pause, resume, seek, or change ft or scale, and stop, reset,
 * release and destroy take the player down.
 */
package com.ixraren.playerservice.iplayer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A player the logic layer drives: PPTVPlayerImp on a SurfaceHolder, or BaseTvVideoView.
 */
public interface IPlayer {

    /**
     * Picture scale; the ordinal is what PptvMediaPlayer.changeScale and the saved preference use
     * (0 stretches to the full screen, 1 keeps the ratio).
     */
    enum Scale {
        FULL_SCREEN, SCALE_SCREEN,
    }

    /**
     * Handed to init by the app's configuration (UserAppConfig.callback).
     */
    interface OnCreateMediaPlayerCallback {
    }

    boolean init(Context context, OnCreateMediaPlayerCallback callback, int engIndex);

    void setEngine(int engIndex);

    String[] getEngineName();

    int getSpeed();

    int getCurrentStatus();

    void play(MediaPlayInfo info);

    void remove(boolean needStop);

    void pause();

    void resume();

    void changeFt(int ft);

    void changeScale(Scale scale);

    /**
     * Scale by name, as the scale menu hands it on.
     */
    default void changeScale(String scale) {
        // Scale.valueOf throws IllegalArgumentException for a name that is not a Scale, such as
        // "full", and NullPointerException for null.
        changeScale(Scale.valueOf(scale));
    }

    /**
     * The names of the scales, indexed by ordinal.
     */
    default List<String> getScaleList() {
        // A new list is built on each call, in ordinal order: index 0 is FULL_SCREEN, index 1
        // SCALE_SCREEN.
        List<String> list = new ArrayList<String>();
        for (Scale scale : Scale.values()) {
            list.add(scale.name());
        }
        return list;
    }

    int getPostion();

    int getDuration();

    int seekTo(int msec);

    void release();

    void reset();

    void stop();

    void destroy();
}
