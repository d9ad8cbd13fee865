/*
 * Provides a TaskPlayer that does nothing. start, stop and canResume always report true,
 * onInfoUpdated reports false, and state, event and error callbacks are ignored. The URL
 * constructor wraps the URL in a NullPlayTask.
 */
package com.ixraren.wallpaperplayer.player;

import com.ixraren.base.prop.PropKey;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayStatus;

public class NullTaskPlayer extends TaskPlayer {

    public NullTaskPlayer(String url) {
        this(new NullPlayTask(url));
    }

    public NullTaskPlayer(IPlayTask task) {
        super(task);
    }

    @Override
    public boolean canResume() {
        return true;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void onStateChangeTo(PlayInfo info, PlayStatus.ProgramState state) {

    }

    @Override
    public boolean onInfoUpdated(PlayInfo info, PropKey<?> key) {
        return false;
    }

    @Override
    public void onEvent(PlayInfo info, int type, int arg) {

    }

    @Override
    public void onError(PlayInfo info, String message, int code) {

    }
}
