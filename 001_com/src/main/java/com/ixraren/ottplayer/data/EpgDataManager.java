/*
 * Sits between playback messages and the network loaders. update receives request messages from
 * observed components and dispatches them to detail, carousel, live-id and builder loaders, and
 * every result goes back out as a Msg to this object's own observers. Detail requests are split by
 * the PLAY_TYPE input: 0 loads a detail, 1 a carousel, and 2 shelter info plus a detail. Carousel
 * work picks one of three backends by the DataConfig flags, checked in the order sn, epg, then
 * ott. Channel switches resolve the current program and then either announce a carousel ad or
 * build a data source on a worker thread, ending in DATA_BUILDER_SUCCESS or DATA_LOAD_FAIL. The
 * shared mutable state is the last built VideoProps, a station-keyed program cache, a pre-selected
 * channel, the pending SN loader and a backup-retry status, all touched from callback and worker
 * threads.
 */
package com.ixraren.ottplayer.data;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.api.auth.ThirdProofUtils;
import com.ixraren.ottplayer.api.callbacks.detail.VideoDetailCallback;
import com.ixraren.ottplayer.api.carousel.CarouselDataImp;
import com.ixraren.ottplayer.api.carousel.EpgLooplInfoCallback;
import com.ixraren.ottplayer.api.carousel.OTTCarouselChannelDataImp;
import com.ixraren.ottplayer.api.carousel.OTTCarouselProgramDataImp;
import com.ixraren.ottplayer.api.carousel.SNCarouselDataImp;
import com.ixraren.ottplayer.api.carousel.SNEpgLooplInfoCallback;
import com.ixraren.ottplayer.api.carousel.contract.OTTCarouselInfoCallback;
import com.ixraren.ottplayer.api.detail.VideoDetailLoader;
import com.ixraren.dataservice.api.liveShelter.LiveShelterDataImp;
import com.ixraren.dataservice.api.liveShelter.contract.LiveShelterCallback;
import com.ixraren.ottplayer.entity.transaction.QueryResultBean;
import com.ixraren.ottplayer.epg.data.loader.IVideoLoader;
import com.ixraren.ottplayer.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.ottplayer.epg.data.remote.CarouselLoopRequestReader;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.utils.ConfigUtil;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.CarouselLoopRequestData;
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
 * Both publisher and subscriber of Msg objects. Messages sent through sendMsg are delivered on a
 * fresh thread each time. Messages sent through setChanged plus notifyObservers are delivered on
 * whichever thread makes the call, which for loader callbacks is the thread that runs the
 * callback.
 */
public class EpgDataManager extends Observable implements IObserver<Msg> {

    public final static String TAG = "EpgDataManager";

    /**
     * Holds the props from the most recent confirmBuilderByBean. getEpgBuilderByPlayId attaches
     * this field as obj4 right after a build, and every build shares it, so the value sent is
     * whatever the latest build stored.
     */
    private VideoProps videoProps;
    /**
     * Set by PLAYER_FSM_COMPLETED: false when the end position is PROBATION, and true otherwise,
     * including when the play info is null. It is copied into the watch history record as its
     * completed flag.
     */
    private boolean onCompletion = false;// record the media have been played
    /**
     * Program lists cached per station id string. Only a successful network load in
     * ottSelectCarouseChannelWithStationId fills it. A hit skips the request but still resets the
     * list's play position, and nothing in this class removes entries.
     */
    private HashMap<String, OTTCarouselProgramListBean> carouseProgramListMap = new HashMap<>();
    /**
     * Channel id from PRE_SELECT_CAROUSE_CHANNEL. Any non-zero value overrides video_id and the
     * saved preference when an SN carousel load picks its starting channel. getDetail resets it to
     * 0 before each SN load, so 0 means no pre-selection.
     */
    private int preSelectedChannel = 0;
    /**
     * The SN carousel loader still in flight. A new getSNCarouselBean cancels the previous one
     * first, and its success and failure callbacks cancel and clear it.
     */
    private SNCarouselDataImp snCarousel;
    /**
     * Moves from -1 to 0 on the first qualifying SN play failure, and from 0 to 1 when the backup
     * program is requested. It goes back to -1 after a successful build or an SN channel switch.
     */
    private int backupStatus = -1; // -1 start status and 0 ing status and 1 end status
    //get builder
    public void getStandardBuilder(String input, int engIndex, int currentScaleIndex) {
        AbstractDataBuilder builderBean = new StandardUrlBuilderImpl();
        if (input != null && input.startsWith("pptv&ad:")) {
            builderBean.mInfo.viewType = 3;
            builderBean.mInfo.engIndex = engIndex;
            builderBean.mInfo.currentScaleIndex = currentScaleIndex;
        }
        builderBean.init(new Object[]{filterUrl(input), engIndex + "", currentScaleIndex + ""});
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
        msg.obj = builderBean;
        sendMsg(msg);
    }

    /**
     * swithch epgcarousel channel
     *
     * @param headers
     * @param videoBean
     * @param currentChannelPos
     */
    public synchronized void epgSelectCarouseChannel(HashMap<String, String> headers, VideoBean videoBean, int currentChannelPos, IPlayer.Definition definition, int engIndex) {
        LogUtils.d(TAG, "[EpgDataManager][epgSelectCarouseChannel]");
        videoBean.getCarsouProgramListBean().setCurrentChannelPos(currentChannelPos);
        int stationId = videoBean.getCarsouProgramListBean().getData().get(currentChannelPos).getStation_id();
        videoBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).resetCurrPlayPos();
        SettingPreferenceUtils.saveChannelId(stationId + "");
        SimpleVideoBean currentProgram = videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram();
        if (currentProgram.videoType == 3) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
            setChanged();
            notifyObservers(msg);
        } else {
            getEpgBuilderByPlayId(headers, videoBean, currentProgram, definition, engIndex, -1);
        }
    }

    /**
     * swithch ottepgcarousel channel
     *
     * @param headers
     * @param videoBean
     * @param currentChannelPos
     */
    public synchronized void ottepgSelectCarouseChannel(final HashMap<String, String> headers, VideoBean videoBean, int currentChannelPos, final IPlayer.Definition definition, final int engIndex) {

        LogUtils.d(TAG, "ottepgSelectCarouseChannel setCurrentChannel index is " + currentChannelPos);
        // A negative position is reported as error 136 with obj4 "downlinechannel", so observers
        // can tell it apart from other load failures. The PLAY_TYPE, userType and appid headers
        // ride along in str1, obj2 and obj3.
        if (currentChannelPos < 0) {
            SdkError error = new SdkError();
            error.code_type = Type.TYPE_CONN;
            error.urlEnum = "L1";
            error.code_real = 136;
            error.msg = "轮播节目单数据非法，或者已经下线";
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_LOAD_FAIL;
            msg.obj = error;
            msg.str1 = headers.get("PLAY_TYPE");
            msg.obj2 = headers.get("userType");
            msg.obj3 = headers.get("appid");
            msg.obj4 = "downlinechannel";
            setChanged();
            notifyObservers(msg);
            return;
        }


        // The upper bound comes from the current category only. With 5 channels, position 5
        // returns with nothing but a log line, while position 4 proceeds.
        int size = videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getList_channel().size();
        if (currentChannelPos >= size) {
            LogUtils.d(TAG, "ottepgSelectCarouseChannel ottepgSelectCarouseChannel getList_channel size is " + size);
            return;
        }
        videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().setCurrentChannelPos(currentChannelPos);
        final int channelId = videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getChannel_id();
        OTTCarouselProgramListBean carsouProgramListBean = videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean();
        // Falls back to the category data's per-channel cache and writes the result, a hit or
        // null, back onto the channel.
        if (carsouProgramListBean == null) {
            carsouProgramListBean = videoBean.getOTTCarsouChannelListBean().getData().getOTTProgramListBean(String.valueOf(channelId));
            videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().setCarsoulProgramListBean(carsouProgramListBean);
        }
        if (carsouProgramListBean != null) {
            SettingPreferenceUtils.saveOttepgChannelId(videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getChannel_id() + "");
            SettingPreferenceUtils.saveOttepgCategoryId(videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCategory_id() + "");
            // Resets the play position on the list held by the channel, which at this point is the
            // same list as carsouProgramListBean.
            videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean().getData().resetCurrPlayPos();
            SimpleVideoBean currentProgram = videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCurrentProgram();
            if (currentProgram.videoType == 1) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                setChanged();
                notifyObservers(msg);
            } else {
                getEpgBuilderByPlayId(headers, videoBean, currentProgram, definition, engIndex, -1);
            }
        } else {
            // Cache miss: requests the program list for channelId. The callback re-reads the
            // current channel from videoBean to store the result and to save the ids.
            OTTCarouselProgramDataImp impl = new OTTCarouselProgramDataImp();
            impl.getOTTCarouselProgramListInfo(channelId, new OTTCarouselInfoCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Stores the list both on the channel and in the category data's cache under
                    // the channel id string, so a later switch back to this channel takes the
                    // cached path.
                    videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().setCarsoulProgramListBean((OTTCarouselProgramListBean) data);
                    videoBean.getOTTCarsouChannelListBean().getData().addOTTProgramListBean(videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getChannel_id() + "", (OTTCarouselProgramListBean) data);
                    SettingPreferenceUtils.saveOttepgChannelId(videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getChannel_id() + "");
                    SettingPreferenceUtils.saveOttepgCategoryId(videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCategory_id() + "");
                    videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean().getData().resetCurrPlayPos();
                    SimpleVideoBean currentProgram = videoBean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCurrentProgram();

                    if (currentProgram.videoType == 1) {
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                        setChanged();
                        notifyObservers(msg);
                    } else {
                        getEpgBuilderByPlayId(headers, videoBean, currentProgram, definition, engIndex, -1);
                    }

                }

                @Override
                public void onFailed(SdkError e) {

                    // This failure carries obj4 "switchchannel" and the full headers in obj5,
                    // unlike the negative-position case, which sends no headers map.
                    Msg msg = new Msg();
                    msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                    msg.obj = e;
                    msg.str1 = headers.get("PLAY_TYPE");
                    msg.obj2 = headers.get("userType");
                    msg.obj3 = headers.get("appid");
                    msg.obj4 = "switchchannel";
                    msg.obj5 = headers;
                    setChanged();
                    notifyObservers(msg);
                }
            });
        }

    }

    /**
     * swithch snepgcarousel channel or category
     *
     * @param headers
     * @param videoBean
     * @param currentChannelPos
     */
    public synchronized void snepgSelectCarouseChannel(HashMap<String, String> headers, VideoBean videoBean, int currentChannelPos, IPlayer.Definition definition, int engIndex) {

        int size = videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCarousels().size();
        LogUtils.d(TAG, "[EpgDataManager][snepgSelectCarouseChannel  getchannel size is "
                + size + ", with pos " + currentChannelPos + ".]");
        // The three tests short-circuit in order, so the list access on the right only runs for an
        // in-range position. With size 3, position 3 fails on the first test.
        if (currentChannelPos >= size || currentChannelPos < 0 || videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCarousels().get(currentChannelPos).getList().size() < 1) {
            videoBean.getSnCarouselProgramListBean().getCurrentCategory().setCurrentChannelPosition(currentChannelPos);
            SdkError error = new SdkError();
            error.code_type = Type.TYPE_CONN;
            error.urlEnum = "L1";
            error.code_real = 136;
            error.msg = "节目单为空，请切换其它台观看~";
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_LOAD_FAIL;
            msg.arg1 = 136;
            msg.obj = error;
            msg.str1 = headers.get("PLAY_TYPE");
            msg.obj2 = headers.get("userType");
            msg.obj3 = headers.get("appid");
            msg.obj4 = "downlinechannel";
            msg.obj5 = headers;
            setChanged();
            notifyObservers(msg);
            return;
        }
        videoBean.getSnCarouselProgramListBean().getCurrentCategory().setCurrentChannelPosition(currentChannelPos);
        int channelId = videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getId();
        videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().resetCurrPlayPos();
        videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().setBackupStatus(0);
        // Restarts the backup retry sequence in getEpgBuilderByPlayId for the newly selected
        // channel.
        backupStatus = -1;
        SettingPreferenceUtils.saveOttepgChannelId(channelId + "");
        SimpleVideoBean currentProgram = videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getCurrentProgram();
        getEpgBuilderByPlayId(headers, videoBean, currentProgram, definition, engIndex, -1);
    }

    /**
     * @param inSwitchChannel if user switch Channel Play = true ,else exit  Play = false;
     * @param headers
     * @param sourceId
     * @param channelkey
     * @param version
     * @param stationId
     * @param channelTitle
     * @param definition
     * @param currentChannelPos
     */
    public synchronized void ottSelectCarouseChannelWithStationId(final boolean inSwitchChannel, final HashMap<String, String> headers, String sourceId, String channelkey, String version, final String stationId, final String channelTitle, final IPlayer.Definition definition, final int engIndex, final int currentChannelPos, final Object obj8) {

        // Selects an ott SDK carousel station by id, from carouseProgramListMap when cached and
        // otherwise from the network. Either way the list, with its play position reset, is posted
        // as DATA_OTT_CAROUSE_PROGRAM_CALLBACK, with arg1 0 when inSwitchChannel and 1 otherwise;
        // obj8 is passed through unchanged. Only a channel switch goes on to play the current
        // program. An empty stationId returns at once with no message.
        LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] stationId = " + stationId);
        if (TextUtils.isEmpty(stationId)) {
            return;
        }
        OTTCarouselProgramListBean programListBean = carouseProgramListMap.get(stationId);
        if (programListBean == null) {
            LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with net");
            //request with net
            OTTCarouselProgramDataImp impl = new OTTCarouselProgramDataImp();
            // Channel and sign default to empty strings when headers is null or lacks the ssgw
            // keys, and are then passed to the request.
            String channel = "";
            String sign = "";
            if (headers != null) {
                if (headers.containsKey("ssgw-channel")) {
                    channel = headers.get("ssgw-channel");
                }
                if (headers.containsKey("ssgw-sign")) {
                    sign = headers.get("ssgw-sign");
                }
            }
            impl.getOttSDkCarouseProgramListInfo(sourceId, channelkey, stationId, version, channel, sign, new OTTCarouselInfoCallback() {
                @Override
                public void onSuccess(Object data) {
                    LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with net success");

                    OTTCarouselProgramListBean bean = (OTTCarouselProgramListBean) data;
                    // The play position is reset, the title and station id are stamped on the
                    // bean, and the bean is cached under stationId before observers see it. The
                    // reset is repeated after caching.
                    bean.getData().resetCurrPlayPos();
                    bean.channelTitle = channelTitle;
                    bean.channelId = stationId;
                    carouseProgramListMap.put(stationId, bean);
                    bean.getData().resetCurrPlayPos();
                    callBackCarouseProgram(bean, inSwitchChannel ? 0 : 1, obj8);
                    if (inSwitchChannel) {
                        SimpleVideoBean currentProgram = bean.getData().getCurrentProgram();
                        LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to play program with currentProgram=" + currentProgram.toString());
                        playCarouseProgram(currentProgram, headers, definition, engIndex, currentChannelPos, stationId, channelTitle);

                    }
                }

                @Override
                public void onFailed(SdkError sdkError) {
                    LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with net failed");
                    // A failed switch reports DATA_LOAD_FAIL. A non-switch request instead posts
                    // the program callback with a null list and type 1, so the caller still
                    // receives its obj8 back.
                    if (inSwitchChannel) {
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                        msg.obj = sdkError;
                        msg.str1 = headers.get("PLAY_TYPE");
                        msg.obj3 = headers.get("appid");
                        msg.obj2 = headers.get("userType");
                        setChanged();
                        notifyObservers(msg);
                    } else {
                        callBackCarouseProgram(null, 1, obj8);
                    }

                }
            });

        } else {
            LogUtils.i("PLAYER--", "[EpgDataManager][ottSelectCarouseChannelWithStationId] to request with cache");
            //request with cache
            programListBean.getData().resetCurrPlayPos();
            callBackCarouseProgram(programListBean, inSwitchChannel ? 0 : 1, obj8);
            if (inSwitchChannel)
                playCarouseProgram(programListBean.getData().getCurrentProgram(), headers, definition, engIndex, currentChannelPos, stationId, channelTitle);
        }

    }

    /**
     * Posts DATA_GET_LOGO_COVER for a program. obj is extra[6] when that slot is non-empty;
     * otherwise it is the program url decoded through ThirdProofUtils' desToStr. Any exception,
     * such as an extra array shorter than 7, is printed, and the message is still sent with
     * whatever obj holds, possibly null. A null program sends nothing.
     */
    public void ottSdkGetLogoCoverMsg(SimpleVideoBean currentProgram) {
        if (currentProgram != null) {
            LogUtils.i("PLAYER--", "[EpgDataManager][ottSdkGetLogoCoverMsg][currentProgram :" + currentProgram.toString() + "]");
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_GET_LOGO_COVER;
            String url = (String) currentProgram.url;
            try {
                if (!TextUtils.isEmpty(currentProgram.extra[6])) {
                    msg.obj = currentProgram.extra[6];
                } else {
                    msg.obj = ThirdProofUtils.getThirdProof().desToStr(url);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * Posts DATA_VOD_LOGO_COVER with no payload, on the calling thread.
     */
    public void ottSdkVodLogoCoverMsg() {
        LogUtils.i("PLAYER--", "[EpgDataManager][ottSdkVodLogoCoverMsg]");
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_VOD_LOGO_COVER;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * get carousel channelList
     *
     * @param headers
     * @param version
     * @param channelId
     */
    public synchronized void ottSdkGetChannelWithCategoryId(final HashMap<String, String> headers, String version, String channelId, final String categoryId) {
        OTTCarouselChannelDataImp impl = new OTTCarouselChannelDataImp();

        headers.put("ottepg_source_id", channelId);
        headers.put("ottepg_channel_key", categoryId);
        headers.put("ottepg_version", version);
        impl.getOTTSDKCarouselChannelListInfo(headers, new OTTCarouselInfoCallback() {
            @Override
            public void onSuccess(Object data) {
                OTTCarouselChannelListBean impl = (OTTCarouselChannelListBean) data;
                callbackSdkCarouseChannel(impl);
            }

            @Override
            public void onFailed(SdkError sdkError) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = sdkError;
                msg.str1 = headers.get("PLAY_TYPE");
                msg.obj3 = headers.get("appid");
                msg.obj2 = headers.get("userType");
                setChanged();
                notifyObservers(msg);
            }
        });
    }

    /**
     * Posts the loaded channel list as DATA_OTT_CAROUSE_CHANNEL_CALLBACK, on the calling thread.
     */
    private void callbackSdkCarouseChannel(OTTCarouselChannelListBean bean) {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_OTT_CAROUSE_CHANNEL_CALLBACK;
        msg.obj = bean;
        setChanged();
        notifyObservers(msg);
    }

    //播放之前先从节目的SimpleVideo 里面拿到LogoCover
    private void playCarouseProgram(final SimpleVideoBean currentProgram,
                                    final HashMap<String, String> headers, final IPlayer.Definition definition, final int engIndex, final int currentChannelPos, final String stationId, final String channelTitle) {
        // Before the worker starts, videoType 2 sends the logo-cover message and videoType 0 the
        // vod logo-cover message, both on the calling thread; other types send neither. On the
        // worker, videoType 1 is a carousel ad and only DATA_PREPARE_CAROUSE_AD with arg1 1 is
        // sent. Otherwise a builder and locally made VideoProps go out as DATA_BUILDER_SUCCESS in
        // obj and obj4; the shared videoProps field is not touched. A null program does nothing.
        LogUtils.i("PLAYER--", "[EpgDataManager][playCarouseProgram]");
        if (currentProgram != null) {
            LogUtils.i("PLAYER--", "[EpgDataManager][playCarouseProgram][videoType] = " + currentProgram.videoType);
            if (currentProgram.videoType == 2) {
                ottSdkGetLogoCoverMsg(currentProgram);
            } else if (currentProgram.videoType == 0) {
                ottSdkVodLogoCoverMsg();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A fresh random id per play, used by both the builder and the base props so
                    // that they refer to the same play.
                    String videoId = UUID.randomUUID().toString();
                    QueryResultBean vb = null;
                    try {
                        vb = VideoUtil.getQueryResultBean(currentProgram);
                        VideoProps props = new VideoProps();
                        props.adVid = ConfigUtil.getAdVid();
                        if (currentProgram.videoType == 1) {
                            Msg msg = new Msg();
                            msg.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                            msg.arg1 = 1;
                            setChanged();
                            notifyObservers(msg);
                        } else {
                            //解密
                            vb.id = ThirdProofUtils.getThirdProof().desToStr(vb.id);
                            // The id is decoded in place first, so setBuilderInfo receives the
                            // decoded id. The sourceUrl the builder produces becomes the base
                            // prop.
                            EpgDataSourceBuilderImpl impl = VideoUtil.setBuilderInfo(vb, headers, videoId, definition, engIndex, currentChannelPos, -1);
                            props.setBaseProps(videoId, impl.mInfo.sourceUrl)
                                    .setCarouselProps(stationId, channelTitle)
                                    .setAdProps(impl.mInfo.playObj.clid, impl.mInfo.playObj.sectionId, "", impl.mInfo.playObj.sectionTitle)
                                    .setEpgProps(impl.mInfo.playObj.collectionId, impl.mInfo.playObj.collectionTitle, "" + currentProgram.videoType,
                                            currentProgram.title, "", 5, impl.mInfo.playObj.duration, impl.mInfo.playObj.videoType, currentProgram.extra[4])
                                    .setCollection(false);
                            //发送给出去

                            Msg msg = new Msg();
                            msg.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
                            msg.obj = impl;
                            msg.obj4 = props;
                            setChanged();
                            notifyObservers(msg);

                        }
                    } catch (Exception e) {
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
                        msg.str1 = headers.get("PLAY_TYPE");
                        msg.obj3 = headers.get("appid");
                        msg.obj2 = headers.get("userType");
                        setChanged();
                        notifyObservers(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Posts DATA_OTT_CAROUSE_PROGRAM_CALLBACK on the calling thread. type goes into arg1 (0 for a
     * channel switch, 1 otherwise in the callers above). data is null after a failed non-switch
     * load, and obj8 is the caller's value, returned as is.
     */
    private void callBackCarouseProgram(OTTCarouselProgramListBean data, int type, Object obj8) {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_OTT_CAROUSE_PROGRAM_CALLBACK;
        msg.arg1 = type;
        msg.obj = data;
        msg.obj8 = obj8;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Removes the ad prefix. replaceAll treats the pattern as a regular expression, which matches
     * literally here because it contains no special characters, and it removes every occurrence,
     * not only the leading one. The prefix followed by "abc" yields "abc"; null or unprefixed
     * input is returned as is.
     */
    private String filterUrl(String url) {
        String result = url;
        if (url != null && url.startsWith("pptv&ad:")) {
            result = url.replaceAll("pptv&ad:", "");
        }
        LogUtils.d(TAG, "[filterUrl] url: " + url + " to " + result);
        return result;
    }

    /**
     * Resolves a program into a data source on a new thread. It posts a progress start, forces the
     * engine preference to 1 when DataConfig.only_show_exoplayer is set, and then asks
     * confirmBuilderByBean for a builder. A null builder means an ad was announced instead, and
     * nothing more is sent. A builder is broadcast synchronously from this worker as
     * DATA_BUILDER_SUCCESS, with the shared videoProps in obj4.
     */
    private void getEpgBuilderByPlayId(HashMap<String, String> inputs, VideoBean videoBean, SimpleVideoBean program, IPlayer.Definition definition, int engIndex, int currentChannelPos) {
        LogUtils.e(TAG, "[EpgDataManager][getEpgBuilderByPlayId]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //check data
                    if (videoBean == null) {
                        throw new PlayParameterErrorException("videoBean  data is invalid");
                    }
                    //try to refresh progress view. toggle
                    Msg msg = new Msg();
                    msg.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                    msg.arg1 = 0;
                    msg.arg2 = Integer.parseInt(inputs.get("PLAY_TYPE"));
                    sendMsg(msg);

                    int preference = SettingPreferenceUtils.getEngPreference();
                    // Persists the override, so later reads of the preference also return 1.
                    if (DataConfig.only_show_exoplayer && preference != 1) {
                        //filter to exo player
                        SettingPreferenceUtils.saveEngPreference(1);
                        preference = 1;
                    }
                    EpgDataSourceBuilderImpl impl = confirmBuilderByBean(videoBean, program, inputs, definition, engIndex, preference, currentChannelPos);
                    if (impl == null) {
                        LogUtils.e(TAG, "[EpgDataManager][confirmBuilderByBean is null][maybe is carousel Ad].");
                    } else {
                        Msg msg1 = new Msg();
                        msg1.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
                        // A backupStatus of 1 means this build is for the backup program; arg1
                        // 1001 tells observers so. The status then goes back to -1, so the next
                        // failure starts a new sequence.
                        if (1 == backupStatus) {
                            msg1.arg1 = 1001;
                        }
                        msg1.obj = impl;
                        msg1.obj4 = videoProps;
                        setChanged();
                        notifyObservers(msg1);
                        backupStatus = -1;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    LogUtils.e("PLAYER--", "Exception:" + e.toString());
                    SdkError error = new SdkError();
                    // A DataServiceException is classed as an SDK error with url code D2; every
                    // other exception as an API error with P1.
                    error.code_type = e instanceof DataServiceException ? Type.TYPE_SDK : Type.TYPE_API;
                    error.urlEnum = e instanceof DataServiceException ? "D2" : "P1";
                    error.code_real = ApiError.getExceptionCode(e);
                    if (e instanceof BaseCodeException) {
                        error.serverCode = ((BaseCodeException) e).code;
                    }
                    error.msg = e.getMessage();

                    // For network connection codes the exception message is replaced by the fixed
                    // text below.
                    if (ApiError.isNetWorkConnectError(error.code_real)) {
                        error.msg = "网络环境异常";
                    }

                    Msg msg = new Msg();
                    msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                    msg.obj = error;
                    msg.str1 = inputs.get("PLAY_TYPE");
                    msg.obj3 = inputs.get("appid");
                    msg.obj2 = inputs.get("userType");
                    // Backup retry applies only to the SN backend, PLAY_TYPE 1, while no backup is
                    // running, and only to the four play-xml, parse and payment exceptions. The
                    // first such failure, at status -1, sends arg1 -10001 and moves to 0. The next
                    // sends arg1 -10002, marks the channel's backup status 1, starts a build of
                    // the channel's backup program and moves to 1. A failure of that backup build
                    // skips this block and is sent as a plain load failure.
                    if (DataConfig.sn_carousel_api && 1 == Integer.parseInt(inputs.get("PLAY_TYPE"))
                            && 1 != backupStatus
                            && (e instanceof PlayXmlNullException || e instanceof XmlParseException || e instanceof UserPaymentException || e instanceof PlayXmlInvalidException)) {
                        if (-1 == backupStatus) {
                            msg.arg1 = -10001;
                            backupStatus = 0;
                        } else if (backupStatus == 0) {
                            msg.arg1 = -10002;
                            videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().setBackupStatus(1);
                            SimpleVideoBean backupProgram = videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getBackupProgram();
                            getEpgBuilderByPlayId(inputs, videoBean, backupProgram, definition, engIndex, currentChannelPos);
                            backupStatus = 1;
                        }
                    }
                    // The failure message is sent in every case, even when a backup build was just
                    // started.
                    sendMsg(msg);
                }

            }

        }).start();
    }

    /**
     * Turns a program into a builder. It resolves the query result for the play type and announces
     * it as DATA_VID_CONFIRMED, with the video bean in obj1. For carousel play without the SN
     * backend it checks for an ad: the epg backend marks ads with videoType 3, the ott backend
     * with 1. An ad sends a progress start with arg1 2 and an empty LoadingVideoInfo, then
     * DATA_PREPARE_CAROUSE_AD, and returns null.
     */
    private EpgDataSourceBuilderImpl confirmBuilderByBean(VideoBean videoBean, SimpleVideoBean program, HashMap<String, String> inputs, IPlayer.Definition definition, int engIndex, int preference, int scaleIndex) throws DataServiceException, PlayXmlInvalidException, PlayXmlNullException, UserPaymentException, XmlParseException {

        LogUtils.d(TAG, "[EpgDataManager][confirmBuilderByBean()]");
        String videoId = UUID.randomUUID().toString();
        int playType = Integer.parseInt(inputs.get("PLAY_TYPE"));
        QueryResultBean queryResultBean = VideoUtil.getQueryResult(videoBean, playType, program);
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_VID_CONFIRMED;
        msg.obj = queryResultBean;
        msg.obj1 = videoBean;
        setChanged();
        notifyObservers(msg);

        if (!DataConfig.sn_carousel_api) {
            //判断是否是广告
            if (playType == 1) {
                if (DataConfig.epg_carousel_api && queryResultBean.targetBean.videoType == 3) {
                    Msg msg1 = new Msg();
                    msg1.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                    msg1.arg1 = 2;
                    msg1.obj = new LoadingVideoInfo();
                    msg1.obj1 = videoBean;
                    setChanged();
                    notifyObservers(msg1);
                    Msg msg2 = new Msg();
                    msg2.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                    setChanged();
                    notifyObservers(msg2);
                    return null;
                } else if (!DataConfig.epg_carousel_api && queryResultBean.targetBean.videoType == 1) {
                    Msg msg1 = new Msg();
                    msg1.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                    msg1.arg1 = 2;
                    msg1.obj = new LoadingVideoInfo();
                    msg1.obj1 = videoBean;
                    setChanged();
                    notifyObservers(msg1);
                    Msg msg2 = new Msg();
                    msg2.msgCode = MsgCode.DATA_PREPARE_CAROUSE_AD;
                    setChanged();
                    notifyObservers(msg2);
                    return null;
                }
            }
        }

        // Non-ad path: builds with a fresh random video id and stores the matching VideoProps in
        // the shared field before returning. The caller reads that field right afterwards.
        EpgDataSourceBuilderImpl builderIml = VideoUtil.setBuilderInfo(queryResultBean, inputs, videoId, definition, engIndex, preference, scaleIndex);
        videoProps = VideoUtil.getVideoProps(videoBean, program, playType, videoId, builderIml);
        return builderIml;
    }

    /**
     * Loads a video detail on a new thread after posting a progress start with arg1 0 and arg2
     * playType. Success is posted as DATA_VIDEOBAEN_SUCCESS with arg1 0. Failure is posted as
     * DATA_LOAD_FAIL with the play type as text and the appid, but without the userType that other
     * failure paths carry. Both go out synchronously on the thread that runs the callback.
     */
    private void getEpgDetail(final int playType, final String vid, final String appid, final String appver, final String apppfrom, final String appplt, final String appkey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
                msg.arg1 = 0;
                msg.arg2 = playType;
                setChanged();
                notifyObservers(msg);
                VideoDetailLoader loader = new VideoDetailLoader();
                loader.loadVideoDetail(vid, appid, appver, apppfrom, appplt, appkey, new VideoDetailCallback() {
                    @Override
                    public void onDetailLoaded(ListVideoBean videoBean) {
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                        msg.obj = videoBean;
                        msg.arg1 = 0;
                        setChanged();
                        notifyObservers(msg);
                    }

                    @Override
                    public void onDetailFailed(SdkError error) {
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                        msg.obj = error;
                        msg.str1 = playType + "";
                        msg.obj3 = appid;
                        setChanged();
                        notifyObservers(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the epg carousel list and picks the starting channel. With isID, the video_id input is
     * used, and the saved channel reference only when video_id is empty. Without isID, the saved
     * reference always wins. Results and failures are posted through sendMsg.
     */
    public synchronized void getCarouselBean(final HashMap<String, String> inputs, final boolean isID) {

        CarouselDataImp loader = new CarouselDataImp();
        loader.getCarouselListInfo(inputs, new EpgLooplInfoCallback() {
            @Override
            public void onSuccess(CarouselProgramListBean data) {
                String channelRef = inputs.get("video_id");
                if (isID) {
                    if (TextUtils.isEmpty(channelRef)) {
                        channelRef = SettingPreferenceUtils.getChannelReference();
                    }
                } else {
                    channelRef = SettingPreferenceUtils.getChannelReference();
                }
                // An empty reference selects position 0. Otherwise the reference is parsed as an
                // int and mapped to a position, e.g. "12" becomes the position of channel id 12. A
                // non-numeric reference throws from parseInt inside the callback.
                int channelPos = TextUtils.isEmpty(channelRef) ? 0 : data.getChannelPosWithId(Integer.parseInt(channelRef));
                data.setCurrentChannelPos(channelPos);
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                msg.obj = data;
                sendMsg(msg);
            }

            @Override
            public void onFailed(SdkError error) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = error;
                msg.str1 = inputs.get("PLAY_TYPE");
                msg.obj3 = inputs.get("appid");
                msg.obj2 = inputs.get("userType");
                sendMsg(msg);
            }
        });

    }

    /**
     * Loads the SN carousel list, first calling setCancel on any earlier pending SN loader. The
     * starting channel comes from preSelectedChannel when that is non-zero; otherwise it is chosen
     * as in getCarouselBean, but with the ott epg saved reference. The isID path also resets
     * backupStatus to -1.
     */
    public void getSNCarouselBean(final HashMap<String, String> inputs, final boolean isID) {
        if (snCarousel != null) {
            snCarousel.setCancel();
        }
        snCarousel = new SNCarouselDataImp();
        snCarousel.getSNCarouselListInfo(inputs, new SNEpgLooplInfoCallback() {
            @Override
            public void onSuccess(SNCarouselProgramListBean data) {
                String channelRef = inputs.get("video_id");
                if (preSelectedChannel != 0) {
                    channelRef = preSelectedChannel + "";
                } else if (isID) {
                    backupStatus = -1;
                    if (TextUtils.isEmpty(channelRef)) {
                        channelRef = SettingPreferenceUtils.getOttepgChannelReference();
                    }
                } else {
                    channelRef = SettingPreferenceUtils.getOttepgChannelReference();
                }
                int pos = TextUtils.isEmpty(channelRef) ? 0 : data.getCurrentCategory().getCurrentChannelPositionWithId(Integer.parseInt(channelRef));
                // An id that is not in the category (position -1) falls back to position 0.
                if (-1 == pos) {
                    pos = 0;
                }

                // If the chosen channel has no programs, the scan looks for the first non-empty
                // channel starting at index 1, so channel 0 is never the fallback. List sizes [0,
                // 0, 3] give index 2. Sizes [0, 0] end with index 2 equal to size, which reports
                // error 126 through onFailed; onFailed also clears the loader.
                if (data.getCurrentCategory().getCarousels().get(pos).getList().size() < 1) {
                    int size = data.getCurrentCategory().getCarousels().size();
                    int index = 1;
                    for (; index < size; index++) {
                        if (data.getCurrentCategory().getCarousels().get(index).getList().size() > 0) {
                            break;
                        }
                    }
                    if (index == size) {
                        SdkError error = new SdkError();
                        error.code_type = Type.TYPE_CONN;
                        error.urlEnum = "L1";
                        error.code_real = 126;
                        error.msg = "接口返回数据为空或者异常";
                        onFailed(error);
                        return;
                    }
                    pos = index;
                }

                // The position is set on the data before it is posted. The loader reference is
                // cleared only after the post has been started.
                data.getCurrentCategory().setCurrentChannelPosition(pos);
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                msg.obj = data;
                sendMsg(msg);
                if (snCarousel != null) {
                    snCarousel.setCancel();
                    snCarousel = null;
                }
            }

            // The full list load does not use channel-level results.
            @Override
            public void onChannelSuccess(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean data) {

            }

            @Override
            public void onFailed(SdkError error) {

                if (snCarousel != null) {
                    snCarousel.setCancel();
                    snCarousel = null;
                }
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = error;
                msg.str1 = inputs.get("PLAY_TYPE");
                msg.obj3 = inputs.get("appid");
                msg.obj2 = inputs.get("userType");
                sendMsg(msg);
            }
        });

    }

    /**
     * Reloads the SN carousel list for a refresh and posts it as REFRESH_CAROUSEL_CATEGORY. It
     * uses its own loader, and on success it also cancels and clears any pending full load held in
     * snCarousel. Failures are dropped without a message.
     */
    public synchronized void getSNCarouselRefreshBean(final HashMap<String, String> inputs) {
        SNCarouselDataImp loader = new SNCarouselDataImp();
        loader.getSNCarouselListInfo(inputs, new SNEpgLooplInfoCallback() {
            @Override
            public void onSuccess(SNCarouselProgramListBean data) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.REFRESH_CAROUSEL_CATEGORY;
                msg.obj = data;
                sendMsg(msg);
                if (snCarousel != null) {
                    snCarousel.setCancel();
                    snCarousel = null;
                }
            }

            @Override
            public void onChannelSuccess(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean data) {

            }

            @Override
            public void onFailed(SdkError error) {

            }

        });
    }

    /**
     * Reloads one SN channel. The channel id is written into the caller's inputs map as
     * sn_channel_id, and only the channel-level callback is used, posting
     * REFRESH_CAROUSEL_CHANNEL. Failures send nothing.
     */
    public synchronized void getSNChannelRefreshBean(final HashMap<String, String> inputs, int channelId) {
        SNCarouselDataImp loader = new SNCarouselDataImp();
        inputs.put("sn_channel_id", channelId + "");
        loader.getSNChannelListInfo(inputs, new SNEpgLooplInfoCallback() {

            @Override
            public void onSuccess(SNCarouselProgramListBean data) {
            }

            @Override
            public void onChannelSuccess(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean data) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.REFRESH_CAROUSEL_CHANNEL;
                msg.obj = data;
                sendMsg(msg);
            }

            @Override
            public void onFailed(SdkError error) {
            }

        });
    }

    /**
     * Asks the server for the carousel version, sending the known version as
     * carousel_current_version. A different returned version starts a category refresh, e.g.
     * version 7 against a server value of 8 calls getSNCarouselRefreshBean(inputs). Equal versions
     * and failed queries do nothing.
     */
    public synchronized void getCarouselCurrentVersion(final int version, final HashMap<String, String> inputs) {
        CarouselLoopRequestReader mDataReader = new CarouselLoopRequestReader();
        HashMap<String, String> baseParams = new HashMap<>();
        baseParams.put("carousel_current_version", version + "");
        mDataReader.setQueryParams(baseParams);
        mDataReader.queryData(new RemoteDataReaderListener() {
            @Override
            public void querySucceed(Object data, String sourceUrl) {
                checkVersion((CarouselLoopRequestData) data, sourceUrl);
            }

            public void checkVersion(CarouselLoopRequestData data, String sourceUrl) {
                if (data.getResponseData().getData().getCurrentVersion() != version) {
                    getSNCarouselRefreshBean(inputs);
                }
            }

            @Override
            public void queryFailed(int errCode, String errMsg, String sourceUrl) {

            }
        });
    }

    /**
     * Loads the ott carousel channel list, passing isID to the loader, and posts the raw result as
     * DATA_VIDEOBAEN_SUCCESS without choosing a channel here. Failures carry the play type, appid
     * and userType.
     */
    public synchronized void getOTTCarouselBean(final HashMap<String, String> inputs, final boolean isID) {
        OTTCarouselChannelDataImp loader = new OTTCarouselChannelDataImp();
        loader.getOTTCarouselChannelListInfo(inputs, isID, new OTTCarouselInfoCallback() {
            @Override
            public void onSuccess(Object data) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_VIDEOBAEN_SUCCESS;
                msg.obj = data;
                sendMsg(msg);
            }

            @Override
            public void onFailed(SdkError error) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = error;
                msg.str1 = inputs.get("PLAY_TYPE");
                msg.obj3 = inputs.get("appid");
                msg.obj2 = inputs.get("userType");
                sendMsg(msg);
            }
        });
    }

    /**
     * Maps requestStatus 1 to DATA_LIVE_SHELTER_SUCCESS and any other value to
     * DATA_LIVE_SHELTER_FAIL. result is sent as obj in both cases, on the callback's thread.
     */
    private void getLiveShelterInfo(HashMap<String, String> input) {
        LiveShelterDataImp loader = new LiveShelterDataImp();
        loader.getLiveShelterInfo(input, new LiveShelterCallback() {
            @Override
            public void onResult(int requestStatus, String errorMsg, Object result) {
                Msg msg = new Msg();
                if (requestStatus == 1) {
                    msg.msgCode = MsgCode.DATA_LIVE_SHELTER_SUCCESS;
                } else {
                    msg.msgCode = MsgCode.DATA_LIVE_SHELTER_FAIL;
                }
                msg.obj = result;
                setChanged();
                notifyObservers(msg);
            }
        });
    }

    /**
     * Routes a detail request by PLAY_TYPE. A non-empty epgBackupIP input sets the global
     * DataConfig.sit_epg_ip; otherwise it is cleared to null, so each request replaces the host
     * left by the previous one. Play type 1 loads the carousel from the first enabled backend, in
     * the order SN, epg, ott, clearing any pre-selected channel before an SN load. Type 2 starts
     * the shelter info load and then the detail, and any type other than 0, 1 or 2 does nothing.
     */
    private void getDetail(HashMap<String, String> inputs, boolean isID) {
        int playType = Integer.parseInt(inputs.get("PLAY_TYPE"));
        LogUtils.i(TAG, "playType: " + playType);
        if (inputs.containsKey("epgBackupIP") && !TextUtils.isEmpty(inputs.get("epgBackupIP"))) {
            DataConfig.sit_epg_ip = inputs.get("epgBackupIP");
            LogUtils.i(TAG, "your epgHost is: " + DataConfig.sit_epg_ip);
        } else {
            DataConfig.sit_epg_ip = null;
        }

        switch (playType) {
            case 0:
                // Input keys map onto the loader by position: ppi fills the from slot and
                // appvername fills the key slot.
                getEpgDetail(0, inputs.get("video_id"), inputs.get("appid"), inputs.get("appver"), inputs.get("ppi"), inputs.get("appplt"), inputs.get("appvername"));
                break;
            case 1:
                if (DataConfig.sn_carousel_api) {
                    preSelectedChannel = 0;
                    getSNCarouselBean(inputs, isID);
                } else if (DataConfig.epg_carousel_api) {
                    getCarouselBean(inputs, isID);
                } else {
                    getOTTCarouselBean(inputs, isID);
                }
                break;
            case 2:

                getLiveShelterInfo(inputs);
                getEpgDetail(2, inputs.get("video_id"), inputs.get("appid"), inputs.get("appver"), inputs.get("ppi"), inputs.get("appplt"), inputs.get("appvername"));
                break;
            default:
        }
    }


    /**
     * Requests a live id using the source id, channel key, live program id and version from
     * inputs; missing keys are passed as null. It posts DATA_LIVE_ID_NOTIFY with the result, or
     * DATA_LOAD_FAIL with a connection error coded D1 that carries the error code, message and
     * source url.
     */
    private void getLiveId(HashMap<String, String> inputs) {
        IVideoLoader loader = new VideoLoaderImpl();
        String sourceId = inputs.get("ottepg_source_id");
        String version = inputs.get("ottepg_version");
        String live_program_id = inputs.get("ottepg_live_program_id");
        String channelkey = inputs.get("ottepg_channel_key");
        loader.getOTTliveIdData(sourceId, channelkey, live_program_id, version, new RemoteDataReaderListener() {
            @Override
            public void querySucceed(Object data, String sourceUrl) {
                LiveIdDataBean liveIdDataBean = (LiveIdDataBean) data;
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LIVE_ID_NOTIFY;
                msg.obj = liveIdDataBean;
                setChanged();
                notifyObservers(msg);
            }

            @Override
            public void queryFailed(int errCode, String errMsg, String sourceUrl) {
                SdkError error = new SdkError();
                error.code_type = Type.TYPE_CONN;
                error.urlEnum = "D1";
                error.code_real = errCode;
                error.msg = errMsg;
                error.sourceUrl = sourceUrl;
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_LOAD_FAIL;
                msg.obj = error;
                setChanged();
                notifyObservers(msg);
            }
        });
    }

    /**
     * Dispatches incoming messages by msgCode on the thread that delivered them; each block tests
     * its own code, and most hand the work to loaders or worker threads. Payload slots differ per
     * code, so senders must fill exactly the obj and arg fields read here.
     */
    @Override
    public void update(Observable observable, Msg object) {
        Msg msg = object;
        if (msg.msgCode == MsgCode.DATA_GET_LIVE_ID) {
            HashMap<String, String> inputs = (HashMap<String, String>) msg.obj;
            Logger.t(TAG).d(inputs);
            getLiveId(inputs);
        }
        if (msg.msgCode == MsgCode.DATA_VIDEO_BEAN_GET) {
            HashMap<String, String> inputs = (HashMap<String, String>) msg.obj;
            Logger.t(TAG).d(inputs);
            getDetail(inputs, (Boolean) msg.obj2);
        }
        if (msg.msgCode == MsgCode.DATA_GET_EPGBUILDER_BY_ID) {
            HashMap<String, String> inputs = (HashMap<String, String>) msg.obj;
            // arg2 is passed on as the scale index, which getEpgBuilderByPlayId forwards to
            // confirmBuilderByBean.
            SimpleVideoBean currentProgram = msg.obj2 == null ? null : (SimpleVideoBean) msg.obj2;
            VideoBean videoBean = (VideoBean) msg.obj3;
            int engIndex = msg.arg1;
            int defineIndex = msg.arg2;
            IPlayer.Definition definition = (IPlayer.Definition) msg.obj4;
            getEpgBuilderByPlayId(inputs, videoBean, currentProgram, definition, engIndex, defineIndex);
        }

        if (msg.msgCode == MsgCode.DATA_GET_STANDARD_BUILDER) {
            getStandardBuilder((String) msg.obj, msg.arg1, msg.arg2);
        }

        if (msg.msgCode == MsgCode.DATA_PLAY_CAROUSE_PROGRAM) {
            HashMap<String, String> inputs = (HashMap<String, String>) msg.obj;
            // Plays the given program directly: arg1 is the engine index, arg3 the channel
            // position, and obj3 and obj5 the station id and title.
            SimpleVideoBean currentProgram = msg.obj2 == null ? null : (SimpleVideoBean) msg.obj2;
            String stationId = (String) msg.obj3;
            String channelTitle = (String) msg.obj5;
            int engIndex = msg.arg1;
            int currentChannelPos = msg.arg3;
            IPlayer.Definition definition = (IPlayer.Definition) msg.obj4;
            playCarouseProgram(currentProgram, inputs, definition, engIndex, currentChannelPos, stationId, channelTitle);
        }

        if (msg.msgCode == MsgCode.DATA_PLAY_CAROUSE_CHANNEL) {
            String sourceId = (String) msg.obj1;
            String channelkey = (String) msg.obj2;
            String stationId = (String) msg.obj3;
            String channelTitle = (String) msg.obj4;
            HashMap<String, String> inputs = (HashMap<String, String>) msg.obj5;
            int engIndex = msg.arg2;
            int currentChannelPos = msg.arg3;
            IPlayer.Definition definition = (IPlayer.Definition) msg.obj7;
            // arg1 0 means a channel switch, which plays after loading; any other value only loads
            // the program list. The version is fixed to "1.0".
            boolean inSwitchChannel = msg.arg1 == 0 ? true : false;
            if (inSwitchChannel) {
                ottSelectCarouseChannelWithStationId(inSwitchChannel, inputs, sourceId, channelkey, "1.0", stationId, channelTitle, definition, engIndex, currentChannelPos, msg.obj8);
            } else {
                ottSelectCarouseChannelWithStationId(inSwitchChannel, inputs, sourceId, channelkey, "1.0", stationId, channelTitle, definition, engIndex, currentChannelPos, msg.obj8);
            }
        }

        if (msg.msgCode == MsgCode.DATA_GET_CAROUSE_CHANNEL) {
            ottSdkGetChannelWithCategoryId((HashMap<String, String>) msg.obj1, "1.0", (String) msg.obj2, (String) msg.obj3);
        }

        if (msg.msgCode == MsgCode.DATA_SELECT_CAROUSE_CHANNEL) {
            int currentChannelPos = msg.arg1;
            HashMap<String, String> inputs = (HashMap<String, String>) msg.obj2;
            VideoBean videoBean = (VideoBean) msg.obj;
            int engIndex = msg.arg2;
            IPlayer.Definition definition = (IPlayer.Definition) msg.obj4;
            // Uses the same flag order as getDetail, so while the flags are unchanged the
            // selection reaches the backend that loaded the list.
            if (DataConfig.sn_carousel_api) {
                snepgSelectCarouseChannel(inputs, videoBean, currentChannelPos, definition, engIndex);
            } else if (DataConfig.epg_carousel_api) {
                epgSelectCarouseChannel(inputs, videoBean, currentChannelPos, definition, engIndex);
            } else {
                ottepgSelectCarouseChannel(inputs, videoBean, currentChannelPos, definition, engIndex);
            }
        }

        if (msg.msgCode == MsgCode.PLAYER_FSM_COMPLETED) {
            MediaPlayInfo mediaPlayInfo = (MediaPlayInfo) msg.obj;
            if (mediaPlayInfo != null && mediaPlayInfo.endPos == EndPos.PROBATION) {
                onCompletion = false;
            } else {
                onCompletion = true;
            }
        }

        if (msg.msgCode == MsgCode.EVENT_SAVE_WATCH_RECORD) {
            // Saves watch history only for viewType 0, and only when the play info has a video
            // bean and obj2 holds a ListVideoBean. On a worker thread, the record is looked up by
            // the list bean id. A missing record is built from the source url, position and
            // duration; an existing one has its sub id, position, duration and completed flag
            // updated. onCompletion is read when the thread runs.
            MediaPlayInfo mediaPlayInfo = (MediaPlayInfo) msg.obj;
            if (mediaPlayInfo != null) {
                if (mediaPlayInfo.viewType == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayInfo.videoBean != null) {
                                ListVideoBean listVideoBean = (ListVideoBean) msg.obj2;
                                if (listVideoBean != null) {
                                    WatchHistory dbImp = VideoUtil.queryWatchHistoryFromDB(listVideoBean.id + "");
                                    if (dbImp == null) {
                                        //create
                                        WatchHistory watchHistory = VideoUtil.buildWatchHistroy(listVideoBean, mediaPlayInfo.sourceUrl + "", mediaPlayInfo.currentPos, mediaPlayInfo.duration);
                                        watchHistory.setWatchCompleted(onCompletion);
                                        VideoUtil.saveWatchHistroyDB(watchHistory);
                                    } else {
                                        LogUtils.i("DB--", "[Listener][DB][LOG:watch record is not null ,update now!"
                                                + mediaPlayInfo.sourceUrl + ",url:" + mediaPlayInfo.url + "]");
                                        dbImp.setSubEpgId(mediaPlayInfo.sourceUrl);
                                        dbImp.setWatchCompleted(onCompletion);
                                        dbImp.setWatchTime(mediaPlayInfo.currentPos);
                                        dbImp.setTotalTime(mediaPlayInfo.duration);
                                        boolean result = VideoUtil.updateWatchTimeHistroyDB(dbImp);
                                        LogUtils.i("DB--", "[Listener][STATUS:STOP]" +
                                                "[DB][UPDATE][pos: "
                                                + mediaPlayInfo.currentPos
                                                + ",isCompleted:][Result:" + result
                                                + "]");
                                    }

                                }
                            }
                        }
                    }).start();
                }
            }
        }

        if (msg.msgCode == MsgCode.PRE_SELECT_CAROUSE_CHANNEL) {
            // Stored for the next SN carousel load; 0 clears the pre-selection.
            preSelectedChannel = msg.arg1;
        }

        if (MsgCode.REFRESH_CAROUSEL_PROGRAM == msg.msgCode) {
            // arg1 1 refreshes the whole SN category list, and arg1 2 refreshes one channel whose
            // id is in arg2. Other values are ignored.
            if (1 == msg.arg1) {
                HashMap<String, String> inputs = (HashMap<String, String>) msg.obj;
                getSNCarouselRefreshBean(inputs);
            } else if (2 == msg.arg1) {
                HashMap<String, String> inputs = (HashMap<String, String>) msg.obj;
                int channelId = msg.arg2;
                getSNChannelRefreshBean(inputs, channelId);
            }
        }

        if (MsgCode.CHECK_CAROUSEL_CURRENTVERSION == msg.msgCode) {
            getCarouselCurrentVersion(msg.arg1, (HashMap<String, String>) msg.obj);
        }
        // Self-destroy only clears observers. Loaders and worker threads already started are not
        // stopped here.
        if (msg.msgCode == MsgCode.EVENT_SELF_DESTROY) {
            clearObserver();
        }
    }

    /**
     * Notifies observers on a new thread per message, so the caller returns at once, and two
     * messages sent this way have no guaranteed delivery order.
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
     * Synchronized on this, the same monitor as the synchronized loader methods, so registering an
     * observer cannot interleave with those calls.
     */
    @Override
    public synchronized void addObserver(IObserver observer) {
        super.addObserver(observer);
    }

    @Override
    public synchronized void deleteObserver(IObserver observer) {
        super.deleteObserver(observer);
    }

    /**
     * Not synchronized here, so this override does not serialize notifications coming from worker
     * and callback threads.
     */
    @Override
    public void notifyObservers(Object data) {
        super.notifyObservers(data);
    }
}
