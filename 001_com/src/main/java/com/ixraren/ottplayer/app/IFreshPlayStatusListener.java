/*
 * Callbacks a caller implements to follow ad requests, the ad countdown and main playback;
 * onStatus and onEvent pass an int code together with the current MediaPlayInfo.
 */
package com.ixraren.ottplayer.app;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.Program;

import java.util.HashMap;

public interface IFreshPlayStatusListener {
    void adCountDown(int i);

    void adCountDownFinish();

    void adNonExistent();

    void adRequestBegin();

    void adRequestError(AdStatisticsFields adStatisticsFields);

    /**
     * On success, each Program is paired with the FreshAdBean found for it.
     */
    void adRequestSuccess(String str, HashMap<Program, FreshAdBean> hashMap);

    void onDataPrepared(MediaPlayInfo mediaPlayInfo);

    void onError(MediaPlayInfo mediaPlayInfo, SdkError sdkError);

    void onEvent(int i, MediaPlayInfo mediaPlayInfo);

    void onStatus(int i, MediaPlayInfo mediaPlayInfo);
}
