/*
 * Observer that turns video-status messages into view callbacks. update passes only messages whose
 * what is VIDEO_STATUS_WHAT to baseNotifyView, which acts on arg1 values 4 and 5 and ignores all
 * others.
 */
package com.ixraren.ottplayer.player.control.job;

import com.ixraren.ottplayer.base.IBaseView;

import java.util.Observable;
import java.util.Observer;

public class StatusViewJob extends Observable implements Observer {


    public int playType;

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public IBaseView mView;

    public StatusViewJob(IBaseView mView) {
        this.mView = mView;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument must be an ObserverInfo: another type throws ClassCastException and null
        // throws NullPointerException.
        ObserverInfo info = (ObserverInfo) arg;
        switch (info.what) {

            case ObserverbleTag.VIDEO_STATUS_WHAT:
                baseNotifyView(info);
                break;

            default:
                break;
        }
    }

    /**
     * arg1 holds the player status code; with a null view, or any code other than 4 or 5, nothing
     * happens.
     */
    public void baseNotifyView(ObserverInfo info) {
        switch (info.arg1) {
            // buffering started
            case 4:
                if (mView != null) {
                    mView.onBufferStart();
                }
                break;
            // buffering ended
            case 5:
                if (mView != null) {
                    mView.onBufferEnd(false);
                }
                break;
            default:
                break;
        }
    }

    public void notifyViewWithType(ObserverInfo info) {
        switch (info.arg1) {
            case 5:
                if (playType == 2) {
                }
                break;
            default:
                break;
        }
    }


}
