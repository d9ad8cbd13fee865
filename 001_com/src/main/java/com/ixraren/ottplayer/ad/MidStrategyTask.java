/*
 * A Runnable that fetches the mid-roll strategy infos for a vid and client id through AdService
 * and passes them to AdControlManager.sendMidStrategy. The cancel flag is read only after the
 * fetch returns, so a cancel during the fetch drops the result. A null result is dropped too.
 */
package com.ixraren.ottplayer.ad;

import android.content.Context;

import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;

import java.util.ArrayList;

/**
 * Fetches the mid-roll slots of a program off the player's thread and hands them to the ad
 * manager, unless the manager was torn down meanwhile.
 */
class MidStrategyTask implements Runnable {
    private final AdControlManager manager;
    private final Context context;
    private final String vid;
    private final String clientId;

    MidStrategyTask(AdControlManager manager, Context context, String vid, String clientId, String vvid) {
        this.manager = manager;
        this.context = context;
        this.vid = vid;
        this.clientId = clientId;
    }

    @Override
    public void run() {
        ArrayList<MidrollStrategyInfo> infos = AdService.get(context).getMidrollStrategyInfos(vid, clientId);
        if (!manager.isMidStrategyCanceled && infos != null) {
            manager.sendMidStrategy(infos);
        }
    }
}
