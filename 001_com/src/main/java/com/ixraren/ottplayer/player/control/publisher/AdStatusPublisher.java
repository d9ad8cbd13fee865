/*
 * Relays ad player callbacks: each status and event goes to an optional external callback with its
 * code raised by 1000, and statuses 6, 9 and 2 become AD_PLAYER_FSM_STARTED,
 * AD_PLAYER_FSM_COMPLETED and AD_PLAYER_FSM_ERROR messages for the registered observers. Status 6
 * also starts an OnLineAdProgressThread. That thread posts the player's duration and position to a
 * weakly held handler once per second while the player reports status 6, 8 or 5. The handler can
 * be replaced with setOnLineAdHandler, and adPosition rides along as arg1 of the started message.
 */
package com.ixraren.ottplayer.player.control.publisher;

import android.os.Handler;
import android.os.Message;

import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.BaseStatusListener;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdStatusPublisher extends Observable implements BaseStatusListener {

    public IPlayer mPlayer;
    /**
     * Copied into arg1 of the AD_PLAYER_FSM_STARTED message; nothing in this class assigns it.
     */
    public  int adPosition;

    public AdStatusPublisher(ArrayList<IObserver> obs, IPlayer player, Handler onLineADHandler) {
        addObserverList(obs);
        mPlayer = player;
        // Held weakly so this publisher does not keep the handler alive; once it is cleared,
        // status 6 starts no progress thread.
        mOnLineAdHandlerReference = new WeakReference<>(onLineADHandler);
    }

    public IPlayerStatusCallback getStatusCallback() {
        return statusCallback;
    }

    public void setStatusCallback(IPlayerStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    private  IPlayerStatusCallback statusCallback;

    /**
     * check player status,引起MediaPlayer对应状态事件变化
     * @param status
     */
    @Override
    public void onStatus(int status, MediaPlayInfo obj) {
        LogUtils.i("PLAYER--", "[AdStatusPublish][onStatus][status :" + status + "]");

        if(statusCallback!=null){
            // Codes are offset before forwarding, so status 6 reaches the callback as 1006;
            // VideoStatusPublisher forwards its codes unchanged.
            statusCallback.onStatus(status+1000,obj);
        }

        if ( status == 6) {// change the state
            Msg msg = new Msg();
            msg.obj = obj;
            msg.arg1 = adPosition;
            msg.msgCode = MsgCode.AD_PLAYER_FSM_STARTED;
            this.setChanged();
            this.notifyObservers(msg);
            // Each status 6 callback starts a new thread, so repeated status 6 reports give one
            // polling thread per report.
            startOnLineCountDownThread();
        }

        if( status == 9){
            Msg msg = new Msg();
            msg.obj = obj;
            msg.msgCode = MsgCode.AD_PLAYER_FSM_COMPLETED;
            this.setChanged();
            this.notifyObservers(msg);
        }

        if(status == 2){
            Msg msg = new Msg();
            msg.obj = obj;
            msg.msgCode = MsgCode.AD_PLAYER_FSM_ERROR;
            this.setChanged();
            this.notifyObservers(msg);
        }
    }

    @Override
    public void onEvent(int event,  MediaPlayInfo obj) {
        if( statusCallback!=null){
            statusCallback.onEvent(event+1000,obj);
        }
    }

    private WeakReference<Handler> mOnLineAdHandlerReference;

    private void startOnLineCountDownThread() {
        if ( mOnLineAdHandlerReference.get()  != null) {
            LogUtils.v("PLAYER--", "[progress][runUpdateProgressThread][startOnLineCountDownThread]");
            // The thread gets this WeakReference object itself, so a later setOnLineAdHandler does
            // not redirect a thread that is already running.
            OnLineAdProgressThread thread = new OnLineAdProgressThread(mPlayer, mOnLineAdHandlerReference);
            thread.start();
        }
    }

    public void setOnLineAdHandler(Handler handler){
        // Only threads started after this call use the new handler.
        mOnLineAdHandlerReference = new WeakReference<>(handler);
    }

    @Override
    public void onInfo(int i, int i1) {

    }

    /**
     * Polls the player once per second and posts what=0 messages, with duration in arg1 and
     * position in arg2, while the player reports status 6; it keeps looping without posting while
     * the status is 8 or 5.
     */
    public static class OnLineAdProgressThread extends Thread {

        WeakReference<IPlayer> mPlayerReference ;
        WeakReference<Handler> mHandlerReference;
        int mDuration;

        public OnLineAdProgressThread(IPlayer player, WeakReference<Handler> handlerReferencerence) {
            mPlayerReference = new WeakReference<>(player);
            mHandlerReference = handlerReferencerence;
            // Duration is read once here, so every message from this thread carries the same arg1.
            mDuration = player.getDuration();
        }

        @Override
       public void run() {
            int status = -1;
            // The body runs at least once; the loop continues only while the last read status is
            // 6, 8 or 5.
            do {
                try {
                    status = mPlayerReference.get().getCurrentStatus();
                    if (status == 6) {
                        Message uiMsg = mHandlerReference.get().obtainMessage();
                        uiMsg.what =  0;
                        uiMsg.arg1 = mDuration;
                        uiMsg.arg2 = mPlayerReference.get().getPosition();
                        mHandlerReference.get().sendMessage(uiMsg);
                    } else {
                        LogUtils.v("VIEW--", "[progress][runUpdateProgressThread][status:" + status + "][log>>>=progress  update won't send update msg with paused status]");
                    }

                    // Sets the one-second interval between polls.
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure ends the loop by forcing status to -1. This includes a
                    // NullPointerException when either weak reference has been cleared, and an
                    // interrupt during sleep.
                    status = -1;
                }
            } while (status == 6 ||
                    status == 8||
                    status == 5);
            LogUtils.i("VIEW--", "[progress][OnLineAdProgressThread][log>>>=progress thread died]");
        }
    }
}
