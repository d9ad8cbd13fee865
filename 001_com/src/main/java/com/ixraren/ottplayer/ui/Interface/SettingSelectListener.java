/*
 * Receives choices made in the playback settings menu: scale, bitrate, play order, auto-skip and
 * player engine.
 */
package com.ixraren.ottplayer.ui.Interface;

import com.ixraren.playerservice.iplayer.IPlayer;

public interface SettingSelectListener {
	void onScaleSelected(IPlayer.Scale scale);
	void onFtSelected(int index);
	void onOrderSelected(int index);
	void isAutoSkip(boolean b);
	void onEngineChanged(int index, String engine);
}
