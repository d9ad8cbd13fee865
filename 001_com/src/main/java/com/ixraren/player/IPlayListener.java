/*
 * Callbacks keyed by play provider for task switches, status changes and coded events with an
 * extra value.
 */
package com.ixraren.player;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;

public interface IPlayListener {

    void onTaskSwitch(PlayProvider provider, ITaskPlayer player);

    void onStatusChange(PlayProvider provider, PlayStatus status);

    void onEvent(PlayProvider provider, int code, int extra);

}
