/*
 * Receives choices made in a settings menu: a definition, scale, order or engine choice, and an
 * auto-skip flag.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import com.ixraren.protocols.iplayer.IPlayer;

public interface SettingSelectListener {

    public void onFtSelected(IPlayer.Definition ft);

    public void onScaleSelected(int position,String ss);

    public void onOrderSelected(int position);

    public void isAutoSkip(boolean b);

    public void onEngineChanged(int position,String ss);

}
