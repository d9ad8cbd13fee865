/*
 * Turns video player status, event and info callbacks into Msg notifications for the registered
 * observers, and first forwards the raw codes to an optional external callback. Each callback
 * stores its MediaPlayInfo weakly in info. buildMsg attaches that object, adds the play type and
 * appid from the params map to PLAYER_FSM_ERROR messages, and adds media props when videoProps is
 * set. Status 5 submits a progress loop to a single-thread executor. Each second the loop writes
 * position and duration into the info object, reports them to the progress listener and the
 * callback, and removes the player at the configured end position. The loop runs while mStatus is
 * 6, 8 or 5; destroy sets it to 1, which stops it.
 */
package com.ixraren.ottplayer.player.control.publisher;

import android.content.Context;

import com.ixraren.ottplayer.external.IControlProgress;
import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.BaseStatusListener;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoStatusPublisher extends Observable implements BaseStatusListener {

    private ExecutorService updateProgressThreadPool;
    private Runnable updateProgressbarRunable ;
    public  WeakReference<Context> contextRef;
    public IPlayer mPlayer;
    IControlProgress progressListener;
    WeakReference<MediaPlayInfo> info;
    private HashMap map;
    /**
     * Volatile because onStatus and destroy write it while the executor thread reads it in the
     * loop condition.
     */
    public volatile int mStatus;

    IPlayerStatusCallback statusCallback;

    public IPlayerStatusCallback getStatusCallback() {
        return statusCallback;
    }

    public void setStatusCallback(IPlayerStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void setPlayParamsMap(HashMap map) {
        this.map = map;
    }

    public VideoProps getVideoProps() {
        return videoProps;
    }

    public void setVideoProps(VideoProps videoProps) {
        this.videoProps = videoProps;
    }

    private VideoProps videoProps;

    public VideoStatusPublisher(ArrayList<IObserver> obs,
                                WeakReference<Context> contextRef,
                                IPlayer player,
                                IControlProgress progressListener) {
        addObserverList(obs);
        this.contextRef = contextRef;
        mPlayer = player;
        this.progressListener = progressListener;
    }

    public void destroy() {
        this.clearObserver();
        // 1 is none of 6, 8 or 5, so a running progress loop exits at its next condition check;
        // until then the mPlayer null check skips its work.
        mStatus = 1;
        mPlayer = null;
        updateProgressbarRunable = null;
        // With these cleared, a later runUpdateProgressThread would build a new executor and
        // runnable, but it returns early while mPlayer is null.
        updateProgressThreadPool = null;
    }

    /**
     * check player status,引起MediaPlayer对应状态事件变化
     * @param status
     */
    @Override
    public void onStatus(int status, MediaPlayInfo obj) {
        // Written first so the progress loop's condition sees the new status as early as possible.
        mStatus = status;

        LogUtils.i("PLAYER--", "[VideoStatusPublish][onStatus][status :" + status + "]");
        if( statusCallback!=null){
            statusCallback.onStatus(status,obj);
        }
        LogUtils.v("PLAYER--", "[VideoStatusPublish][onStatus][status :" + status + "," +
                "mediaPlayInfo:"+(obj == null?"null":obj.toString())+"]");

        // Replaced on every status and event call. A null obj leaves a reference whose get() is
        // null, so messages carry a null obj and the progress loop skips its body.
        info = new WeakReference<>(obj);

        // A status for which getByValue returns MsgCode.NULL produces no observer message, but it
        // still reached the callback above.
        MsgCode code = MsgCode.getByValue(status);
        if (MsgCode.NULL != code) {
            sendMsg(code);
        }

        // Every status 5 submits the progress loop again after refreshing the duration and end
        // position.
        if (status == 5) {
            runUpdateProgressThread();
        }
    }

    @Override
    public void onEvent(int event, MediaPlayInfo obj) {
        LogUtils.i("PLAYER--", "[VideoStatusPublish][onEvent][event:" + event + "]");
        if( statusCallback!=null){
            statusCallback.onEvent(event,obj);
        }

        info = new WeakReference<>(obj);

        // Only the event codes listed below produce messages; any other event goes only to the
        // callback.
        if (event == 17){
            sendMsg(MsgCode.VIEW_RESET);
        }
        if (event == 0) {
            sendMsg(MsgCode.EVENT_READY);
        }
        if (event == 4) {
            sendMsg(MsgCode.EVENT_BUFFER_START);
        }
        if (event == 5) {
            sendMsg(MsgCode.EVENT_BUFFER_END);
        }

        if(event  == 12){
            sendMsg(MsgCode.EVENT_SEEK_START);
        }

        if (event == 13) {
            sendMsg(MsgCode.EVENT_SEEK_END);
        }

        if(event  == 6){
            sendMsg(MsgCode.EVENT_CHANGE_FT_START);
        }

        if (event == 7) {
            sendMsg(MsgCode.EVENT_CHANGE_FT_END);
        }

        if(event  == 8){
            sendMsg(MsgCode.EVENT_CHANGE_ENG_START);
        }

        if (event == 9) {
            sendMsg(MsgCode.EVENT_CHANGE_ENG_END);
        }

        if( event == 14){
            sendMsg(MsgCode.EVENT_SURFACE_SIZE_CHANGE);
        }
    }

    @Override
    public void onInfo(int what, int i1) {
        LogUtils.i("PLAYER--","[VideoStatusPublish][onInfo][ what :" + what + "]");

        // Only what 11 produces a message, and onInfo forwards nothing to the callback.
        if( what == 11){
            sendMsg(MsgCode.VIEW_PROGRESS_WORK_FINISH);
        }
    }

    public void sendMsg(MsgCode code) {
        Msg message = buildMsg(code);
        this.setChanged();
        this.notifyObservers(message);
    }

    public Msg buildMsg(MsgCode code) {
        Msg msg = new Msg();
        msg.msgCode = code;
        // The referent may already be collected, in which case msg.obj is null and a log line
        // records it.
        if (info != null) {
            if(info.get() == null){
                LogUtils.i("PLAYER--","[VideoStatusPublish][buildMsg][ info.get() is null ]");
            }
            msg.obj = info.get();
        }

        // Only error messages carry the play type and appid; they are read by the keys "PLAY_TYPE"
        // and "appid".
        if (msg.msgCode == MsgCode.PLAYER_FSM_ERROR && map != null) { // play type, appid
            msg.obj1 = map.get("PLAY_TYPE");
            msg.obj2 = map.get("appid");
        }
        if (videoProps != null && info != null) {
            msg.obj4 = videoProps.setMediaProps(info != null ? info.get() : null);
        }
        return msg;
    }

    int totalVideoLength;
    int endPos;
    private void runUpdateProgressThread() {
        // Skips when there is no live info, no player, or the info's viewType is 3.
        if( info == null || info.get() == null||mPlayer == null || info.get().viewType == 3){
            LogUtils.i("PLAYER--", "[VideoStatusPublish][progress][runUpdateProgressThread][info==null||mplayer is null or this is ad won't run progress update threa]");
            return ;
        }

        // Re-read on each call into fields the reused runnable reads, so a later status 5
        // refreshes the duration and end position seen by the loop.
        totalVideoLength = mPlayer.getDuration();
        endPos = info.get().endPos.getValue();

        LogUtils.i("PLAYER--", "[VideoStatusPublish][progress][runUpdateProgressThread][videoLen:" + totalVideoLength  + ",endPos:"+endPos+"]");

        if (updateProgressThreadPool == null) {
            // A single-thread executor queues submissions, so a status 5 that arrives while a loop
            // is still running makes the same runnable run again after that loop exits.
            updateProgressThreadPool = Executors.newSingleThreadExecutor();
            LogUtils.i("PLAYER--", "[VideoStatusPublish][progress][runUpdateProgressThread][new thread pool]");
        }

        // Built once and reused; it reads the fields on each pass instead of capturing values.
        if (updateProgressbarRunable == null) {
            updateProgressbarRunable = new Runnable() {
                @Override
                public void run() {
                    // Do-while: one pass always runs, even if mStatus has already left 6, 8 and 5.
                    do {
                        if (info !=null && info.get() != null && mPlayer !=null &&info.get().viewType != 3) {
                            try {
                                int position = mPlayer.getPosition();
                                // The end check runs only below the duration: with
                                // totalVideoLength 600 and endPos 540, position 541 removes the
                                // player, while position 600 skips the check. An endPos of 0 or
                                // less disables it.
                                if( position <totalVideoLength){
                                    if( endPos > 0 && position>= endPos ) {

                                        // Only TAIL and PROBATION ends send the synthetic signal 9
                                        // before removal; other end kinds just remove the player.
                                        if( info.get().endPos == EndPos.TAIL
                                                ||info.get().endPos == EndPos.PROBATION){
                                            mPlayer.sendSignal(9); // fake completed status
                                            LogUtils.d("PLAYER--", "[progress][runUpdateProgressThread][status:" + mStatus + "][send fake status completed for tail or probation]");
                                        }
                                        LogUtils.d("PLAYER--", "[progress][runUpdateProgressThread][status:" + mStatus + "][mediaplayer stop with endPos"+ info.get().toString() +"]");
                                        mPlayer.remove();
                                    }
                                }
                                // While mStatus is 8 the loop keeps running but reports nothing.
                                if( mStatus != 8) {
                                    // Writes into the shared MediaPlayInfo, so anyone holding it
                                    // sees the live position and duration.
                                    info.get().currentPos = position;//实时更新 playinfo 对象的值，供外部获取
                                    info.get().duration = totalVideoLength;
                                    if( progressListener!=null){
                                        LogUtils.v("PLAYER--", "[progress][runUpdateProgressThread][status:" + mStatus + "][on progress callback" + info.get().toString()+"]");
                                        progressListener.onProgressUpdate(info.get());
                                    }
                                    if( statusCallback!=null){//provide the outside application to get the play params.
                                        // Progress reaches the external callback as event 16 with
                                        // the same info object.
                                        statusCallback.onEvent(16,info.get());
                                    }
                                }
                                LogUtils.v("PLAYER--", "[VideoStatusPublish][progress][runUpdateProgressThread][status:" + mStatus + "][log>>>duration=" + position + "]");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // The interrupt is swallowed; only mStatus decides whether the loop
                            // continues.
                            e.printStackTrace();
                        }
                    } while ((mStatus == 6)
                            || (mStatus == 8)
                            || (mStatus == 5));
                    LogUtils.d("PLAYER--", "[progress][runUpdateProgressThread][status:" + mStatus + "][progress thread died,with status:" + mStatus + "]");
                }
            };
        }
        LogUtils.d("PLAYER--", "[VideoStatusPublish][progress][runUpdateProgressThread][execute thread]");
        updateProgressThreadPool.execute(updateProgressbarRunable);
    }
}
