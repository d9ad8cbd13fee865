/*
 * Declares what a TV manager offers to players and views: it registers and drops display views,
 * locks playback and media input, picks a TV input for a player and its play, resolves a play task
 * and takes typed configuration values.
 */
package com.ixraren.wallpaperplayer.tv;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.player.IPlayTask;
import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.MediaDisplayView;

public interface ITvManager {

    void insertDisplay(MediaDisplayView display);

    void removeDisplay(MediaDisplayView display);

    void lock();

    void unlock();

    void lockMediaInput();

    void unlockMediaInput();

    void selectTvInput(TaskPlayer task, PlayInfo info);

    IPlayTask getTask(IPlayTask task);

    <E> boolean config(PropConfigurableKey<E> key, E value);
}
