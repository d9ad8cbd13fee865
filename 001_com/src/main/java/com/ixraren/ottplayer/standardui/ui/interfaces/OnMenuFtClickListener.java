/*
 * Callback receiving an IPlayer.Definition through onFtSelected.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import com.ixraren.protocols.iplayer.IPlayer;

public interface OnMenuFtClickListener {
    void onFtSelected(IPlayer.Definition  definition);
}
