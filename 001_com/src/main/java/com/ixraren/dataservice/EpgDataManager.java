/*
 * Turns request messages received through update() into data loads and play-source builds for
 * on-demand, live and three kinds of carousel playback, and reports each outcome back to its own
 * observers as a Msg. Which carousel flavour runs is chosen by DataConfig.sn_carousel_api, then
 * DataConfig.epg_carousel_api, with the OTT path used when both flags are false. Work runs either
 * in asynchronous loader callbacks or on new threads. Results go out either directly through
 * setChanged/notifyObservers or through sendMsg, which notifies from a fresh thread. Several
 * fields carry state between calls: videoProps is written by confirmBuilderByBean and sent by
 * getEpgBuilderByPlayId, backupStatus drives the backup-program retry, preSelectedChannel
 * overrides the restored channel, and carouseProgramListMap caches program lists by channel id.
 */
package com.ixraren.dataservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.dataservice.api.auth.ThirdProofUtils;
import com.ixraren.ottplayer.api.carousel.CarouselDataImp;
import com.ixraren.ottplayer.api.carousel.EpgLooplInfoCallback;
import com.ixraren.ottplayer.api.carousel.OTTCarouselChannelDataImp;
import com.ixraren.ottplayer.api.carousel.OTTCarouselProgramDataImp;
import com.ixraren.ottplayer.api.carousel.SNCarouselDataImp;
import com.ixraren.ottplayer.api.carousel.SNEpgLooplInfoCallback;
import com.ixraren.ottplayer.api.carousel.contract.OTTCarouselInfoCallback;
import com.ixraren.ottplayer.entity.transaction.QueryResultBean;
import com.ixraren.dataservice.epg.data.loader.IVideoLoader;
import com.ixraren.dataservice.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;
import com.ixraren.dataservice.util.VideoUtil;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.LiveIdDataBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.databean.epg.bean.WatchHistory;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.datasource.impl.EpgDataSourceBuilderImpl;
import com.ixraren.protocols.datasource.impl.StandardUrlBuilderImpl;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.error.Type;
import com.ixraren.protocols.exception.BaseCodeException;
import com.ixraren.protocols.exception.DataServiceException;
import com.ixraren.protocols.exception.PlayParameterErrorException;
import com.ixraren.protocols.exception.PlayXmlInvalidException;
import com.ixraren.protocols.exception.PlayXmlNullException;
import com.ixraren.protocols.exception.UserPaymentException;
import com.ixraren.protocols.exception.XmlParseException;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.logger.Logger;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Acts as both observer and observable. Other components post request codes to update(), and the
 * same components subscribe to receive the DATA_*, VIEW_* and REFRESH_* replies produced here.
 */
public class EpgDataManager extends Observable implements
        IObserver<Msg> {
    public static final String TAG = "EpgDataManager";
    /**
     * 轮播节目列表数据请求
     */
    private SNCarouselDataImp snCarousel;
    /**
     * 视频信息Bean
     */
    private VideoProps videoProps;
    /**
     * Set when PLAYER_FSM_COMPLETED arrives. It is false when playback ended at EndPos.PROBATION
     * and true for any other end position or a null info. The value is later copied into the
     * watch-completed flag of the history record written on EVENT_SAVE_WATCH_RECORD.
     */
    private boolean onCompletion = false;
    /**
     * 保存已经缓存的轮播节目单
     */
    private HashMap<String, OTTCarouselProgramListBean> carouseProgramListMap = new HashMap<>();
    /**
     * Channel id given by PRE_SELECT_CAROUSE_CHANNEL. When nonzero, getSNCarouselBean selects this
     * channel ahead of video_id and the stored preference. getDetail sets it back to 0 before
     * every SN carousel load, so 0 means no preselection.
     */
    private int preSelectedChannel = 0;
    /**
     * 播放备台状态 -1:主台
     */
    private int backupStatus = -1;

    /**
     * Builds a play source for a plain URL without any EPG lookup. The result is always reported
     * as DATA_BUILDER_SUCCESS carrying the builder, posted through sendMsg, so it may arrive after
     * this method has returned and on another thread.
     */
    public void getStandardBuilder(String url, int engIndex, int currentScaleIndex) {
        AbstractDataBuilder builder = new StandardUrlBuilderImpl();
        // Only URLs carrying the ad prefix get viewType 3, and only they have the engine and scale
        // indexes written onto the builder info before init.
        if (url != null && url.startsWith("pptv&ad:")) {
            builder.mInfo.viewType = 3;
            builder.mInfo.engIndex = engIndex;
            builder.mInfo.currentScaleIndex = currentScaleIndex;
        }
        // init receives three strings: the URL with the prefix removed, plus both indexes turned
        // into text. For example, "pptv&ad:abc" with engIndex 2 and scale 1 gives {"abc", "2",
        // "1"}.
        builder.init(new Object[]{filterUrl(url), engIndex + "", currentScaleIndex + ""});
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
        msg.obj = builder;
        sendMsg(msg);
    }

    /**
     * 选择频道并播放(epg轮播)
     *
     * @param pos pos
     * @param context context
     * @param videoBean 视频Bean
     * @param params  参数
     * @param feedback 清晰度反馈
     * @param scaleIndex 窗口模式
     */
    public synchronized void epgSelectCarouseChannel(HashMap params,
        final VideoBean videoBean, final int pos, IPlayer.Definition feedback,int scaleIndex, Context context) {
        // Handles channel selection for the epg_carousel_api format. The position is stored first
        // because getCurrentChannel and getCurrentProgram below resolve through it. pos must be a
        // valid index into the channel list, since it is read directly from getData() without a
        // range check.
        LogUtils.d(TAG, "[EpgDataManager][epgSelectCarouseChannel]");
        videoBean.getCarsouProgramListBean().setCurrentChannelPos(pos);
        int channelId = videoBean.getCarsouProgramListBean().getData().get(pos).getStation_id();
        // Resets the chosen channel's play position so that getCurrentProgram reflects the program
        // due now, not one left over from an earlier visit.
        videoBean.getCarsouProgramListBean().getChannelBeanWithId(channelId).resetCurrPlayPos();
        //保存上一次播放频道
        SettingPreferenceUtils.saveChannelId(channelId + "");
        // In this format, a current program with videoType 3 hands playback to the ad flow through
        // DATA_PREPARE_CAROUSE_AD, notified on the caller's thread. Any other type goes on to
        // build a play source.
        if (videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().videoType == 3) {
            //播放广告
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
            setChanged();
            notifyObservers(msg);
        } else {
            // Passes -1 as the start time. The build then runs on a worker thread inside
            // getEpgBuilderByPlayId.
            getEpgBuilderByPlayId(params, videoBean, videoBean.getCarsouProgramListBean().getCurrentChannel()
                .getCurrentProgram(), feedback,scaleIndex, -1,context);
        }
    }

    /**
     * OTT3.0 切换频道并播放 轮播台调用
     *
     * @param context          context
     * @param videoBean        videoBean
     * @param pos              pos
     * @param feedback         feedback
     * @param scaleIndex       scaleIndex
     * @param params           params
     */
    public synchronized void ottepgSelectCarouseChannel(HashMap params,
            final VideoBean videoBean, int pos, IPlayer.Definition feedback,int scaleIndex, Context context) {
        // Handles channel selection for the OTT carousel format (both DataConfig carousel flags
        // false). It either plays the channel's current program or, if no program list is at hand
        // yet, fetches one first and continues in the callback.
        LogUtils.d(TAG, "ottepgSelectCarouseChannel setCurrentChannel index is " + pos);
        // A negative position is reported as a failure with code_real 136. obj4 holds
        // "downlinechannel" so observers can tell it apart from the "switchchannel" failure sent
        // when a fetch fails.
        if (pos < 0) {
            //返回下线的标志吧
            SdkError error = new SdkError();
            error.code_type = Type.TYPE_CONN;
            error.urlEnum = "L1";
            error.code_real = 136;
            error.msg = "\u8f6e\u64ad\u8282\u76ee\u5355\u6570\u636e\u975e\u6cd5\uff0c\u6216\u8005\u5df2\u7ecf\u4e0b\u7ebf";
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_LOAD_FAIL;
            msg.obj = error;
            // These fields use the same slot layout as the other carousel failures: PLAY_TYPE in
            // str1, userType in obj2 and appid in obj3.
            msg.str1 = (String) params.get("PLAY_TYPE");
            msg.obj2 = params.get("userType");
            msg.obj3 = params.get("appid");
            msg.obj4 = "downlinechannel";
            setChanged();
            notifyObservers(msg);
        } else {
            // Despite its name, this holds the number of channels in the current category and
            // serves as the upper bound for pos.
            int category = videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getList_channel().size();
            // A position at or past the channel count is only logged. No message is sent, so
            // observers receive neither success nor failure.
            if (pos >= category) {
                LogUtils.d(TAG, "ottepgSelectCarouseChannel ottepgSelectCarouseChannel" +
                    " getList_channel size is " + category);

            } else {
                int channel_id;
                // The position must be set before the next lines, because they read the channel id
                // and the program list through getCurrentChannel.
                videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().setCurrentChannelPos(pos);
                channel_id = videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getChannel_id();
                OTTCarouselProgramListBean carouselProgramListBean = videoBean.getOTTCarsouChannelListBean().
                        getData().getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean();
                // The program list is looked up in three places in turn: first the channel's own
                // bean, then the list-level cache keyed by the channel id as text, then the
                // network below. A cache hit is attached to the channel so that the next selection
                // finds it at the first step.
                if (null == carouselProgramListBean) {
                    carouselProgramListBean = videoBean.getOTTCarsouChannelListBean().
                            getData().getOTTProgramListBean(String.valueOf(channel_id));
                    videoBean.getOTTCarsouChannelListBean().
                            getData().getCurrentCategory().getCurrentChannel().setCarsoulProgramListBean(carouselProgramListBean);
                }
                // Both the channel id and the category id are saved to preferences only once a
                // program list exists, so a failed fetch leaves the previously saved channel in
                // place.
                if (null != carouselProgramListBean) {
                    SettingPreferenceUtils.saveOttepgChannelId(videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().
                            getCurrentChannel().getChannel_id() + "");
                    SettingPreferenceUtils.saveOttepgCategoryId(videoBean.getOTTCarsouChannelListBean()
                            .getData().getCurrentCategory().getCategory_id() + "");
                    videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().
                        getCurrentChannel().getCarsoulProgramListBean().getData().resetCurrPlayPos();
                    SimpleVideoBean currentProgram = videoBean.getOTTCarsouChannelListBean().
                        getData().getCurrentCategory().getCurrentChannel().getCurrentProgram();
                    // In the OTT format, videoType 1 marks the ad case. The EPG format uses 3 for
                    // the same purpose.
                    if (currentProgram.videoType == 1) {
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                        setChanged();
                        notifyObservers(msg);
                    } else {
                        //点播
                        getEpgBuilderByPlayId(params, videoBean, currentProgram, feedback,scaleIndex, -1, context);
                    }
                } else {
                    // Network fallback. The callback stores the fetched list on the channel and in
                    // the list cache, then repeats the same save, reset and play-or-ad steps as
                    // the cached branch above.
                    new OTTCarouselProgramDataImp().getOTTCarouselProgramListInfo(channel_id,
                            new OTTCarouselInfoCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory()
                                            .getCurrentChannel().setCarsoulProgramListBean((OTTCarouselProgramListBean) obj);
                                    //cache轮播台节目单
                                    videoBean.getOTTCarsouChannelListBean().getData().addOTTProgramListBean
                                            (videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel()
                                                    .getChannel_id() + "", (OTTCarouselProgramListBean) obj);
                                    SettingPreferenceUtils.saveOttepgChannelId(videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().
                                            getCurrentChannel().getChannel_id() + "");
                                    SettingPreferenceUtils.saveOttepgCategoryId(videoBean.getOTTCarsouChannelListBean().getData().
                                            getCurrentCategory().getCategory_id() + "");
                                    videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().
                                            getCarsoulProgramListBean().getData().resetCurrPlayPos();
                                    SimpleVideoBean currentProgram = videoBean.getOTTCarsouChannelListBean().
                                            getData().getCurrentCategory().getCurrentChannel().getCurrentProgram();
                                    if (currentProgram.videoType == 1) {
                                        Msg msg = new Msg();
                                        msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                                        setChanged();
                                        notifyObservers(msg);
                                    } else {
                                        //点播
                                        getEpgBuilderByPlayId(params, videoBean, currentProgram
                                                , feedback,scaleIndex, -1, context);
                                    }
                                }

                                // A fetch failure is tagged "switchchannel" in obj4 and keeps the
                                // PLAY_TYPE, userType and appid layout.
                                @Override
                                public void onFailed(SdkError obj) {
                                    Msg msg = new Msg();
                                    msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                                    msg.obj = obj;
                                    msg.str1 = (String) params.get("PLAY_TYPE");
                                    msg.obj2 = params.get("userType");
                                    msg.obj3 = params.get("appid");
                                    msg.obj4 = "switchchannel";
                                    setChanged();
                                    notifyObservers(msg);
                                }
                            });
                }
            }
        }
    }

    /**
     * 切换轮播台调用 /播放轮播台节目调用（字母短视频）
     * @param context context
     * @param videoBean videoBean
     * @param pos 频道下标
     * @param feedback 清晰度反馈
     * @param scaleIndex 窗口模式
     * @param params 参数
     */

    public synchronized void snepgSelectCarouseChannel(HashMap params,
        final VideoBean videoBean, int pos, IPlayer.Definition feedback,int scaleIndex, Context context) {

        // Handles channel selection for the SN carousel format. A channel counts as playable only
        // when pos lies in 0..count-1 and its program list has at least one entry.
        int channelCount = videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCarousels().size();
        LogUtils.d(TAG, "[EpgDataManager][snepgSelectCarouseChannel  getchannel size is " + channelCount + ", with pos " + pos + ".]");
        // Example: with 5 channels, pos 5 or -1 fails the range test, and pos 2 fails when
        // carousel 2 has an empty list. Each of these takes the error branch.
        if (pos < channelCount && pos >= 0 && videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCarousels().get(pos).getList().size() >= 1) {//可播放
            videoBean.getSnCarouselProgramListBean().getCurrentCategory().setCurrentChannelPosition(pos);
            int channelId = videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getId();
            videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().resetCurrPlayPos();
            // Marks the channel as being on its main program and resets the shared backupStatus to
            // -1. This way a newly selected channel restarts the backup-retry sequence that
            // getEpgBuilderByPlayId runs on play failures.
            videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().setBackupStatus(0);
            backupStatus = -1;
            //保存上一次播放频道
            SettingPreferenceUtils.saveOttepgChannelId(channelId + "");
            getEpgBuilderByPlayId(params, videoBean,
                videoBean.getSnCarouselProgramListBean().getCurrentCategory()
                    .getCurrentChannel().getCurrentProgram(), feedback,scaleIndex, -1, context);
        } else {//不可播放
            // The requested position is recorded as current even when it cannot be played, and
            // only then is failure code 136 reported.
            videoBean.getSnCarouselProgramListBean().getCurrentCategory().setCurrentChannelPosition(pos);
            SdkError error = new SdkError();
            error.code_type = Type.TYPE_CONN;
            error.urlEnum = "L1";
            error.code_real = 136;
            error.msg = "\u8282\u76ee\u5355\u4e3a\u7a7a\uff0c\u8bf7\u5207\u6362\u5176\u5b83\u53f0\u89c2\u770b~";
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_LOAD_FAIL;
            // Here arg1 repeats the 136 already placed in code_real.
            msg.arg1 = 136;
            msg.obj = error;
            msg.str1 = (String) params.get("PLAY_TYPE");
            msg.obj2 = params.get("userType");
            msg.obj3 = params.get("appid");
            msg.obj4 = "downlinechannel";
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * 获取某个台某个节目信息
     *
     * @param autoPlay     是否自动播放
     * @param params       分类id及频道id 包含必须字段及自定义字段
     */
    public synchronized void ottSelectCarouseChannelWithStationId(final boolean autoPlay,
            HashMap params, String categoryId, String sourceVersion, String channelFlag,
            final String channelId, final String channelTitle, IPlayer.Definition feedback, int scaleIndex, final int startTime, Context context, Object object) {
        // Fetches the program list for one OTT channel id, using carouseProgramListMap as a per-id
        // cache. Both the cached path and the network path answer with
        // DATA_OTT_CAROUSE_PROGRAM_CALLBACK, with status 0 for autoPlay and 1 otherwise, and with
        // the caller's object passed back in obj8. When autoPlay is set, the current program is
        // then played. An empty or null channelId does nothing and sends no message.
        LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] stationId = " + channelId);
        if (!TextUtils.isEmpty(channelId)) {
            OTTCarouselProgramListBean listBean = carouseProgramListMap.get(channelId);
            if (null == listBean) {
                LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with net");
                // Both signing values default to the empty string when params is null or lacks the
                // key.
                String ssgwChannel = "";
                String ssgwSign = "";
                if (params != null) {
                    if (params.containsKey("ssgw-channel")) {
                        ssgwChannel = (String) params.get("ssgw-channel");
                    }
                    if (params.containsKey("ssgw-sign")) {
                        ssgwSign = (String) params.get("ssgw-sign");
                    }
                }
                //请求节目单数据
                new OTTCarouselProgramDataImp().getOttSDkCarouseProgramListInfo(categoryId, sourceVersion, channelId,
                        channelFlag, ssgwChannel, ssgwSign, new OTTCarouselInfoCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with net success");
                                OTTCarouselProgramListBean listBean = (OTTCarouselProgramListBean) obj;
                                listBean.getData().resetCurrPlayPos();
                                listBean.channelTitle = channelTitle;
                                listBean.channelId = channelId;
                                // The list is cached under channelId before observers are told, so
                                // a repeat call for the same id takes the cache branch and skips
                                // the network.
                                carouseProgramListMap.put(channelId, listBean);
                                listBean.getData().resetCurrPlayPos();
                                callBackCarouseProgram(listBean, autoPlay ? 0 : 1, object);
                                if (autoPlay) {
                                    SimpleVideoBean currentProgram = listBean.getData().getCurrentProgram();
                                    LogUtils.i("PLAYER--", "[EpgDataManager][" +
                                            "ottSelectCarouseChannelWithStationId] to play program with currentProgram=" + currentProgram.toString());
                                    playCarouseProgram(currentProgram, params, context, feedback, scaleIndex
                                            , startTime, channelId, channelTitle);
                                }
                            }

                            @Override
                            public void onFailed(SdkError obj) {
                                LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with net failed");
                                // A failed fetch with autoPlay is reported as DATA_LOAD_FAIL.
                                // Without autoPlay, the program callback is still sent, with a
                                // null list and status 1, so the caller's object gets an answer
                                // either way.
                                if (autoPlay) {
                                    Msg msg = new Msg();
                                    msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                                    msg.obj = obj;
                                    msg.str1 = (String) params.get("PLAY_TYPE");
                                    msg.obj3 = params.get("appid");
                                    msg.obj2 = params.get("userType");
                                    setChanged();
                                    notifyObservers(msg);
                                } else {
                                    callBackCarouseProgram(null, 1, object);
                                }
                            }
                        });
            } else {
                //返回缓存内容
                LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with cache");
                // A cached list has its play position reset on each reuse, so the current program
                // is worked out again for the time of this request.
                listBean.getData().resetCurrPlayPos();
                callBackCarouseProgram(listBean, autoPlay ? 0 : 1, object);
                if (autoPlay) {
                    playCarouseProgram(listBean.getData().getCurrentProgram(),
                            params, context, feedback, scaleIndex, startTime, channelId, channelTitle);
                }
            }
        }
    }

    /**
     * Sends DATA_GET_LOGO_COVER with the program URL decrypted through ThirdProofUtils. If
     * decryption throws, the exception is printed and the message still goes out with a null obj.
     * A null program sends nothing.
     */
    public void ottSdkGetLogoCoverMsg(SimpleVideoBean currentProgram) {
        if (currentProgram != null) {
            LogUtils.i("PLAYER--", "[EpgDataManager][ottSdkGetLogoCoverMsg][currentProgram :" + currentProgram.toString() + "]");
            //解密节目地址
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_GET_LOGO_COVER;
            String url = (String) currentProgram.url;
            try {
                msg.obj = ThirdProofUtils.getThirdProof().desToStr(url);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * Sends DATA_VOD_LOGO_COVER with no payload, on the caller's thread.
     */
    public void ottSdkVodLogoCoverMsg() {
        LogUtils.i("PLAYER--", "[EpgDataManager][ottSdkVodLogoCoverMsg]");
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_VOD_LOGO_COVER;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * 获取轮播台频道
     * @param params 请求参数
     */
    public synchronized void ottSdkGetChannelWithCategoryId(HashMap params, String sourceVersion, String ottepg_source_id, String ottepg_channel_key) {
        // Adds the three ottepg keys to the caller's params map itself, so they stay in that map
        // after the call. On success the raw channel list goes out through
        // callbackSdkCarouseChannel.
        OTTCarouselChannelDataImp dataImp = new OTTCarouselChannelDataImp();
        params.put("ottepg_source_id", ottepg_source_id);
        params.put("ottepg_channel_key", ottepg_channel_key);
        params.put("ottepg_version", sourceVersion);
        dataImp.getOTTSDKCarouselChannelListInfo(params, new OTTCarouselInfoCallback() {
            @Override
            public void onSuccess(Object obj) {
                OTTCarouselChannelListBean listBean = (OTTCarouselChannelListBean) obj;
                //callback info 给外部调用者
                callbackSdkCarouseChannel(listBean);
            }

            @Override
            public void onFailed(SdkError obj) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = obj;
                msg.str1 = (String) params.get("PLAY_TYPE");
                msg.obj3 = params.get("appid");
                msg.obj2 = params.get("userType");
                setChanged();
                notifyObservers(msg);
            }
        });
    }

    /**
     * Notifies on whatever thread runs the loader callback, not through sendMsg.
     */
    private void callbackSdkCarouseChannel(OTTCarouselChannelListBean obj) {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_OTT_CAROUSE_CHANNEL_CALLBACK;
        msg.obj = obj;
        setChanged();
        notifyObservers(msg);
    }

    private void playCarouseProgram(final SimpleVideoBean currentProgram, HashMap<String, String> params,
            Context context, IPlayer.Definition feedback, int scaleIndex, int start, String pid, String title) {
        // Plays one program from the OTT SDK carousel. A null program does nothing. Logo messages
        // are sent on the caller's thread, and the source is built on a new thread.
        LogUtils.i("PLAYER--", "[EpgDataManager][playCarouseProgram]");
        if (null != currentProgram) {
            LogUtils.i("PLAYER--", "[EpgDataManager][playCarouseProgram][videoType] = " + currentProgram.videoType);
            // videoType 2 triggers the encrypted logo-cover message and 0 triggers the VOD logo
            // message. Either way, execution continues to the worker thread.
            if (currentProgram.videoType == 2) {
                //LOGO 推送
                ottSdkGetLogoCoverMsg(currentProgram);
            }else if(0 == currentProgram.videoType){
                ottSdkVodLogoCoverMsg();
            }
            // The same random id is passed to setBuilderInfo and to setBaseProps, linking the
            // builder with its VideoProps.
            final String taskname = UUID.randomUUID().toString();//生成taskname
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        QueryResultBean resultBean = VideoUtil.getQueryResultBean(currentProgram);

                        // This is a local VideoProps, separate from the field. It is sent in obj4
                        // of the success message and leaves the field read by
                        // getEpgBuilderByPlayId untouched.
                        VideoProps videoProps = new VideoProps();
                        // videoType 1 skips the build and posts the ad message with arg1 set to 1.
                        if (currentProgram.videoType == 1) {
                            //轮播广告
                            Msg msg = new Msg();
                            msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                            msg.arg1 = 1;
                            setChanged();
                            notifyObservers(msg);
                        } else {
                            //解密节目id
                            resultBean.id = ThirdProofUtils.getThirdProof().desToStr(resultBean.id);
                            EpgDataSourceBuilderImpl builder = VideoUtil.setBuilderInfo(resultBean, params, context, taskname, feedback, scaleIndex
                                    , start,-1);
                            // extra[4] is read from the program, so extra must hold at least five
                            // entries or the catch below reports the exception.
                            videoProps.setBaseProps(taskname, builder.mInfo.sourceUrl)
                                .setCarouselProps(pid, title)
                                .setAdProps(builder.mInfo.playObj.clid, builder
                                    .mInfo.playObj.sectionId, "", builder.mInfo.playObj.sectionTitle)
                                .setEpgProps(builder.mInfo.sourceUrl, currentProgram.videoType + "", currentProgram.title,
                                    "", 5, builder.mInfo.playObj.duration,
                                    builder.mInfo.playObj.videoType, currentProgram.extra[4])
                                .setCollection(false);
                            Msg msg = new Msg();
                            msg.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
                            msg.obj = builder;
                            msg.obj4 = videoProps;
                            setChanged();
                            notifyObservers(msg);
                        }
                    } catch (Exception e) {
                        // Any exception on this thread, including decryption or builder errors,
                        // becomes a TYPE_API "P1" load failure. Its code comes from
                        // ApiError.getExceptionCode, and serverCode is copied only for
                        // BaseCodeException.
                        ThrowableExtension.printStackTrace(e);
                        SdkError error = new SdkError();
                        error.code_type = Type.TYPE_API;
                        error.urlEnum = "P1";
                        error.code_real = ApiError.getExceptionCode(e);
                        if (e instanceof BaseCodeException) {
                            error.serverCode = ((BaseCodeException) e).code;
                        }
                        error.msg = e.toString();

                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                        msg.obj = error;
                        msg.str1 = params.get("PLAY_TYPE");
                        msg.obj3 = params.get("appid");
                        msg.obj2 = params.get("userType");
                        setChanged();
                        notifyObservers(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * status 0 means the program will auto-play, and 1 means it will not or the fetch failed.
     * listBean is null in the failure case.
     */
    private void callBackCarouseProgram(OTTCarouselProgramListBean listBean, int status, Object object) {
        //status 0:自动播放，1：不自动播放或出错
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_OTT_CAROUSE_PROGRAM_CALLBACK;
        msg.arg1 = status;
        msg.obj = listBean;
        msg.obj8 = object;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * replaceAll takes a regex, but the prefix holds no regex metacharacters, so it behaves as a
     * literal removal of every occurrence, e.g. "pptv&ad:x" becomes "x". A null URL is returned as
     * null.
     */
    private String filterUrl(String url) {
        String filtered = url;
        if (url != null && url.startsWith("pptv&ad:")) {
            filtered = url.replaceAll("pptv&ad:", "");
        }
        LogUtils.d(TAG, "[filterUrl] url: " + url + " to " + filtered);
        return filtered;
    }

    /**
     * 获取本地播放器播放参数(不区分轮播和点播)
     * @param params 播放器参数
     * @param videoBean videoBean
     * @param program 节目集信息
     * @param feedback 清晰度反馈
     * @param scaleIndex  窗口大小
     * @param startTime  播放开始时间
     * @param context context
     */
    private void getEpgBuilderByPlayId(final HashMap<String, String> params,
        final VideoBean videoBean, final SimpleVideoBean program,final IPlayer.Definition feedback,final int scaleIndex,final int startTime,final Context context) {
        // Builds the play source for one program on a new thread. It first announces
        // VIEW_PROGRESS_WORK_START, then calls confirmBuilderByBean. A null builder means the ad
        // flow has already been signalled. On success it posts DATA_BUILDER_SUCCESS with the
        // videoProps field written by that call.
        LogUtils.e(TAG, "[EpgDataManager][getEpgBuilderByPlayId]");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (null == videoBean) {
                        throw new PlayParameterErrorException("videoBean  data is invalid");
                    }
                    //发送进度条任务开始
                    Msg msg = new Msg();
                    msg.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                    msg.arg1 = 0;
                    // PLAY_TYPE must be present and numeric in params. A parse failure here is
                    // caught below and reported as a load failure.
                    msg.arg2 = Integer.parseInt(params.get("PLAY_TYPE"));
                    sendMsg(msg);
                    EpgDataSourceBuilderImpl builder = confirmBuilderByBean(videoBean, program, params, feedback, scaleIndex, SettingPreferenceUtils.getEngPreference(), startTime, context);
                    if (builder == null) {
                        LogUtils.e(TAG, "[EpgDataManager][confirmBuilderByBean is null][maybe is carousel Ad].");
                    } else {
                        Msg msg2 = new Msg();
                        msg2.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
                        // backupStatus 1 means the program being built is the channel's backup,
                        // and arg1 1001 tells observers so. The state then returns to -1.
                        if (1 == backupStatus) {
                            msg2.arg1 = 1001;
                        }
                        msg2.obj = builder;
                        msg2.obj4 = videoProps;
                        setChanged();
                        notifyObservers(msg2);
                        backupStatus = -1;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    LogUtils.e("PLAYER--","Exception:" + e.toString());
                    SdkError error = new SdkError();
                    // A DataServiceException is reported as TYPE_SDK "D2", and every other
                    // exception as TYPE_API "P1".
                    error.code_type = e instanceof DataServiceException ? Type.TYPE_SDK : Type.TYPE_API;
                    error.urlEnum = e instanceof DataServiceException ? "D2" : "P1";
                    error.code_real = ApiError.getExceptionCode(e);
                    if (e instanceof BaseCodeException) {
                        error.serverCode = ((BaseCodeException) e).code;
                    }
                    error.msg = e.getMessage();
                    // Network connection errors replace the exception message with a fixed text.
                    if (ApiError.isNetWorkConnectError(error.code_real)) {
                        error.msg = "\u7f51\u7edc\u73af\u5883\u5f02\u5e38";
                    }
                    Msg msg = new Msg();
                    msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                    msg.obj = error;
                    msg.str1 = params.get("PLAY_TYPE");
                    msg.obj3 = params.get("appid");
                    msg.obj2 = params.get("userType");
                    // Backup sequence, used only for SN carousel with PLAY_TYPE 1 while not
                    // already on the backup, and only for the four play-data exceptions. From
                    // state -1, the first failure sends arg1 -10001 and moves to 0. From state 0,
                    // a second failure sends -10002, marks the channel as on backup, starts a new
                    // build of the backup program and moves to 1. In state 1, failures are sent
                    // without a code.
                    if (DataConfig.sn_carousel_api && 1 == Integer.parseInt(params.get("PLAY_TYPE"))
                            && 1 != backupStatus) {
                        if (e instanceof PlayXmlNullException
                                || e instanceof XmlParseException
                                || e instanceof UserPaymentException
                                || e instanceof PlayXmlInvalidException) {//存在备台的逻辑
                            if (-1 == backupStatus) {
                                msg.arg1 = -10001;
                                backupStatus = 0;
                            } else if (0 == backupStatus) {
                                msg.arg1 = -10002;
                                videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().setBackupStatus(1);
                                SimpleVideoBean backupProgram = videoBean.getSnCarouselProgramListBean().getCurrentCategory()
                                        .getCurrentChannel().getBackupProgram();
                                getEpgBuilderByPlayId(params, videoBean, backupProgram, feedback, scaleIndex, startTime, context);
                                backupStatus = 1;
                            }
                        }
                    }
                    // The failure message is always sent, even when a backup build has just been
                    // started.
                    sendMsg(msg);
                }
            }
        }).start();
    }

    private EpgDataSourceBuilderImpl confirmBuilderByBean(VideoBean bean, SimpleVideoBean program,
            HashMap<String, String> params, IPlayer.Definition feedback, final int scaleIndex, int engPreference, int startTime, Context context) throws DataServiceException,
            PlayXmlInvalidException, PlayXmlNullException, UserPaymentException, XmlParseException {
        // Resolves what to play and builds its source. It posts DATA_VID_CONFIRMED synchronously
        // with the QueryResultBean and the bean. Outside SN carousel, it may instead start the ad
        // flow and return null.
        LogUtils.d(TAG, "[EpgDataManager][confirmBuilderByBean()]");
        final String taskname = UUID.randomUUID().toString();//生成taskname
        int playType = Integer.parseInt(params.get("PLAY_TYPE"));
        QueryResultBean resultBean = VideoUtil.getQueryResult(bean, playType, program);
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_VID_CONFIRMED;
        msg.obj = resultBean;
        msg.obj1 = bean;
        setChanged();
        notifyObservers(msg);
        if (!DataConfig.sn_carousel_api) {
            // The ad marker depends on the format. With epg_carousel_api, a carousel program with
            // videoType 3 is an ad. With the OTT format (both flags false), videoType 1 is. In
            // either case a loading overlay (arg1 2, with a new LoadingVideoInfo) is shown before
            // DATA_PREPARE_CAROUSE_AD.
            if (playType == 1 && DataConfig.epg_carousel_api && resultBean.targetBean.videoType == 3) {
                //加载浮层

                Msg msgl = new Msg();
                msgl.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                msgl.arg1 = 2;
                msgl.obj = new LoadingVideoInfo();
                msgl.obj1 = bean;
                setChanged();
                notifyObservers(msgl);
                //驱动广告

                Msg msga = new Msg();
                msga.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                setChanged();
                notifyObservers(msga);
                return null;
            }
            if (playType == 1 && !DataConfig.epg_carousel_api && resultBean.targetBean.videoType == 1) {
                //加载浮层

                Msg msgl = new Msg();
                msgl.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                msgl.arg1 = 2;
                msgl.obj = new LoadingVideoInfo();
                msgl.obj1 = bean;
                setChanged();
                notifyObservers(msgl);
                //驱动广告

                Msg msga = new Msg();
                msga.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                setChanged();
                notifyObservers(msga);
                return null;
            }
        }
        // Reads the engine preference directly from SettingPreferenceUtils.
        EpgDataSourceBuilderImpl builder = VideoUtil.setBuilderInfo(resultBean, params, context, taskname, feedback, scaleIndex, SettingPreferenceUtils.getEngPreference(),startTime);
        // Overwrites the shared videoProps field that getEpgBuilderByPlayId sends with
        // DATA_BUILDER_SUCCESS.
        videoProps = VideoUtil.getVideoProps(bean, program, playType, taskname, builder);
        return builder;
    }

    /**
     * Loads the detail for on-demand or live playback on a new thread. The arguments are copied
     * into final locals so that the anonymous Runnable and callback can capture them. Progress
     * start is notified directly, not through sendMsg.
     */
    private void getEpgDetail(final int playType, String vid, String appid, String appver, String ppi, String appplt, String appverName) {
        final String video_id = vid;
        final String appId = appid;
        final String appVer = appver;
        final String ppi_key = ppi;
        final String appPlt = appplt;
        final String appVerName = appverName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                msg.arg1 = 0;
                msg.arg2 = playType;
                setChanged();
                notifyObservers(msg);
                //获取视频详情
                com.ixraren.dataservice.api.detail.EpgDetailDataImp videoDetailImpl = new com.ixraren.dataservice.api.detail.EpgDetailDataImp();
                // Success posts the ListVideoBean as DATA_VIDEOBAEN_SUCCESS with arg1 0. Failure
                // posts the NetError with only str1, holding playType as text, and obj3 holding
                // appid.
                videoDetailImpl.getEpgDetailInfo(video_id, appId, appVer, ppi_key, appPlt, appVerName, new com.ixraren.dataservice.api.play.contract.EpgDetailInfoCallback() {
                    @Override
                    public void onSuccess(ListVideoBean listVideoBean) {

                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                        msg.obj = listVideoBean;
                        msg.arg1 = 0;
                        setChanged();
                        notifyObservers(msg);
                    }

                    @Override
                    public void onFailed(com.ixraren.protocols.error.NetError error) {
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                        msg.obj = error;
                        msg.str1 = playType + "";
                        msg.obj3 = appId;
                        setChanged();
                        notifyObservers(msg);
                    }

                });

            }
        }).start();
    }


    /**
     * epg轮播拉取接口
     * @param params http请求参数参数
     * @param restart 是否重新重置频道（用于回看）
     */
    public synchronized void getCarouselBean(final HashMap<String, String> params, final boolean restart) {
        // Loads the EPG carousel list and picks the starting channel before posting it through
        // sendMsg.
        CarouselDataImp carouselDataImp = new CarouselDataImp();
        carouselDataImp.getCarouselListInfo(params, new EpgLooplInfoCallback() {

            @Override
            public void onSuccess(CarouselProgramListBean obj) {
                CarouselProgramListBean listBean = obj;
                String channelId = params.get("video_id");
                // With restart, video_id wins and the stored channel is used only when video_id is
                // empty. Without restart, the stored channel is always used. For example, restart
                // with video_id "" and stored "12" selects channel 12.
                if (restart) {//重新重置频道 vid则为空
                    if (TextUtils.isEmpty(channelId)) {
                        //从sp里面恢复
                        channelId = SettingPreferenceUtils.getChannelReference();
                    }
                } else {
                    channelId = SettingPreferenceUtils.getChannelReference();
                }
                int index = 0;
                if (!TextUtils.isEmpty(channelId)) {//记录过上一次频道
                    // The chosen id must be numeric text for parseInt. When no id is available,
                    // the index stays at 0, the first channel.
                    index = listBean.getChannelPosWithId(Integer.parseInt(channelId));
                }
                listBean.setCurrentChannelPos(index);

                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                msg.obj = listBean;
                sendMsg(msg);
            }

            @Override
            public void onFailed(SdkError obj) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = obj;
                msg.str1 = params.get("PLAY_TYPE");
                msg.obj3 = params.get("appid");
                msg.obj2 = params.get("userType");
                sendMsg(msg);
            }
        });
    }

    /**
     * 拉取字母短数据
     * @param params http请求参数参数
     * @param restart 是否重新重置频道（用于回看）
     */
    public synchronized void getSNCarouselBean(final HashMap<String, String> params, final boolean restart) {
        // Calls setCancel on any earlier SN request object before starting a new one, and keeps
        // the new one in the field.
        if (null != snCarousel) {
            snCarousel.setCancel();
        }
        snCarousel = new SNCarouselDataImp();
        snCarousel.getSNCarouselListInfo(params, new SNEpgLooplInfoCallback() {

            @Override
            public void onChannelSuccess(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean bean) {

            }

            @Override
            public void onSuccess(SNCarouselProgramListBean obj) {
                SNCarouselProgramListBean listBean = obj;
                String channelId = params.get("video_id");
                // Channel choice order: a nonzero preSelectedChannel first, then on restart
                // video_id or the stored id, and otherwise the stored id. A restart also resets
                // backupStatus to -1.
                if (0 != preSelectedChannel) {
                    channelId = preSelectedChannel + "";
                } else {
                    if (restart) {//重新重置频道 vid则为空
                        backupStatus = -1;
                        if (TextUtils.isEmpty(channelId)) {
                            //从sp里面恢复
                            channelId = SettingPreferenceUtils.getOttepgChannelReference();
                        }
                    } else {
                        channelId = SettingPreferenceUtils.getOttepgChannelReference();
                    }
                }
                int index = 0;
                if (!TextUtils.isEmpty(channelId)) {//记录过上一次频道
                    index = listBean.getCurrentCategory().getCurrentChannelPositionWithId(Integer.parseInt(channelId));
                }
                // -1 from the id lookup falls back to the first channel.
                if (-1 == index) {
                    index = 0;
                }
                //当前频道没有节目时，查找有节目的频道
                if (listBean.getCurrentCategory().getCarousels().get(index).getList().size() < 1) {
                    boolean noData = true;
                    int channelCount = listBean.getCurrentCategory().getCarousels().size();
                    for (index = 1; index < channelCount; index++) {
                        if (listBean.getCurrentCategory().getCarousels().get(index).getList().size() > 0) {
                            noData = false;
                            break;
                        }
                    }
                    if (noData) {
                        SdkError error = new SdkError();
                        error.code_type = Type.TYPE_CONN;
                        error.urlEnum = "L1";
                        error.code_real = 126;
                        error.msg = "\u63a5\u53e3\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a\u6216\u8005\u5f02\u5e38";
                        // Calling this callback's own onFailed gives an empty result the same
                        // request cleanup and DATA_LOAD_FAIL message as a network failure.
                        onFailed(error);
                        return;
                    }
                }
                listBean.getCurrentCategory().setCurrentChannelPosition(index);

                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                msg.obj = listBean;
                sendMsg(msg);
                // Once the list is delivered, the request object is cancelled and the field
                // cleared, so the next load has nothing to cancel.
                if (null != snCarousel) {
                    snCarousel.setCancel();
                    snCarousel = null;
                }
            }

            @Override
            public void onFailed(SdkError obj) {
                if (null != snCarousel) {
                    snCarousel.setCancel();
                    snCarousel = null;
                }
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = obj;
                msg.str1 = params.get("PLAY_TYPE");
                msg.obj3 = params.get("appid");
                msg.obj2 = params.get("userType");
                sendMsg(msg);
            }
        });
    }

    /**
     * 刷新字母短节目单相关接口
     * @param params http请求参数
     */
    public synchronized void getSNCarouselRefreshBean(final HashMap<String, String> params) {
        // Refreshes the whole SN category list with its own request object. Success posts
        // REFRESH_CAROUSEL_CATEGORY and also cancels and clears whatever main load is held in
        // snCarousel. Failures send no message.
        SNCarouselDataImp refreshDataImp = new SNCarouselDataImp();
        refreshDataImp.getSNCarouselListInfo(params, new SNEpgLooplInfoCallback() {
            @Override
            public void onChannelSuccess(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean bean) {

            }

            @Override
            public void onSuccess(SNCarouselProgramListBean obj) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.REFRESH_CAROUSEL_CATEGORY;
                msg.obj = obj;
                sendMsg(msg);
                if (null != snCarousel) {
                    snCarousel.setCancel();
                    snCarousel = null;
                }
            }

            @Override
            public void onFailed(SdkError obj) {

            }
        });
    }

    /**
     * 刷新字母短对应频道下的视频。也就是常说的分类刷新
     * @param params http请求参数
     * @param channelId sn_channel_id 对应轮播台的channelId字段
     */
    public synchronized void getSNChannelRefreshBean(final HashMap<String, String> params, int channelId) {
        // The local variable shadows the snCarousel field, so this request is not cancelled by
        // getSNCarouselBean. sn_channel_id is written into the caller's params map, and only
        // onChannelSuccess reports anything, as REFRESH_CAROUSEL_CHANNEL.
        SNCarouselDataImp snCarousel = new SNCarouselDataImp();
        params.put("sn_channel_id", channelId + "");
        snCarousel.getSNChannelListInfo(params, new SNEpgLooplInfoCallback() {
            @Override
            public void onChannelSuccess(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean bean) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.REFRESH_CAROUSEL_CHANNEL;
                msg.obj = bean;
                sendMsg(msg);
            }

            @Override
            public void onSuccess(SNCarouselProgramListBean bean) {

            }

            @Override
            public void onFailed(SdkError obj) {

            }
        });
    }

    /**
     * OTT3.0 轮播台节目单版本拉取接口
     * @param params http请求参数
     * @param restart 是否重新重置频道（用于回看）
     */
    public synchronized void getOTTCarouselBean(final HashMap<String, String> params, final boolean restart) {
        // Channel restoration for the OTT format is left to the loader through the restart flag,
        // and the loaded object is forwarded unchanged.
        OTTCarouselChannelDataImp channelDataImp = new OTTCarouselChannelDataImp();
        channelDataImp.getOTTCarouselChannelListInfo(params, restart, new OTTCarouselInfoCallback() {

            @Override
            public void onSuccess(Object obj) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                msg.obj = obj;
                sendMsg(msg);
            }

            @Override
            public void onFailed(SdkError obj) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = obj;
                msg.str1 = params.get("PLAY_TYPE");
                msg.obj3 = params.get("appid");
                msg.obj2 = params.get("userType");
                sendMsg(msg);
            }
        });
    }

    /**
     * A result code of 1 gives DATA_LIVE_SHELTER_SUCCESS and any other code gives the fail code.
     * obj is forwarded in both cases.
     */
    private void getLiveShelterInfo(HashMap<String, String> params, final Context context) {
        com.ixraren.dataservice.api.liveShelter.LiveShelterDataImp liveShelter = new com.ixraren.dataservice.api.liveShelter.LiveShelterDataImp();
        liveShelter.getLiveShelterInfo(params, new com.ixraren.dataservice.api.liveShelter.contract.LiveShelterCallback() {
            @Override
            public void onResult(int code, String message, Object obj) {
                Msg msg = new Msg();
                if (code == 1) {
                    msg.msgCode = MsgCode.DATA_LIVE_SHELTER_SUCCESS;
                } else {
                    msg.msgCode = MsgCode.DATA_LIVE_SHELTER_FAIL;
                }
                msg.obj = obj;
                setChanged();
                notifyObservers(msg);
            }
        });
    }

    /**
     * Entry point for DATA_VIDEO_BEAN_GET, dispatching on PLAY_TYPE: 0 is on-demand, 1 is carousel
     * and 2 is live. Any other value starts no load.
     */
    private void getDetail(HashMap<String, String> params, Context context, boolean mReStart) {
        final int playType = Integer.parseInt(params.get("PLAY_TYPE"));
        LogUtils.i(TAG, "playType: " + playType);
        // The backup EPG host is written into global DataConfig, and cleared to null when absent,
        // so a host from an earlier request does not carry over.
        if (params.containsKey("epgBackupIP") && !TextUtils.isEmpty(params.get("epgBackupIP"))) {
            DataConfig.sit_epg_ip = params.get("epgBackupIP");
            LogUtils.i(TAG, "your epgHost is: " + DataConfig.sit_epg_ip);
        } else {
            DataConfig.sit_epg_ip = null;
        }
        switch (playType) {
            case 0://点播播放
                getEpgDetail(0, params.get("video_id"), params.get("appid"), params.get("appver"), params.get("ppi"),
                        params.get("appplt"), params.get("appvername"));
                break;
            case 1://轮播台播放
                // The carousel loader is chosen with the same flag order as
                // DATA_SELECT_CAROUSE_CHANNEL in update(). Only the SN path clears
                // preSelectedChannel before loading.
                if (DataConfig.sn_carousel_api) {
                    preSelectedChannel = 0;
                    getSNCarouselBean(params, mReStart);
                } else if (DataConfig.epg_carousel_api) {
                    getCarouselBean(params, mReStart);
                } else {
                    getOTTCarouselBean(params, mReStart);
                }
                break;
            case 2://直播播放
                // For live playback, both the shelter info and the detail requests start. Each
                // reports through its own message code.
                getLiveShelterInfo(params, context);
                getEpgDetail(2, params.get("video_id"), params.get("appid"), params.get("appver"), params.get("ppi"),
                        params.get("appplt"), params.get("appvername"));

                break;
        }
    }

    /**
     * Reads four ottepg keys from params and asks the video loader for the live id. Success posts
     * DATA_LIVE_ID_NOTIFY. Failure posts DATA_LOAD_FAIL as a TYPE_CONN "D1" error carrying the
     * code, message and URL.
     */
    private void getLiveId(HashMap<String, String> params) {
        IVideoLoader videoLoader = new VideoLoaderImpl();
        String version = params.get("ottepg_source_id");
        String app_version = params.get("ottepg_version");
        String liveProgramId = params.get("ottepg_live_program_id");
        String channelKey = params.get("ottepg_channel_key");
        videoLoader.getOTTliveIdData(version, channelKey, liveProgramId, app_version, new RemoteDataReaderListener() {
            @Override
            public void querySucceed(Object obj, String str) {
                LiveIdDataBean bean = (LiveIdDataBean) obj;
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LIVE_ID_NOTIFY;
                msg.obj = bean;
                setChanged();
                notifyObservers(msg);
            }

            @Override
            public void queryFailed(int errorCode, String msg, String url) {
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.code_real = errorCode;
                error.urlEnum = "D1";
                error.msg = msg;
                error.sourceUrl = url;
                Msg msg2 = new Msg();
                msg2.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg2.obj = error;
                setChanged();
                notifyObservers(msg2);
            }
        });
    }

    /**
     * Dispatches incoming messages through independent if-tests on msgCode. The Msg slots used
     * differ from code to code, and the lines below unpack each one. Work is done on the notifying
     * thread unless the called method starts its own.
     */
    @Override
    public void update(com.ixraren.protocols.msgmodle.Observable o, final Msg msg) {
        if (msg.msgCode == MsgCode.DATA_GET_LIVE_ID) {
            HashMap<String, String> params = (HashMap<String, String>) msg.obj;
            Logger.t(TAG).d(params);
            getLiveId(params);
        }
        if (msg.msgCode == MsgCode.DATA_VIDEO_BEAN_GET) {
            HashMap<String, String> params = (HashMap<String, String>) msg.obj;
            Logger.t(TAG).d(params);
            getDetail(params, (Context) msg.obj1, (Boolean) msg.obj2);
        }
        if (msg.msgCode == MsgCode.DATA_GET_EPGBUILDER_BY_ID) {
            HashMap<String, String> params = (HashMap<String, String>) msg.obj;
            Context context = (Context) msg.obj1;
            SimpleVideoBean program = msg.obj2 == null ? null : (SimpleVideoBean) msg.obj2;
            VideoBean videoBean = (VideoBean) msg.obj3;
            int scaleIndex = msg.arg1;
            // For DATA_GET_EPGBUILDER_BY_ID, arg1 carries the scale index and arg2 the start time.
            int start = msg.arg2;
            IPlayer.Definition feedback = (IPlayer.Definition) msg.obj4;
            getEpgBuilderByPlayId(params, videoBean, program, feedback, scaleIndex, start, context);
        }
        if (msg.msgCode == MsgCode.DATA_GET_STANDARD_BUILDER) {
            String url = (String) msg.obj;
            getStandardBuilder(url, msg.arg1, msg.arg2);
        }
        if (msg.msgCode == MsgCode.DATA_PLAY_CAROUSE_PROGRAM) {
            HashMap<String, String> params = (HashMap<String, String>) msg.obj;
            Context context = (Context) msg.obj1;
            SimpleVideoBean currentProgram = msg.obj2 == null ?
                    null : (SimpleVideoBean) msg.obj2;
            String pid = (String) msg.obj3;
            String title = (String) msg.obj5;
            int scaleIndex = msg.arg1;
            // DATA_PLAY_CAROUSE_PROGRAM carries the scale in arg1 and the start time in arg3, the
            // program in obj2, the id and title in obj3 and obj5, and the definition in obj4.
            int start = msg.arg3;
            IPlayer.Definition feedback = (IPlayer.Definition) msg.obj4;
            playCarouseProgram(currentProgram, params, context, feedback, scaleIndex, start, pid, title);
        }

        if (msg.msgCode == MsgCode.DATA_PLAY_CAROUSE_CHANNEL) {
            // For DATA_PLAY_CAROUSE_CHANNEL, arg1 0 means autoPlay, arg2 is the scale and arg3 the
            // start time. Context, category, version, channel id, title and params are in obj to
            // obj5, the definition is in obj7, and the caller's object in obj8 is echoed back. The
            // channel flag is always "1.0".
            int scaleIndex = msg.arg2;
            int start = msg.arg3;
            Context context = (Context) msg.obj;
            String category = (String) msg.obj1;
            String sourceVersion = (String) msg.obj2;
            String channelId = (String) msg.obj3;
            String title = (String) msg.obj4;
            HashMap<String, String> params = (HashMap<String, String>) msg.obj5;
            IPlayer.Definition feedback = (IPlayer.Definition) msg.obj7;
            if (msg.arg1 == 0) {
                ottSelectCarouseChannelWithStationId(true, params, category, sourceVersion
                        , "1.0", channelId, title, feedback, scaleIndex, start, context, msg.obj8);
            } else {
                ottSelectCarouseChannelWithStationId(false, params, category, sourceVersion
                        , "1.0", channelId, title, feedback, scaleIndex, start, context, msg.obj8);
            }
        }
        if (msg.msgCode == MsgCode.DATA_GET_CAROUSE_CHANNEL) {
            String ottepg_source_id = (String) msg.obj2;
            String ottepg_channel_key = (String) msg.obj3;
            HashMap<String, String> params = (HashMap<String, String>) msg.obj1;
            // The source version is always "1.0" on this path.
            ottSdkGetChannelWithCategoryId(params, "1.0", ottepg_source_id, ottepg_channel_key);
        }
        if (msg.msgCode == MsgCode.DATA_SELECT_CAROUSE_CHANNEL) {//处理不同版本轮播台
            Context context = (Context) msg.obj1;
            //欲播放频道或者节目单下标
            int pos = msg.arg1;
            IPlayer.Definition feedback = (IPlayer.Definition) msg.obj4;
            HashMap<String, String> params = (HashMap<String, String>) msg.obj2;
            VideoBean videoBean = (VideoBean) msg.obj;
            int scaleIndex = msg.arg2;
            // Picks the selection handler by format, in the same flag order that getDetail uses to
            // load the list. The VideoBean must hold the matching list type.
            if (DataConfig.sn_carousel_api) {
                snepgSelectCarouseChannel(params, videoBean, pos, feedback,scaleIndex, context);
            } else if (DataConfig.epg_carousel_api) {
                epgSelectCarouseChannel(params, videoBean, pos, feedback,scaleIndex, context);
            } else {
                ottepgSelectCarouseChannel(params, videoBean, pos, feedback,scaleIndex, context);
            }
        }

        if (msg.msgCode == MsgCode.PLAYER_FSM_COMPLETED) {
            MediaPlayInfo info = (MediaPlayInfo) msg.obj;
            if (info != null) {
                if (info.endPos == EndPos.PROBATION) {
                    onCompletion = false;
                } else {
                    onCompletion = true;
                }
            } else {
                onCompletion = true;
            }
        }
        // Only viewType 0 is recorded, on a new thread, and only when info has a videoBean and
        // obj2 holds a ListVideoBean. A history row is looked up by the list id: a missing row is
        // inserted, and an existing one has its source, completed flag, position and duration
        // updated.
        if (msg.msgCode == MsgCode.EVENT_SAVE_WATCH_RECORD) {
            final MediaPlayInfo info = (MediaPlayInfo) msg.obj;
            if (info != null) {
                if (info.viewType == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (info.videoBean != null) {
                                ListVideoBean listBean = (ListVideoBean) msg.obj2;
                                if (listBean != null) {
                                    WatchHistory watchHistory = VideoUtil.queryWatchHistoryFromDB(listBean.id + "");
                                    if (watchHistory == null) {
                                        WatchHistory watchHistroy = VideoUtil.buildWatchHistroy(listBean, info.sourceUrl + "",
                                                info.currentPos, info.duration);
                                        watchHistroy.setWatchCompleted(onCompletion);
                                        VideoUtil.saveWatchHistroyDB(watchHistroy);
                                    } else {
                                        LogUtils.i("DB--", "[Listener][DB][LOG:watch record is not null " +
                                            "," + "update now!" + info.sourceUrl + ",url:" + info.url + "]");
                                        watchHistory.setSubEpgId(info.sourceUrl);
                                        watchHistory.setWatchCompleted(onCompletion);
                                        watchHistory.setWatchTime(info.currentPos);
                                        watchHistory.setTotalTime(info.duration);
                                        boolean update = VideoUtil.updateWatchTimeHistroyDB(watchHistory);
                                        LogUtils.i("DB--", "[Listener][STATUS:STOP][DB][UPDATE][pos: " + info.currentPos + ",isCompleted:][Result:" + update + "]");
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }
        }

        // Stored for the next getSNCarouselBean result.
        if (msg.msgCode == MsgCode.PRE_SELECT_CAROUSE_CHANNEL) {
            preSelectedChannel = msg.arg1;
        }

        // arg1 1 refreshes the whole category and 2 refreshes one channel, with its id in arg2.
        // Other values are ignored.
        if (MsgCode.REFRESH_CAROUSEL_PROGRAM == msg.msgCode) {
            if (1 == msg.arg1) {
                getSNCarouselRefreshBean((HashMap<String, String>) msg.obj);
            } else if (2 == msg.arg1) {
                getSNChannelRefreshBean((HashMap<String, String>) msg.obj, msg.arg2);
            }

        }
        // After this, clearObserver has removed every observer, so later results reach no one.
        if (msg.msgCode == MsgCode.EVENT_SELF_DESTROY) {
            clearObserver();
        }
    }

    /**
     * Each call starts its own thread, so messages sent this way may reach observers in a
     * different order from the calls, or from direct notifyObservers calls.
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
     * Observer registration and removal lock on this manager, the same monitor as the synchronized
     * public methods. notifyObservers does not take that lock.
     */
    @Override
    public synchronized void addObserver(IObserver observer) {
        super.addObserver(observer);
    }

    @Override
    public synchronized void deleteObserver(IObserver observer) {
        super.deleteObserver(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        super.notifyObservers(data);
    }
}
