/*
 * Callback through which a play provider's new status reaches each listener registered for status
 * changes.
 */
package com.ixraren.player;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;

/**
 * Listener for status changes only; registered with PlayTaskBox.addPlayStatusChangeListener.
 */
public interface PlayStatusChangeListener {

    void onStatusChange(PlayProvider provider, PlayStatus status);
}
