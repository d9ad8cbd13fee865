/*
 * Keeps a station logo in step with playback. For on-demand media it hands the source bean
 * straight to the cinema staff. For live media it polls a logo service and shows a result only
 * when its update time is newer than the last one shown. A Handler drives the polling: each
 * message runs getLiveLogo, which queries and then reschedules itself, so the chain runs until
 * remove clears the handler or no program is available. inlay and remove toggle isShowing, which
 * decides whether a response is shown.
 */
package com.sn.ott.cinema.curtain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.databean.LiveLogoBean;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.cinema.remote.livelogo.LiveLogoReader;
import com.sn.ott.cinema.remote.livelogo.LiveLogoReaderListener;
import com.sn.ott.cinema.utils.CinemaLog;

import java.util.HashMap;

public abstract class BaseLogoCurtain extends iCurtain {
    /**
     * Update time of the last logo shown; -1 means none yet, so the first live response carrying
     * data is accepted.
     */
    private long lastUpdateTime = -1;
    /**
     * Interval between live polls: 5 × 60 × 1000 = 300000 ms, read again at each reschedule.
     */
    public static int UPDATE_DELAY_TIME = 5 * 60 * 1000; //5分钟定时更新时间

    private boolean isShowing;

    /**
     * Every message, whatever its what value, runs one poll after default dispatch.
     */
    private Handler mLogoHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            getLiveLogo();
        }
    };

    public BaseLogoCurtain(Context context) {
        super(context);
    }

    @Override
    public void onReady(MediaPlayInfo info) {
        super.onReady(info);
        if (info != null && info.ppMediaSourceBean instanceof PPMediaSourceBean) {
            PPMediaSourceBean bean = (PPMediaSourceBean) info.ppMediaSourceBean;
            if (info.mediaType == MediaType.VOD && info.ppMediaSourceBean instanceof PPMediaSourceBean) {
                //点播
                Cinema.getCinemaStaff().showVodLogoView(bean);
            } else if (info.mediaType == MediaType.LIVE && info.ppMediaSourceBean instanceof PPMediaSourceBean) {
                //直播
                lastUpdateTime = -1;
                // Resetting the time and clearing the queue makes a new live source start one
                // fresh chain, with its first poll 100 ms later.
                mLogoHandler.removeCallbacksAndMessages(null);
                mLogoHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    @Override
    public void inlay(ViewGroup parent) {
        isShowing = true;
    }

    @Override
    public void remove(ViewGroup parent) {
        isShowing = false;
        mLogoHandler.removeCallbacksAndMessages(null);
    }

    public void getLiveLogo() {
        CinemaLog.e(this, "LiveLogoReader getLiveLogo. hall:" + Cinema.getCinemaStaff().getCurrentHall());

        HashMap map = new HashMap<>();
        // Without a current hall and program nothing is queried and nothing is rescheduled, so
        // polling stops until the next live onReady.
        if (Cinema.getCinemaStaff().getCurrentHall() != null) {
            CinemaProgram program = Cinema.getCinemaStaff().getCurrentHall().getProgram();
            if (program != null) {
                map.put("program_id", program.videoParams.get("sectionId"));
                map.put("competition_id", program.getCompetitionId());
                LiveLogoReader reader = new LiveLogoReader(map);
                reader.queryData(new LiveLogoReaderListener() {
                    @Override
                    public void querySucceed(LiveLogoBean bean) {
                        CinemaLog.e(BaseLogoCurtain.this, "LiveLogoReader query success previousUpdateTime:" + lastUpdateTime + " isShowing:" + isShowing);
                        if (!isShowing || bean == null || bean.getData() == null) {
                            return;
                        }
                        // Responses that are not newer are dropped: after showing time 1000, a
                        // later poll that returns 1000 changes nothing.
                        if (lastUpdateTime < bean.getData().getLastUpdateTime()) {
                            lastUpdateTime = bean.getData().getLastUpdateTime();
                            Cinema.getCinemaStaff().showLiveLogoView(bean);
                        }
                    }

                    @Override
                    public void queryFailed(int errorCode, String errorMessage, String url) {
                        CinemaLog.e(BaseLogoCurtain.this, "LiveLogoReader query failed with " + errorMessage + " url:" + url);
                    }
                });

                // Rescheduled as soon as the query is sent, not when its result arrives, so failed
                // queries keep the five-minute cycle going.
                mLogoHandler.removeCallbacksAndMessages(null);
                mLogoHandler.sendEmptyMessageDelayed(0, UPDATE_DELAY_TIME);
            }
        }
    }

    @Override
    public boolean canShowOverView() {
        return true;
    }
}
