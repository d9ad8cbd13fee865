package com.ixraren.player;

import com.ixraren.base.prop.PropValue;
import com.ixraren.player.core.PlayStatus;

interface ITaskPlayer {
    PropValue getConfig(String key);
    boolean setConfig(String key, in PropValue value);
    PropValue getInfo(String key);
    boolean setInfo(String key, in PropValue value);
    PlayStatus getStatus();
    boolean pause();
    boolean resume();
    boolean toggle();
    boolean seekTo(int index, int msec);
    boolean clearError(int type);
}
