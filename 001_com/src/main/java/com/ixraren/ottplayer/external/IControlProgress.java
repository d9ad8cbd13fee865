package com.ixraren.ottplayer.external;

import com.ixraren.protocols.databean.MediaPlayInfo;

/**
 * Progress of the playing program, and the pause/forward requests raised from it. The task types
 * tell a control-driven pause or forward from a user one.
 */
public interface IControlProgress {
    int UNKNOW = -1;
    int PAUSE = 12300;
    int FORWARD = 12301;

    default void controlProgress(boolean isPause, String forwardId) {
    }

    default void onProgressUpdate(MediaPlayInfo info) {
    }
}
