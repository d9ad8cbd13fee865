/*
 * Turns player status callbacks into java.util.Observable notifications; only buffering start and
 * end events from onEvent are forwarded, while onInfo and onStatus publish nothing.
 */
package com.ixraren.ottplayer.player.control.obseverbles;

import com.ixraren.ottplayer.player.control.job.ObserverInfo;
import com.ixraren.playerservice.iplayer.BaseStatusListener;
import com.ixraren.playerservice.iplayer.MediaPlayInfo;

import java.util.Observable;

public class VideoStatusListener extends Observable implements BaseStatusListener {
    @Override
    public void onEvent(int what, MediaPlayInfo mediaPlayInfo) {
        ObserverInfo mInfo;
        // Codes 4 and 5 each become an ObserverInfo with what 10086 and arg1 holding the original
        // code; any other code is dropped.
        switch (what){
            case 4: //开始缓冲
                mInfo = ObserverInfo.getObseverInfo();
                mInfo.what = 10086;
                mInfo.arg1 = 4;
                // setChanged must come before notifyObservers, otherwise Observable skips delivery
                // to its observers.
                setChanged();
                notifyObservers(mInfo);
                break;
            case 5://结束缓冲
                mInfo = ObserverInfo.getObseverInfo();
                mInfo.what = 10086;
                mInfo.arg1 = 5;
                setChanged();
                notifyObservers(mInfo);
                break;
        }
    }

    @Override
    public void onInfo(int what, int extra) {}

    @Override
    public void onStatus(int status, MediaPlayInfo mediaPlayInfo) {

    }
}
