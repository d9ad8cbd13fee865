package com.ixraren.player;

import android.graphics.Rect;
import android.view.InputEvent;
import com.ixraren.base.prop.PropValue;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.core.PlayHistory;

interface IWallpaperPlayerManager {
    ITaskPlayer play(IPlayTask task);
    boolean remove(IPlayTask task);
    boolean dispatchInputEvent(in InputEvent event);
    boolean layout(int track, in Rect rect);
    PlayHistory[] getHistories(String id, long taskId, int count, int type);
    int removeHistories(String id, long taskId);
    boolean setConfig(String key, in PropValue value, boolean save);
    PropValue getConfig(String key, boolean using);
    PropValue getStaticInfo(String key);
}
