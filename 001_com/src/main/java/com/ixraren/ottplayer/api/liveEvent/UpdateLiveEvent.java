/*
 * Polls live-event data for one match through a Handler on the constructing thread's Looper. start
 * posts an immediate message, and each fetch re-posts itself with a one-minute delay, so polling
 * continues until stop or reset removes the pending message. Each response is checked for data and
 * a non-empty event list before it reaches the listener, with a time span computed from the play
 * parameters. setMatchId, setPlayParam and setRequestResulListener must be called before start,
 * because the fetch reads all three.
 */
package com.ixraren.ottplayer.api.liveEvent;

import android.os.Handler;
import android.os.Message;

import com.ixraren.ottplayer.api.carousel.LiveEventImp;
import com.ixraren.ottplayer.api.carousel.contract.LiveEventInfoCallback;
import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.utils.DateUtil;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class UpdateLiveEvent {

    public static final String TAG = UpdateLiveEvent.class.getSimpleName();
    private static final int MSG_START_GET_LIVE_EVENT = 1;
    /**
     * 1 * 60 * 1000 = 60000 ms between polls.
     */
    private static final int DELAYED_TIME = 1 * 60 * 1000;
    private RequestResulListener mRequestResulListener;
    private LogoHandler logoHandler;
    private boolean mRunning = false;
    private long mTimeSpan;
    private HashMap<String, String> mPlayParam;
    private long liveStartTime;
    private String mMatchId;

    public UpdateLiveEvent() {
        logoHandler = new LogoHandler(this);
    }
    /**
     * Messages are ignored once the weakly referenced owner has been collected.
     */
    private class LogoHandler extends Handler {
        private WeakReference<UpdateLiveEvent> selfView;

        public LogoHandler(UpdateLiveEvent view) {
            selfView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("VIEW--", "[UpdateLiveEvent][dispatchMessage()] ");
            if (selfView == null || selfView.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START_GET_LIVE_EVENT:
                    // Clearing pending copies before fetching keeps at most one queued poll,
                    // because the fetch queues the next one.
                    removeMessages(MSG_START_GET_LIVE_EVENT);
                    getLiveEventInfo();
            }

        }
    }

    public void setMatchId(String id) {
        mMatchId = id;
        LogUtils.d(TAG, "[UpdateLiveEvent.setMatchId()][id] = " + mMatchId);
    }

    /**
     * Clearing the id after stopping makes later start calls do nothing until setMatchId is called
     * again.
     */
    public void reset(){
        LogUtils.d(TAG, "[UpdateLiveEvent.reset()] = " );
        stop();
        mMatchId = null;
    }

    public interface RequestResulListener {

        void onRequestSuccess(LiveEventBean data);

        void onRequestFail(String msg);
    }

    public void setRequestResulListener(RequestResulListener listener) {
        mRequestResulListener = listener;
    }

    /**
     * The next poll is queued as soon as the request is issued, whatever the result, so a slow
     * response does not stretch the one-minute cycle.
     */
    private void getLiveEventInfo() {
        LogUtils.d(TAG, "[UpdateLiveEvent.getLiveEventInfo()][id] = " + mMatchId);
        LiveEventImp liveEventImp = new LiveEventImp();
        String appver = null;
        String channel_id = null;
        if(mPlayParam != null){
            appver = mPlayParam.get("appver");
            channel_id = mPlayParam.get("channel_id");
        }
        liveEventImp.getLiveEvent(mMatchId, appver, channel_id, new LiveEventInfoCallback() {
            @Override
            public void onSuccess(Object data) {
                LiveEventBean bean = (LiveEventBean) data;
                // A null data block, a null list and an empty list each report a different
                // failure. Only a non-empty list reports success.
                if (bean.getData() == null ) {
                    mRequestResulListener.onRequestFail("当前赛事没有赛事数据");
                } else {
                    List<LiveEventBean.DataBean.ListBean> list = bean.getData().getList();
                    if (list == null) {
                        mRequestResulListener.onRequestFail("赛事事件为空");
                    } else if(list.size()<1){
                        mRequestResulListener.onRequestFail("当前赛事没有事件");
                    } else {

                        initTimeSpan();
                        bean.setTimeSpan(mTimeSpan);

                        mRequestResulListener.onRequestSuccess(bean);
                    }
                }

            }

            @Override
            public void onFailed(SdkError e) {
                LogUtils.d(TAG, "[UpdateLiveEvent.java:onFail()] = " + e.getErrorMsg());
                mRequestResulListener.onRequestFail(e.getErrorMsg());

            }
        });

        logoHandler.sendEmptyMessageDelayed(MSG_START_GET_LIVE_EVENT, DELAYED_TIME);
    }

    public void setPlayParam(HashMap<String, String> playParam){
        mPlayParam = playParam;
    }

    public void setLiveStartTime(long liveStartTime){
        this.liveStartTime = liveStartTime;
    }

    /**
     * A positive liveStartTime is multiplied by 1000 before being passed as a string, so 1000
     * becomes "1000000". Otherwise the live_start_time parameter is passed as is. Without play
     * parameters, mTimeSpan keeps its previous value, which starts at 0.
     */
    private void initTimeSpan() {
            if(mPlayParam != null){
                String param = mPlayParam.get("match_start_time");
                if(liveStartTime>0){
                    mTimeSpan = DateUtil.getTimeSpan(String.valueOf(liveStartTime*1000),param);
                }else{
                    mTimeSpan = DateUtil.getTimeSpan(mPlayParam.get("live_start_time"),param);
                }

             LogUtils.d("VIEW--", "[initTimeSpan]mTimeSpan: " + mTimeSpan);
             }
         }

    /**
     * This is ignored while already running or without a match id, so repeated calls never queue a
     * second poll.
     */
    public void start() {
        LogUtils.d(TAG, "[UpdateLiveEvent][start()] mRunning = " + mRunning+"MatchId=="+mMatchId);
        if (!mRunning && mMatchId != null && !mMatchId.isEmpty()) {
            mRunning = true;
            logoHandler.sendEmptyMessage(MSG_START_GET_LIVE_EVENT);
        }
    }

    /**
     * Unlike start, this ignores mRunning and drops any pending poll before fetching at once,
     * which restarts the one-minute cycle from now.
     */
    public void restStart() {
        LogUtils.d(TAG, "[UpdateLiveEvent][restStart()] mRunning = " + mRunning+"MatchId=="+mMatchId);
        if ( mMatchId != null && !mMatchId.isEmpty()) {
            mRunning = true;
            logoHandler.removeMessages(MSG_START_GET_LIVE_EVENT);
            logoHandler.sendEmptyMessage(MSG_START_GET_LIVE_EVENT);
        }
    }

    /**
     * Pending polls are removed only when the running flag is set.
     */
    public void stop() {
        LogUtils.d(TAG, "[UpdateLiveEvent][stop()]  mRunning = " + mRunning);
        if (mRunning) {
            mRunning = false;
            logoHandler.removeMessages(MSG_START_GET_LIVE_EVENT);
        }
    }

    public boolean isRunning() {
        return mRunning;
    }
}
