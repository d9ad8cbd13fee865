/*
 * Implements ITvManager with bodies that change nothing. getTask answers null and config answers
 * false, so a caller that tries config first, as TvTaskPlayer.doConfig does, always goes on to its
 * own handling.
 */
package com.ixraren.wallpaperplayer.tv;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.player.IPlayTask;
import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.MediaDisplayView;

public class TvService implements ITvManager {

    @Override
    public void insertDisplay(MediaDisplayView display) {
    }

    @Override
    public void removeDisplay(MediaDisplayView display) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void lockMediaInput() {
    }

    @Override
    public void unlockMediaInput() {
    }

    @Override
    public void selectTvInput(TaskPlayer task, PlayInfo info) {
    }

    @Override
    public IPlayTask getTask(IPlayTask task) {
        return null;
    }

    @Override
    public <E> boolean config(PropConfigurableKey<E> key, E value) {
        return false;
    }
}
