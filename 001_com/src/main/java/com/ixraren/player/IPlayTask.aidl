package com.ixraren.player;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

interface IPlayTask {
    String getUrl();
    PlayPackage getBasePackage();
    PlayPackage getPackage(in PlayInfo info);
    PlayProgram getProgram(int index, in PlayInfo info);
    boolean cancel(int spec);
    void onStatusChange(in PlayStatus status);
    PlayStatus.DataStatus getDataStatus(int spec);
    void onEvent(int what, int extra);
}
