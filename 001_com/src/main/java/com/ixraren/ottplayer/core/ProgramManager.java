/*
 * Contract that the scene controller uses to drive playback: lifecycle calls, queue operations
 * such as offer, offerAll, remove, replay and playNext, and queries for position, duration and
 * speed. start, addStatusListener and setView return the manager so calls can be chained, and
 * BaseSceneController registers itself as the status listener in its constructor.
 */
package com.ixraren.ottplayer.core;

import com.ixraren.ottplayer.videoview.BaseVideoView;
import com.ixraren.protocols.iplayer.BaseStatusListener;
import com.ixraren.protocols.iplayer.MediaPlayInfo;

import java.util.List;

public interface ProgramManager {
    ProgramManager start();

    void pause();

    void resume();

    void stop();

    void release();

    void remove(MediaPlayInfo mpi);

    void playNext(MediaPlayInfo current, MediaPlayInfo next);

    void setVolume(float v);

    void seekTo(int sec);

    ProgramManager addStatusListener(BaseStatusListener playStatusListener);

    int getSpeed();

    int getPosition();

    void setPlaybackSpeed(float speed);

    int getDuration();

    void offerAll(List<MediaPlayInfo> mpiList);

    void offer(MediaPlayInfo mpi);

    void replay(MediaPlayInfo mpi);

    void command(int command);

    void changeEngine(int engIndex);

    ProgramManager setView(BaseVideoView surface);
}
