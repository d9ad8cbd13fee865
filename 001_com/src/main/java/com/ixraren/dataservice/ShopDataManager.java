/*
 * Reacts to Msg notifications for the shop video flow: it fetches VOD details or the carousel
 * listing, turns the chosen program into a ShopDataSourceBuilderImpl, and broadcasts the results
 * as new Msg codes. Channel selection and timer-driven program changes both lead into
 * getEpgBuilderByPlayId, which picks the program to play and hands it to confirmBuilderByBean.
 * That method notifies DATA_VID_CONFIRMED and stores videoProps, which the caller then attaches to
 * DATA_BUILDER_SUCCESS. When a live program is itself a VOD item, isVodInLive is set, the VOD
 * details are fetched, and a later play-type-1 build uses getVodBean instead of the channel
 * program. A Timer keyed to program begin and end times either advances to the next program or
 * reports the last one, and it relies on DATA_SHOP_CHANGE_TO_NEXT_TIMER having first set videoBean
 * and playParams.
 */
package com.ixraren.dataservice;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.dataservice.api.shop.ShopDataImp;
import com.ixraren.dataservice.api.shop.contract.ShopDataCallback;
import com.ixraren.ottplayer.entity.transaction.QueryResultBean;
import com.ixraren.dataservice.util.VideoUtil;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.ShopLiveBean;
import com.ixraren.protocols.databean.epg.bean.ShopVodBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.datasource.impl.ShopDataSourceBuilderImpl;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.error.NetError;
import com.ixraren.protocols.error.Type;
import com.ixraren.protocols.exception.BaseCodeException;
import com.ixraren.protocols.exception.PlayParameterErrorException;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.protocols.logger.Logger;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both observer and observable: incoming Msg objects arrive through update, and outgoing
 * ones mostly leave through sendMsg, each on its own new thread, so two outgoing messages can
 * reach observers in either order. DATA_VID_CONFIRMED and VIEW_SHOP_LIVE_LAST_PROGRAM are notified
 * directly on the current worker or Timer thread instead.
 */
public class ShopDataManager extends Observable implements IObserver<Msg> {

    public static final String TAG = "ShopDataManager";

    /**
     * Set only by DATA_SHOP_CHANGE_TO_NEXT_TIMER and read by the timer methods and changeToNext.
     * The VideoBean locals in update and the parameters of other methods shadow it.
     */
    private VideoBean videoBean;
    /**
     * Parameter map stored alongside videoBean; changeToNext writes video_id into it before
     * rebuilding, so the map keeps the last channel played.
     */
    private HashMap<String, String> playParams;
    private Context context;
    /**
     * Written by confirmBuilderByBean on each successful build and read right afterwards when
     * getEpgBuilderByPlayId composes DATA_BUILDER_SUCCESS.
     */
    private VideoProps videoProps;

    /**
     * True between finding a VOD item inside a live channel and the next play-type-1 build. That
     * build clears the flag. getVodBean and VideoUtil.setShopBuilderInfo both read it.
     */
    boolean isVodInLive = false;

    @Override
    public void update(Observable observable, final Msg msg) {

        // Initial load request. PLAY_TYPE is parsed with Integer.parseInt, so a missing or
        // non-numeric value throws NumberFormatException on the caller's thread before any message
        // goes out.
        if (msg.msgCode == MsgCode.DATA_VIDEO_BEAN_GET) {

            HashMap<String, String> params = (HashMap<String, String>) msg.obj;
            Logger.t(TAG).d(params);
            Context tempContext = (Context) msg.obj1;
            int playType = Integer.parseInt(params.get("PLAY_TYPE"));
            String appId = params.get("appid");

            LogUtils.i(TAG, "playType: " + playType);
            // Play type 0 fetches one VOD record by video_id, 1 fetches the carousel listing, and
            // any other value is ignored without a reply.
            switch (playType) {
                case 0:
                    String videoId = params.get("video_id");
                    getEpgDetail(0, videoId,appId);
                    break;

                case 1:
                    // The play type is passed on as the string "1", which a failure message
                    // carries back in str1.
                    getCarouselBean("" + playType, appId);
                    break;

                default:
                    break;
            }
        }

        // Rebuilds the data source for a known VideoBean taken from obj3, with the rate type from
        // arg1 and the definition from obj4.
        if (msg.msgCode == MsgCode.DATA_GET_EPGBUILDER_BY_ID) {
            HashMap<String, String> params = (HashMap<String, String>) msg.obj;
            Context tempContext = (Context) msg.obj1;
            SimpleVideoBean videoBean = null;
            if (msg.obj2 != null) {
                videoBean = (SimpleVideoBean) msg.obj2;
            }

            VideoBean realVideoBean = (VideoBean) msg.obj3;

            int rateType = msg.arg1;
            IPlayer.Definition definition = (IPlayer.Definition) msg.obj4;

            getEpgBuilderByPlayId(params, realVideoBean, definition, rateType);
        }

        if (msg.msgCode == MsgCode.DATA_SELECT_CAROUSE_CHANNEL) {
            VideoBean videoBean = (VideoBean) msg.obj;

            // Only shop beans are handled here; the early return also leaves the rest of update
            // unchecked for this message.
            if (!videoBean.isShopType) {
                return;
            }

            // arg1 is an index into the live channel list, and arg2 carries the rate type.
            int channelPos = msg.arg1;
            int rateType = msg.arg2;
            IPlayer.Definition definition = (IPlayer.Definition) msg.obj4;
            HashMap<String, String> map = (HashMap<String, String>) msg.obj2;

            epgSelectCarouseChannel(map, videoBean, channelPos, definition, rateType);
        }

        // shop
        if (msg.msgCode == MsgCode.DATA_SHOP_CHANGE_TO_NEXT_TIMER) {
            LogUtils.d(TAG,"[ShopDataManager][update][DATA_SHOP_CHANGE_TO_NEXT_TIMER]");
            // These three fields become the shared state for the timer; each such message replaces
            // them and restarts the timer from scratch.
            this.videoBean = (VideoBean)msg.obj;
            this.playParams = (HashMap<String,String>)msg.obj1;
            this.context = (Context)msg.obj2;
            int rateType = msg.arg1;
            IPlayer.Definition definition = (IPlayer.Definition) msg.obj4;
            initChangeToNextTimer(definition, rateType);
        }
        // Stopping playback only drops any pending program-change or last-program task.
        if (msg.msgCode == MsgCode.API_ON_STOP) {
            LogUtils.d(TAG,"[ShopDataManager][update][API_ON_STOP]");
            cancelChangeToNextTimer();
        }

        if (msg.msgCode == MsgCode.EVENT_SELF_DESTROY) {
            LogUtils.d(TAG,"[ShopDataManager][update][EVENT_SELF_DESTROY]");
            // Cancelling comes before clearObserver, so a pending task cannot fire for this
            // instance afterwards.
            cancelChangeToNextTimer();
            clearObserver();
        }
    }

    /**
     * Turns a channel index into a channel id by writing it into params["video_id"], where
     * getEpgBuilderByPlayId's play-type-1 branch picks it up. For example, channelPos 2 selects
     * the third channel's id. An index outside the list throws IndexOutOfBoundsException on the
     * caller's thread.
     */
    public synchronized void epgSelectCarouseChannel(HashMap<String, String> params, VideoBean videoBean, int channelPos, IPlayer.Definition definition, int rateType) {
        String channelId = null;

        channelId = videoBean.getShopLiveBean().result.getChannelList().get(channelPos).getChannelId();
        params.put("video_id", channelId);
        LogUtils.d(TAG, "[ShopDataManager][epgSelectCarouseChannel][channelId] = " + channelId);
        getEpgBuilderByPlayId(params, videoBean, definition, rateType);
    }

    /**
     * Does all its work on a new thread, so it returns at once. Results arrive only as messages: a
     * progress start, then DATA_BUILDER_SUCCESS, or a DATA_LOAD_FAIL sent from
     * confirmBuilderByBean.
     */
    public void getEpgBuilderByPlayId(final HashMap<String, String> params, final VideoBean videoBean, final
                                      IPlayer.Definition definition, final int rateType) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // This check runs on the worker thread, so the exception ends that thread before
                // the progress message is sent.
                if (videoBean == null) {
                    throw new PlayParameterErrorException("videoBean  data is invalid");
                }
                int playType = Integer.parseInt(params.get("PLAY_TYPE"));

                String appId = params.get("appid");
                LogUtils.i(TAG, "playType: " + playType);
                ShopDataSourceBuilderImpl builder = null;

                // arg1 is always 0 here, and arg2 echoes the play type.
                Msg sendMsg = new Msg();
                sendMsg.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                sendMsg.arg1 = 0;
                sendMsg.arg2 = playType;
                sendMsg(sendMsg);

                switch (playType) {
                    case 0:
                        // Plain VOD builds from the ShopVodBean through getVodBean. A null builder
                        // means confirmBuilderByBean has already reported the failure, so the
                        // thread just ends.
                        builder = confirmBuilderByBean(videoBean, getVodBean(videoBean), params, definition, rateType);
                        if (builder == null) {
                            return;
                        }
                        break;
                    case 1:

                        // Second pass for a VOD item inside a live channel. The flag is cleared
                        // before the null check, so a failed build also returns later calls to the
                        // normal channel path.
                        if (isVodInLive) {
                            builder = confirmBuilderByBean(videoBean, getVodBean(videoBean), params, definition,
                                    rateType);
                            // 处理完直播vod切换到直播
                            isVodInLive = false;
                            if (builder == null) {
                                return;
                            }
                            break;
                        }

                        ShopLiveBean shopLiveBean = videoBean.getShopLiveBean();

                        // Without any channels there is nothing to play, and the thread ends after
                        // only the progress start message.
                        if (shopLiveBean == null || shopLiveBean.result.getChannelList() == null || shopLiveBean
                                .result.getChannelList().isEmpty()) {
                            return;
                        }

                        // Channel choice falls back in order: the explicit video_id, then the
                        // saved preference, then the first channel when the id is not in the list.
                        // For example, a saved id that is no longer listed resolves to channel 0.
                        String channelId = params.get("video_id");

                        if (TextUtils.isEmpty(channelId)) {
                            channelId = SettingPreferenceUtils.getShopChannelReference();
                        }

                        if (!shopLiveBean.result.isShopBeanWithChannel(channelId)) {
                            channelId = shopLiveBean.result.getChannelList().get(0).getChannelId();
                        }
                        // 设置当前的channel
                        int currChannelPos = shopLiveBean.result.getChannelPosWithId(channelId);
                        shopLiveBean.result.setCurrentChannelPos(currChannelPos);
                        shopLiveBean.result.getChannelBeanWithId(channelId).resetCurrPlayPos();
                        shopLiveBean.result.resetProgramUrl();
                        SettingPreferenceUtils.saveShopChannelId(channelId);
                        SimpleVideoBean realVideoBean = shopLiveBean.result.getCurrentChannel().getCurrentProgram();
                        LogUtils.d("demo--", "[ShopDataManager][getEpgBuilderByPlayId][title] = "+realVideoBean.title);
                        // A program of videoType 2 with extra[2] set is a VOD item inside the live
                        // channel. extra[2] becomes the video id for getEpgDetail, and the method
                        // returns without a builder until a later play-type-1 call while
                        // isVodInLive is set.
                        if (realVideoBean.videoType == 2) {
                            // vod in live
                            if (realVideoBean.extra[2] != null) {
                                isVodInLive = true;
                                getEpgDetail(playType, realVideoBean.extra[2], appId);
                                return;
                            }
                        }

                        builder = confirmBuilderByBean(videoBean, realVideoBean, params, definition, rateType);
                        if (builder == null) {
                            return;
                        }
                        break;
                }
                // builder is non-null on both paths that reach here.
                Msg sendMsg1 = new Msg();
                sendMsg1.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
                sendMsg1.obj = builder;
                sendMsg1.obj4 = videoProps;
                sendMsg(sendMsg1);
            }
        }).start();
    }

    /**
     * Builds the data source through VideoUtil, announces which item was confirmed, and stores
     * videoProps. It returns null when VideoUtil yields no builder, with no message sent, or after
     * any exception, once DATA_LOAD_FAIL has been sent.
     */
    private ShopDataSourceBuilderImpl confirmBuilderByBean(final VideoBean bean, final SimpleVideoBean targetBean,
                                                           HashMap<String, String> params, IPlayer.Definition
                                                                   definition, int rateType) {
        ShopDataSourceBuilderImpl builder = null;
        try {
            builder = VideoUtil.setShopBuilderInfo(bean, targetBean, params, isVodInLive, definition, rateType);
            if (builder == null) {
                return null;
            }
            // PLAY_TYPE is parsed inside the try, so a bad value here turns into a DATA_LOAD_FAIL
            // message instead of escaping.
            int palyType = Integer.parseInt(params.get("PLAY_TYPE"));
            QueryResultBean qrBean = new QueryResultBean();

            // Beans with a list get a full QueryResultBean from VideoUtil; otherwise an empty one
            // carries just the target program.
            if (bean.getListVideoBean() != null) {
                qrBean = VideoUtil.getQueryResult(bean, Integer.parseInt(params.get("PLAY_TYPE")), targetBean);
            } else {
                qrBean.targetBean = targetBean;
            }
            Msg cMsg = new Msg();
            cMsg.msgCode = MsgCode.DATA_VID_CONFIRMED;
            cMsg.obj = qrBean;
            cMsg.obj1 = bean;
            // Notified directly on the current worker thread rather than through sendMsg, so
            // observers handle it before this method returns.
            setChanged();
            notifyObservers(cMsg);

            // 获取播放器信息
            videoProps = VideoUtil.getShopVideoProps(bean, targetBean, palyType, builder);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("PLAYER--", "Exception:" + e.toString());
            // The error is tagged as an API error with urlEnum "P1". code_real comes from
            // ApiError.getExceptionCode, and the server code is added only for BaseCodeException.
            NetError errorInfo = new NetError();
            errorInfo.code_type = Type.TYPE_API;
            errorInfo.urlEnum = "P1";
            errorInfo.code_real = ApiError.getExceptionCode(e);
            if (e instanceof BaseCodeException) {
                errorInfo.serverCode = ((BaseCodeException) e).code;
            }
            // The catch swallows the failure: a DATA_LOAD_FAIL message goes out on its own thread
            // and the method returns null.
            errorInfo.msg = e.getMessage();

            // 发送错误消息
            Msg msg = new Msg();
            // obj1 carries the readable error text; obj3 and str1 echo the app id and play type so
            // the receiver can retry the same request.
            msg.msgCode = MsgCode.DATA_LOAD_FAIL;
            msg.obj = errorInfo;
            msg.obj1 = errorInfo.getErrorCodeMsg();
            msg.obj3 = params.get("appid");
            msg.str1 = params.get("PLAY_TYPE");
            sendMsg(msg);
            builder = null;
        }
        return builder;
    }

    /**
     * Builds a SimpleVideoBean from the VOD result. getShopVodBean must be non-null, and when
     * isVodInLive is set the live bean must have a current channel and program. In that mode the
     * id and channel id come from the live program, so the item stays tied to its channel, while
     * the other slots still come from the VOD record.
     */
    public SimpleVideoBean getVodBean(VideoBean bean) {

        SimpleVideoBean videoBean = null;
        ShopVodBean vodBean = bean.getShopVodBean();
        videoBean = new SimpleVideoBean();
        // Eight slots: 0 id, 1 channel id, 2 title, 3 summary, 4 duration, 5 web id, 6 zalnera id,
        // 7 cover image.
        videoBean.extra = new String[8];
        if (isVodInLive) {
            SimpleVideoBean currChannelBean = bean.getShopLiveBean().result.getCurrentChannel().getCurrentProgram();
            videoBean.extra[0] = currChannelBean.extra[0];
            videoBean.extra[1] = currChannelBean.extra[1];
        } else {
            videoBean.extra[0] = vodBean.result.getId();
            videoBean.extra[1] = vodBean.result.getChannelID();
        }
        videoBean.extra[2] = vodBean.result.getChannelName(); //title
        videoBean.extra[3] = vodBean.result.getChannelSummary(); //描述
        videoBean.extra[4] = vodBean.result.getDuration();//时长
        videoBean.extra[5] = vodBean.result.getChannelWebID();
        videoBean.extra[6] = vodBean.result.getZalneraID();
        videoBean.extra[7] = vodBean.result.getCoverImage();

        return videoBean;
    }

    /**
     * Runs the request on a new thread: it sends the progress start message and then asks
     * ShopDataImp for the VOD record. The callback turns the result into DATA_VIDEOBAEN_SUCCESS
     * with the raw data, or DATA_LOAD_FAIL echoing appId and the play type as a string.
     */
    public void getEpgDetail(int playType, final String videoId, final String appId) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // 发送获取数据的消息
                Msg msg = new Msg();
                msg.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                msg.arg1 = 0;
                msg.arg2 = playType;
                sendMsg(msg);

                new ShopDataImp().getShopVodInfo(videoId, new ShopDataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                        msg.obj = data;
                        sendMsg(msg);
                    }

                    @Override
                    public void onFailed(NetError errorInfo) {
                        Msg errorMsg = new Msg();
                        errorMsg.msgCode = MsgCode.DATA_LOAD_FAIL;
                        errorMsg.obj = errorInfo;
                        errorMsg.obj3 = appId;
                        errorMsg.str1 = "" + playType;
                        sendMsg(errorMsg);
                    }
                });
            }
        }).start();
    }

    /**
     * Unlike getEpgDetail, it starts no thread of its own and sends no progress message; it calls
     * ShopDataImp on the caller's thread while holding this object's lock. Replies use the same
     * two message codes, with str1 set to the playType string passed in.
     */
    public synchronized void getCarouselBean(final String playType, final String appId) {
        new ShopDataImp().getShopCarouseInfo(new ShopDataCallback() {
            @Override
            public void onSuccess(Object data) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                msg.obj = data;
                sendMsg(msg);
            }

            @Override
            public void onFailed(NetError errorInfo) {
                Msg errorMsg = new Msg();
                errorMsg.msgCode = MsgCode.DATA_LOAD_FAIL;
                errorMsg.obj = errorInfo;
                errorMsg.obj3 = appId;
                errorMsg.str1 = playType;
                sendMsg(errorMsg);
            }
        });
    }

    //-----------------------shop下一个节目
    private Timer changeToNextTimer;
    /**
     * Together with changeToNextTimer this holds the single pending task, either the next-program
     * switch or the last-program notice. cancelChangeToNextTimer nulls both.
     */
    private TimerTask changeToNextTask;

    /**
     * Cancels any earlier task first, so at most one is pending. It then schedules a switch at the
     * next program's begin time. For example, if the next program begins in ten minutes,
     * changeToNext runs on the Timer thread then. Nothing is scheduled when the channel data is
     * missing, when isLastProgram has scheduled its own task, or when the begin time is empty,
     * unparsable or already past.
     */
    private void initChangeToNextTimer(final IPlayer.Definition definition, final int rateType) {

        cancelChangeToNextTimer();

        if (videoBean.getShopLiveBean() == null || videoBean.getShopLiveBean().result == null || videoBean
                .getShopLiveBean().result.getCurrentChannel() == null) {
            LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][return as getCurrentChannel() == null]");
            return;
        }

        // 当前节目是否为最后一个节目
        if (isLastProgram()) {
            return;
        }

        SimpleVideoBean nextProgram = this.videoBean.getShopLiveBean().result.getCurrentChannel().getNextProgram();

        if (nextProgram == null) {
            LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][return as getNextProgram() == null]");
            return;
        }

        String nextBeginTime = nextProgram.beginTime;
        LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][nextBeginTime] = " + nextBeginTime);
        if (TextUtils.isEmpty(nextBeginTime)) {
            LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][return as nextBeginTime == null]");
            return;
        }
        long nextBeginStamp = 0;
        try {
            // Throws ParseException unless the text matches yyyy-MM-dd HH:mm:ss. The time is read
            // in the device's default time zone.
            nextBeginStamp = getTimeStamp(nextBeginTime);
            long currTimeStamp = System.currentTimeMillis();
            if (currTimeStamp >= nextBeginStamp) {
                LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][return as System.currentTimeMillis() >= nextBeginStamp : "
                        + nextBeginStamp);
                return;
            }
        } catch (ParseException e) {
            LogUtils.e("PLAYER--", "[ShopDataManager][initChangeToNextTimer][Exception]:[" + e.toString() + "]");
            e.printStackTrace();
            return;
        }
        // The string already parsed in getTimeStamp, so this lenient parse of the same text yields
        // a non-null Date.
        Date nextBeginData = strToDateLong(nextBeginTime);
        LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][nextBeginTime]:[" + nextBeginTime + "][nextBeginData]:[" + nextBeginData + "]");
        changeToNextTimer = new Timer();
        changeToNextTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][run]:" + changeToNextTimer);
                changeToNext(definition, rateType);
            }
        };
        // The task runs on the Timer's own background thread, not on the thread that scheduled it.
        changeToNextTimer.schedule(changeToNextTask, nextBeginData);
    }

    //是否为当前频道的最后一个节目
    private boolean isLastProgram() {
        ShopLiveBean.ResultBean.ChannelListBean channelBean = this.videoBean.getShopLiveBean().result
                .getCurrentChannel();
        if (channelBean.isLastProgram()) {
            String currEndTime = channelBean.getCurrentProgram().endTime;
            try {
                long currEndStamp = getTimeStamp(currEndTime);
                if (System.currentTimeMillis() >= currEndStamp) {
                    LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][isLastProgram][currentTimeMillis]:" + System.currentTimeMillis());
                    LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][isLastProgram][return as System.currentTimeMillis() >= " +
                            "currEndStamp : "
                            + currEndStamp);
                    return false;
                }
            } catch (ParseException e) {
                LogUtils.e("PLAYER--", "[ShopDataManager][initChangeToNextTimer][isLastProgram][Exception] : " + e.toString());
                e.printStackTrace();
                return false;
            }
            Date date = strToDateLong(currEndTime);
            LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][isLastProgram][currEndTime]:[" + currEndTime + "][currEndData] : " + date);
            changeToNextTimer = new Timer();
            changeToNextTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.d("PLAYER--", "[ShopDataManager][initChangeToNextTimer][isLastProgram][run][MSG_ON_LAST_PROGRAM]:" +
                            changeToNextTimer);
                    Msg msg = new Msg();
                    msg.msgCode = MsgCode.VIEW_SHOP_LIVE_LAST_PROGRAM;
                    setChanged();
                    notifyObservers(msg);
                    // Cancelling its own Timer from inside the task lets this run finish and
                    // releases the Timer thread.
                    cancelChangeToNextTimer();
                }
            };
            changeToNextTimer.schedule(changeToNextTask, date);
            return true;
        }
        return false;
    }

    /**
     * Called from the Timer thread once the next program begins. It keeps the current channel by
     * writing its id as video_id, moves the channel to its next program position, and rebuilds on
     * a new thread. It needs videoBean and playParams from DATA_SHOP_CHANGE_TO_NEXT_TIMER.
     */
    public void changeToNext(IPlayer.Definition definition, int rateType) {
        cancelChangeToNextTimer();
        LogUtils.d("PLAYER--", "[ShopDataManager][changeToNext][log>>carouse change to next");
        ShopLiveBean.ResultBean.ChannelListBean bean = this.videoBean.getShopLiveBean().result.getCurrentChannel();
        String channelId = bean.getChannelId();
        playParams.put("video_id", channelId);
        this.videoBean.getShopLiveBean().result.getCurrentChannel().setCurrentProgramPosition(bean
                .getNextProgramPosition());
        getEpgBuilderByPlayId(playParams, videoBean,definition, rateType);
    }

    /**
     * Safe to call repeatedly. Nulling both references lets the init methods tell that nothing is
     * pending and create a fresh Timer, because a cancelled Timer cannot take new tasks.
     */
    private void cancelChangeToNextTimer() {
        LogUtils.d("PLAYER--", "[ShopDataManager][cancelChangeToNextTimer][time]:" + System.currentTimeMillis());
        if (changeToNextTimer != null) {
            changeToNextTimer.cancel();
            changeToNextTimer = null;
        }
        if (changeToNextTask != null) {
            changeToNextTask.cancel();
            changeToNextTask = null;
        }
    }

    /**
     * 将字符串转为日期
     */
    public static Date strToDateLong(String strDate) {
        // A new formatter on each call keeps the Timer and worker threads from sharing one
        // SimpleDateFormat instance. With a ParsePosition, a mismatch returns null instead of
        // throwing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * Same pattern and default time zone as strToDateLong, but it throws ParseException on a
     * mismatch. Callers use that to skip scheduling.
     */
    public static long getTimeStamp(String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date0 = formatter.parse(date);
        return date0.getTime();
    }

    /**
     * Each message gets its own thread, so the caller never waits on observers, and the delivery
     * order of two back-to-back calls depends on thread scheduling.
     */
    private void sendMsg(final Msg msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(msg);
            }
        }).start();
    }

    /**
     * Synchronized on this object, the same monitor used by epgSelectCarouseChannel and
     * getCarouselBean.
     */
    @Override
    public synchronized void addObserver(IObserver observers) {
        super.addObserver(observers);
    }

    @Override
    public synchronized void deleteObserver(IObserver observers) {
        super.deleteObserver(observers);
    }

    @Override
    public void notifyObservers(Object arg) {
        super.notifyObservers(arg);
    }

}
