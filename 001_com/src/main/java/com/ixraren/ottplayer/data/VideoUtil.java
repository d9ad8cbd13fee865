/*
 * Static helpers that turn album and carousel data into play requests and keep watch history. The
 * play flow runs in this order. getQueryResult picks the episode and the start second: from the
 * watch history for on-demand, or from the current program for carousel. setBuilderInfo or
 * setThirdBuilderInfo then copies that choice into a builder's mInfo. getVideoProps and
 * initLoadingInfo read the same VideoBean to fill player properties and loading titles. The static
 * appContext is shared by every watch-history call. The DataConfig flags pick one of three
 * carousel data shapes, and every carousel branch here checks them in the same order. Detail JSON
 * from the server is also parsed here into a ListVideoBean.
 */
package com.ixraren.ottplayer.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.api.contract.PlayDataImp;
import com.ixraren.ottplayer.entity.transaction.QueryResultBean;
import com.ixraren.ottplayer.epg.data.local.WatchHistroyDataActionImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.utils.ConfigUtil;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBean;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBeanUpdate;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.databean.epg.bean.WatchHistory;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.datasource.impl.EpgDataSourceBuilderImpl;
import com.ixraren.protocols.exception.DataServiceException;
import com.ixraren.protocols.exception.PlayParameterErrorException;
import com.ixraren.protocols.exception.PlayXmlInvalidException;
import com.ixraren.protocols.exception.PlayXmlNullException;
import com.ixraren.protocols.exception.UserPaymentException;
import com.ixraren.protocols.exception.XmlParseException;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.utils.DateUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.protocols.utils.net.ConnectionClassManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 所有复杂的数据操作都放在这里
 */
public class VideoUtil {
    /**
     * Every watch-history helper below passes this context to
     * WatchHistroyDataActionImpl.getInstance. Assign it before any of them runs. If getInstance
     * returns null, those helpers skip the call, return null, or return false.
     */
    public static Context appContext;

    /**
     * A bean counts as a collection only when its list holds more than one item. A null bean, a
     * null list, or a one-item list all give false, and callers then treat it as a single video.
     */
    public static boolean isCollection(ListVideoBean videoBean) {
        if (videoBean != null && videoBean.list != null && videoBean.list.size() > 1)
            return true;
        else
            return false;
    }

    /**
     * 内部协议拼接
     *
     * @param vid
     * @param args
     * @return
     */
    public static String generateUrlViaVID(String vid,
                                           HashMap<String, String> args) {
        // Builds an internal URI: the fixed prefix, then the vid, then optional query arguments.
        // args must not be null, because containsKey is called on it directly.
        StringBuffer sb = new StringBuffer("pptv:///vid/");
        sb.append(vid);
        StringBuffer sargs = new StringBuffer();
        // Each key is appended only when it is present and non-empty, and always in this fixed
        // order, whatever the map's own order. For example, {ppi:"p", token:"t"} gives
        // "...vid/V?token=t&ppi=p".
        if (args.containsKey("username") && !TextUtils.isEmpty(args.get("username")))
            sargs.append("username=" + args.get("username") + "&");
        if (args.containsKey("token") && !TextUtils.isEmpty(args.get("token")))
            sargs.append("token=" + args.get("token") + "&");
        if (args.containsKey("userType") && !TextUtils.isEmpty(args.get("userType")))
            sargs.append("userType=" + args.get("userType") + "&");
        if (args.containsKey("type") && !TextUtils.isEmpty(args.get("type")))
            sargs.append("type=" + args.get("type") + "&");
        if (args.containsKey("ppi") && !TextUtils.isEmpty(args.get("ppi")))
            sargs.append("ppi=" + args.get("ppi") + "&");
        if (args.containsKey("userLevel") && !TextUtils.isEmpty(args.get("userLevel")))
            sargs.append("userLevel=" + args.get("userLevel") + "&");
        if (args.containsKey("appplt") && !TextUtils.isEmpty(args.get("appplt")))
            sargs.append("appplt=" + args.get("appplt") + "&");
        // The value stored under appvername is written to the query under the name appver.
        if (args.containsKey("appvername") && !TextUtils.isEmpty(args.get("appvername")))
            sargs.append("appver=" + args.get("appvername") + "&");
        if (args.containsKey("appid") && !TextUtils.isEmpty(args.get("appid")))
            sargs.append("appid=" + args.get("appid") + "&");
        if (args.containsKey("b2b_cid") && !TextUtils.isEmpty(args.get("b2b_cid")))
            sargs.append("b2b_cid=" + args.get("b2b_cid") + "&");

        // Each appended pair ends in "&", so the final one is removed before the query is
        // attached.
        if (sargs.length() > 0 && sargs.toString().endsWith("&"))
            sargs.deleteCharAt(sargs.lastIndexOf("&"));
        // When no argument qualified, no "?" is added and the URI is just the prefix plus the vid.
        if (sargs.length() > 0) {
            sb.append("?");
            sb.append(sargs.toString());
        }
        return sb.toString();
    }

    /**
     * Gathers title, type, channel and level fields from the data source that matches playType: 0
     * uses the on-demand list, 1 uses the current carousel program, 2 uses the list again. Any
     * other playType leaves them at their defaults (empty strings, level -1). playBuilder must be
     * non-null, with mInfo and mInfo.playObj filled, since the ad and EPG props are read from
     * there.
     */
    public static VideoProps getVideoProps(VideoBean mVideoBean, SimpleVideoBean tbean, int playType,
                                           String videoName, EpgDataSourceBuilderImpl playBuilder) {
        LogUtils.d("PLAYER--", "[VideoUtil][getVideoProps()]");
        String title = "";
        String vtName = "";
        String subType = "";
        String channelId = "";
        String channelName = "";
        int epgLevel = -1;
        String clid = "";
        boolean isCollection = false;
        // A null bean is rejected before any branch, so every branch below may call getters on it.
        if (mVideoBean == null)
            throw new PlayParameterErrorException("videobean data is invalid");

        if (playType == 0) {
            ListVideoBean listVideoBean = mVideoBean.getListVideoBean();
            if (listVideoBean == null)
                throw new PlayParameterErrorException("getListVideoBean data is invalid");
            int vt = listVideoBean.vt;
            // For vt 22 collections, the title comes from the list item whose url equals the
            // target's url after trimming. The loop does not break, so the last match wins. If
            // nothing matches, the title stays "". Every other case uses the album title.
            if (listVideoBean.vt == 22 && isCollection(listVideoBean) && tbean != null) {
                for (SimpleVideoBean item : listVideoBean.list)
                    if (item != null && item.url != null && tbean.url != null && item.url.equals(((String) tbean.url).trim()))
                        title = item.title;
            } else title = listVideoBean.title;
            // The level is 3 for on-demand, 5 for carousel and 4 for playType 2.
            epgLevel = 3;
            subType = listVideoBean.typename;
            vtName = mVideoBean.getListVideoBean().type;
            isCollection = isCollection(mVideoBean.getListVideoBean());
            // For on-demand play, clid is the builder's source url.
            clid = playBuilder.mInfo.sourceUrl;
        } else if (playType == 1) {
            // The carousel API flags are tested in the same order as in getQueryResult and
            // initLoadingInfo: sn first, then epg, then the OTT shape. This keeps the bean read
            // here the same as the one used to pick the program.
            if (DataConfig.sn_carousel_api) {
                if (mVideoBean.getSnCarouselProgramListBean() == null)
                    throw new PlayParameterErrorException("getSnCarouselProgramListBean data is invalid");
                vtName = mVideoBean.getSnCarouselProgramListBean().getCurrentCategory()
                        .getCurrentChannel().getCurrentProgram().videoType + "";
                title = mVideoBean.getSnCarouselProgramListBean().getCurrentCategory()
                        .getCurrentChannel().getCurrentProgram().title;
                channelName = mVideoBean.getSnCarouselProgramListBean().getCurrentCategory()
                        .getCurrentChannel().getTitle();
                channelId = mVideoBean.getSnCarouselProgramListBean().getCurrentCategory().
                        getCurrentChannel().getId() + "";
                // In all three carousel shapes, clid comes from index 4 of the current program's
                // extra array.
                clid = mVideoBean.getSnCarouselProgramListBean()
                        .getCurrentCategory().getCurrentChannel().getCurrentProgram().extra[4];
            } else if (DataConfig.epg_carousel_api) {
                if (mVideoBean.getCarsouProgramListBean() == null)
                    throw new PlayParameterErrorException("getCarsouelProgramListBean data is invalid");
                vtName = mVideoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().videoType + "";
                title = mVideoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().title;
                channelName = mVideoBean.getCarsouProgramListBean().getCurrentChannel().getTitle();
                channelId = mVideoBean.getCarsouProgramListBean().getCurrentChannel().getStation_id() + "";
                clid = mVideoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().extra[4];
            } else {
                if (mVideoBean.getOTTCarsouChannelListBean() == null)
                    throw new PlayParameterErrorException("getOTTCarsouChannelListBean data is invalid");

                vtName = mVideoBean.getOTTCarsouChannelListBean().getData()
                        .getCurrentCategory().getCurrentChannel().getCurrentProgram().videoType + "";

                title = mVideoBean.getOTTCarsouChannelListBean().getData()
                        .getCurrentCategory().getCurrentChannel().getCurrentProgram().title;

                channelName = mVideoBean.getOTTCarsouChannelListBean().getData()
                        .getCurrentCategory().getCurrentChannel().getChannel_title();

                channelId = mVideoBean.getOTTCarsouChannelListBean().getData()
                        .getCurrentCategory().getCurrentChannel().getChannel_id() + "";
                clid = mVideoBean.getOTTCarsouChannelListBean().getData()
                        .getCurrentCategory().getCurrentChannel().getCurrentProgram().extra[4];
            }
            epgLevel = 5;
        } else if (playType == 2) {
            epgLevel = 4;
            clid = playBuilder.mInfo.sourceUrl;
            // Type and title are filled only when a list bean exists; otherwise they stay empty
            // strings.
            if (mVideoBean != null && mVideoBean.getListVideoBean() != null) {
                vtName = mVideoBean.getListVideoBean().type;
                title = mVideoBean.getListVideoBean().title;
            }
        }
        // Assembled with chained setters. Base props use the builder's source url, and ad and EPG
        // props read the clid, section, collection, duration and video type from mInfo.playObj.
        VideoProps videoProps = new VideoProps();
        videoProps.adVid = ConfigUtil.getAdVid();
        videoProps.setBaseProps(videoName, playBuilder.mInfo.sourceUrl)
                .setCarouselProps(channelId, channelName)
                .setAdProps(playBuilder.mInfo.playObj.clid, playBuilder.mInfo.playObj.sectionId,
                        "", playBuilder.mInfo.playObj.sectionTitle)
                .setEpgProps(playBuilder.mInfo.playObj.collectionId,
                        playBuilder.mInfo.playObj.collectionTitle, vtName,
                        title, subType, epgLevel, playBuilder.mInfo.playObj.duration,
                        playBuilder.mInfo.playObj.videoType, clid)
                .setCollection(isCollection);

        return videoProps;
    }

    /**
     * 获取播流builder
     *
     * @param params
     * @param videoId
     * @return
     */
    public static EpgDataSourceBuilderImpl getEpgBuilder(
            HashMap<String, String> params, String videoId, String currnetEpisodeId,
            IPlayer.Definition definition, int callType, int moreRateMode) throws DataServiceException, PlayXmlInvalidException, PlayXmlNullException, UserPaymentException, XmlParseException {
        // Delegates to a new PlayDataImp. Note that getPlayBuilder takes the current episode id
        // before the video id, the reverse of this method's parameter order.
        EpgDataSourceBuilderImpl playBuilder;
        LogUtils.d("PLAYER--", "[VideoUtil][getEpgBuilder()]");
        PlayDataImp mPlayDataImp = new PlayDataImp();
        playBuilder = mPlayDataImp.getPlayBuilder(params, currnetEpisodeId, videoId, definition, callType, moreRateMode);
        return playBuilder;
    }

    /**
     * Used when a bean's url already holds a ready AbstractDataBuilder, so no builder is fetched.
     * Without a query result the target bean's builder is used. With one, the query result's
     * target builder is used, its source url is set, and its start position may be reset from the
     * watch history. The result is null when that url is not an AbstractDataBuilder.
     */
    public static AbstractDataBuilder setThirdBuilderInfo(QueryResultBean mQueryResult,
                                                          SimpleVideoBean targetBean, HashMap<String, String> playArgs) {

        AbstractDataBuilder mBuilder = null;
        LogUtils.d("PLAYER--", "[VideoUtil][setThirdBuilderInfo()]");
        if (mQueryResult == null) {
            if (targetBean != null && targetBean.url instanceof AbstractDataBuilder) {
                mBuilder = (AbstractDataBuilder) targetBean.url;
                // PLAY_TYPE must be present in playArgs and hold an integer string, otherwise
                // parseInt throws.
                mBuilder.mInfo.viewType = Integer.parseInt(playArgs.get("PLAY_TYPE"));
                mBuilder.mInfo.videoBean = targetBean;
                mBuilder.mInfo.engIndex = SettingPreferenceUtils.getEngPreference();
            }
        } else if (mQueryResult.targetBean.url instanceof AbstractDataBuilder) {
            mBuilder = (AbstractDataBuilder) mQueryResult.targetBean.url;
            mBuilder.mInfo.sourceUrl = mQueryResult.id;
            mBuilder.mInfo.viewType = Integer.parseInt(playArgs.get("PLAY_TYPE"));
            mBuilder.mInfo.videoBean = mQueryResult.targetBean;
            mBuilder.mInfo.engIndex = SettingPreferenceUtils.getEngPreference();
            if (mBuilder.mInfo.viewType == 0) {
                // A positive resume time switches seekType to 0; otherwise the builder's existing
                // seekType is kept.
                mBuilder.mInfo.seekType = mQueryResult.startTime > 0 ? 0 : mBuilder.mInfo.seekType;
                // The start position is touched only when a history record exists and the resume
                // time is non-zero.
                if (mQueryResult.watchHistory != null && mQueryResult.startTime != 0) {
                    // With a head or tail segment, the watch position replaces the start only if
                    // it lies past the head start. For example, with a head start of 90, a resume
                    // time of 60 keeps 90, while 300 moves the start to 300.
                    if (mBuilder.mInfo.hasHeadOrTail) {
                        if (mQueryResult.startTime > mBuilder.mInfo.startPos.getValue()) {
                            mBuilder.mInfo.startPos = StartPos.WATCH_RECORD_START.setValue(mQueryResult.startTime);
                            LogUtils.d("PLAYER--", "[VideoUtil][setThirdBuilderInfo()][reset start time,set watchRecord Pos with time" + mQueryResult.startTime + ",to cover head time,watch time>head time]");
                        }
                    } else {
                        mBuilder.mInfo.startPos = StartPos.WATCH_RECORD_START.setValue(mQueryResult.startTime);
                        LogUtils.d("PLAYER--", "[VideoUtil][setThirdBuilderInfo()][reset startpos ,watchRecord Pos with time" + mQueryResult.startTime + ",this video has not head or tail]");
                    }
                }
            }
        }
        return mBuilder;
    }

    /**
     * 设置builder信息
     *
     * @param params
     * @return
     */
    public static EpgDataSourceBuilderImpl setBuilderInfo(QueryResultBean mQueryResult,
                                                          HashMap<String, String> params, String currnetEpisodeId,
                                                          IPlayer.Definition definition, int callType, int engIndex, int moreRateMode)
            throws DataServiceException, PlayXmlInvalidException, PlayXmlNullException, UserPaymentException, XmlParseException {
        // Fetches a new builder for the query result's id, then fills its info and start rules.
        // mQueryResult must be non-null. params needs PLAY_TYPE as an integer string, and it is
        // changed in place: the isLive and loop2vod keys are added or removed here.
        LogUtils.d("PLAYER--", "[VideoUtil][setBuilderInfo()]");
        // isLive is put only for an sn carousel play of a videoType 4 program. It is removed in
        // every other case, so a flag left in the same map by an earlier call does not carry over.
        if (DataConfig.sn_carousel_api && Integer.parseInt(params.get("PLAY_TYPE")) == 1
                && mQueryResult.targetBean.videoType == 4) {
            params.put("isLive", "true");
        } else {
            params.remove("isLive");
        }
        //获取播放列表构建器
        EpgDataSourceBuilderImpl playBuilder = VideoUtil.getEpgBuilder(params, mQueryResult.id, currnetEpisodeId, definition, callType, moreRateMode);
        // These fields are set after the builder is returned, so they override whatever
        // getPlayBuilder put in mInfo.
        playBuilder.mInfo.sourceUrl = mQueryResult.id;
        playBuilder.mInfo.viewType = Integer.parseInt(params.get("PLAY_TYPE"));
        playBuilder.mInfo.videoBean = mQueryResult.targetBean;
        playBuilder.mInfo.engIndex = engIndex;
        if (playBuilder.mInfo.viewType == 0) {
            // The resume logic runs only for on-demand media that has a known end position other
            // than the probation one. Other cases keep the builder's own start and seek settings.
            if (playBuilder.mInfo.mediaType == MediaType.VOD && playBuilder.mInfo.endPos != null && playBuilder.mInfo.endPos != EndPos.PROBATION) {//在线vod且非试看
                playBuilder.mInfo.seekType = mQueryResult.startTime > 0 ? 0 : playBuilder.mInfo.seekType;
                if (mQueryResult.watchHistory != null && mQueryResult.startTime != 0) {
                    if (playBuilder.mInfo.hasHeadOrTail) {
                        if (mQueryResult.startTime > playBuilder.mInfo.startPos.getValue()) {
                            // With a head or tail, a true loop2vod flag keeps the builder's start
                            // position. The flag is removed here, so it applies to one call only.
                            if (params.containsKey("loop2vod") && Boolean.valueOf(params.get("loop2vod"))) {//此时来源于loop，锁定startpos
                                params.remove("loop2vod");
                                LogUtils.d("PLAYER--", "[VideoUtil][setBuilderInfo()][this video is form loop 2 vod ,won't set start pos ]");
                            } else {
                                playBuilder.mInfo.startPos = StartPos.WATCH_RECORD_START.setValue(mQueryResult.startTime);
                                LogUtils.d("PLAYER--", "[VideoUtil][setBuilderInfo()][reset start time,set watchRecord Pos with time" + mQueryResult.startTime + ",to cover head time,watch time>head time]");
                            }
                        }
                    } else {
                        // Without a head or tail, the watch position is applied first. A true
                        // loop2vod flag then overrides it with start 0 and seekType -1, and in
                        // that case the flag stays in params.
                        playBuilder.mInfo.startPos = StartPos.WATCH_RECORD_START.setValue(mQueryResult.startTime);
                        LogUtils.d("PLAYER--", "[VideoUtil][setBuilderInfo()][reset startpos ,watchRecord Pos with time" + mQueryResult.startTime + ",this video has not head or tail]");
                        if (params != null && params.containsKey("loop2vod") && Boolean.valueOf(params.get("loop2vod"))) {//是由loop播放上来的视频，指定pos为0,seek type为-1
                            playBuilder.mInfo.startPos = StartPos.USER_SPECIFY.setValue(0);
                            LogUtils.d("PLAYER--", "[VideoUtil][setBuilderInfo()][reset startPos,use user specify star pos:" + playBuilder.mInfo.startPos.getValue() + "]");
                            playBuilder.mInfo.seekType = -1;
                        } else {
                            // Reached when loop2vod is absent or not "true"; removing the key just
                            // clears any leftover value.
                            params.remove("loop2vod");
                            LogUtils.d("PLAYER--", "[VideoUtil][setBuilderInfo()][this video is form loop 2 vod ,won't set start pos ]");
                        }
                    }
                }
            }
        } else if (playBuilder.mInfo.viewType == 1) {
            // For carousel play, only non-live media gets a loop start from getCarouseStartPos;
            // live media keeps the builder's start. Every carousel play then gets a zero NULL end
            // position and seekType 2.
            if (playBuilder.mInfo.mediaType != MediaType.LIVE) {
                playBuilder.mInfo.startPos = StartPos.LOOP_START.setValue(getCarouseStartPos(mQueryResult.targetBean));
            }
            playBuilder.mInfo.endPos = EndPos.NULL.setValue(0);
            playBuilder.mInfo.seekType = 2;
        }
        return playBuilder;
    }
    //获取轮播节目点播起始位置时间

    /**
     * 针对不同轮播api，对于不同的节目，分别设置起始播放位置
     */
    private static int getCarouseStartPos(SimpleVideoBean carouseVideoBean) {
        // Which videoType values start from 0 depends on the active API: 4 for sn, 1 or 3 for epg,
        // 1 or 2 for OTT. Any other type uses DateUtil.getTimeDif(beginTime, endTime) divided by
        // 1000 and truncated to an int, so 1805400 becomes 1805.
        int startPos;
        if (DataConfig.sn_carousel_api)
        {
            if (carouseVideoBean.videoType == 4)//从头播
                startPos = 0;
            else//起始位置为开始时间跟结束时间之间的差值
                startPos = (int) (DateUtil.getTimeDif(carouseVideoBean.beginTime, carouseVideoBean.endTime) / 1000);
        } else if (DataConfig.epg_carousel_api)
        {
            if (carouseVideoBean.videoType == 1
                    || carouseVideoBean.videoType == 3)//从头播
                startPos = 0;
            else//起始位置为开始时间跟结束时间之间的差值
                startPos = (int) (DateUtil.getTimeDif(carouseVideoBean.beginTime, carouseVideoBean.endTime) / 1000);
        } else
        {
            if (carouseVideoBean.videoType == 1
                    || carouseVideoBean.videoType == 2)//从头播
                startPos = 0;
            else//起始位置为开始时间跟结束时间之间的差值
                startPos = (int) (DateUtil.getTimeDif(carouseVideoBean.beginTime, carouseVideoBean.endTime) / 1000);
        }
        return startPos;
    }

    /**
     * 获取QueryResultBean，如果专辑已经注入“Builder”则不需请求查询
     * 对于点播与轮播（直播）有不同的注入
     *
     * @param videoBean
     * @return
     */
    public static QueryResultBean getQueryResult(VideoBean videoBean, int playViewType, SimpleVideoBean targetBean) {
        // playViewType 0 resolves the episode and resume time from watch history. Type 1 uses the
        // given target or the current carousel program. Type 2 always takes the first list item.
        // Any other value returns null.
        QueryResultBean result = null;
        if (playViewType == 0)//点播
            result = getVodWatchTimeAndId(videoBean.getListVideoBean(), targetBean);
        else if (playViewType == 1) { //直播位置获取起播的id
            // A preselected carousel target is used as it is. Its startTime is not set here, so no
            // carousel offset is computed for it.
            if (targetBean != null) {//targetbean已选中，不需要重新获取
                result = new QueryResultBean();
                result.targetBean = targetBean;
                // The id is the url concatenated with "", so a builder url gives its toString text
                // and a null url gives "null".
                result.id = result.targetBean.url + "";
            } else {
                if (DataConfig.sn_carousel_api)
                    result = getLoopWatchTimeAndId(videoBean.getSnCarouselProgramListBean());
                else if (DataConfig.epg_carousel_api)
                    result = getLoopWatchTimeAndId(videoBean.getCarsouProgramListBean());
                else result = getLoopWatchTimeAndId(videoBean.getOTTCarsouChannelListBean());
            }
        } else if (playViewType == 2) {
            result = new QueryResultBean();
            // The list must be non-empty, since item 0 is read without a check.
            result.targetBean = videoBean.getListVideoBean().list.get(0);
            result.id = result.targetBean.url + "";
        }
        return result;
    }

    /**
     * 处理epg定义的轮播数据
     *
     * @param playList
     * @return
     */
    public static QueryResultBean getLoopWatchTimeAndId(CarouselProgramListBean playList) {
        // Stores the station id as the current channel. It then resets the channel's play position
        // before reading the current program, so the program picked is the one after the reset.
        CarouselProgramListBean.DataBean dataBeans = playList.getCurrentChannel();
        SettingPreferenceUtils.saveChannelId(String.valueOf(dataBeans.getStation_id()));
        QueryResultBean queryResult = new QueryResultBean();
        dataBeans.resetCurrPlayPos();
        // videoType 3 gets a start of 0 right away. Every other program goes through
        // getCarouseStartPos, which applies the epg rules only while epg_carousel_api is set.
        queryResult.targetBean = dataBeans.getCurrentProgram();
        queryResult.id = queryResult.targetBean.url + "";
        //回看视频需要增加起始时间,这里通过videoType属性做标签,获取startime之后，id直接获取到url
        queryResult.startTime = dataBeans.getCurrentProgram().videoType == 3 ? 0 : getCarouseStartPos(queryResult.targetBean);
        return queryResult;
    }

    /**
     * 处理sn定义的轮播数据
     *
     * @param playList
     * @return
     */
    public static QueryResultBean getLoopWatchTimeAndId(SNCarouselProgramListBean playList) {
        // Saves the channel id first, then resets the channel's play position before reading its
        // current program.
        SettingPreferenceUtils.saveOttepgChannelId(playList.getCurrentCategory().getCurrentChannel().getId() + "");
        SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean dataBeans = playList.getCurrentCategory().getCurrentChannel();
        QueryResultBean queryResult = new QueryResultBean();
        dataBeans.resetCurrPlayPos();
        queryResult.targetBean = dataBeans.getCurrentProgram();
        // Every sn program goes through getCarouseStartPos, so a videoType 4 program starts at 0
        // while other types get the time-difference offset.
        queryResult.id = queryResult.targetBean.url + "";
        //回看视频需要增加起始时间,这里通过videoType属性做标签,获取startime之后，id直接获取到url
        queryResult.startTime = getCarouseStartPos(queryResult.targetBean);
        return queryResult;
    }

    /**
     * 处理ott定义的轮播数据
     *
     * @param playList
     * @return
     */
    public static QueryResultBean getLoopWatchTimeAndId(OTTCarouselChannelListBean playList) {
        // Saves both channel and category ids. The reset runs on the channel's program-list data,
        // and the current program is then read from the channel bean.
        SettingPreferenceUtils.saveOttepgChannelId(playList.getData().getCurrentCategory().getCurrentChannel().getChannel_id() + "");
        SettingPreferenceUtils.saveOttepgCategoryId(playList.getData().getCurrentCategory().getCategory_id() + "");
        OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean dataBeans = playList.getData().getCurrentCategory().getCurrentChannel();
        OTTCarouselProgramListBean CarouselProgram = dataBeans.getCarsoulProgramListBean();
        CarouselProgram.getData().resetCurrPlayPos();
        QueryResultBean queryResult = getQueryResultBean(dataBeans.getCurrentProgram());
        return queryResult;
    }

    /**
     * targetBean must be non-null, since its url is read at once. The id is the url as text, and
     * the start comes from the active API's carousel rule.
     */
    public static QueryResultBean getQueryResultBean(SimpleVideoBean targetBean){
        QueryResultBean queryResult = new QueryResultBean();
        queryResult.targetBean = targetBean;
        queryResult.id = queryResult.targetBean.url + "";
        //回看视频需要增加起始时间,这里通过videoType属性做标签,获取startime之后，id直接获取到url
        queryResult.startTime = getCarouseStartPos(queryResult.targetBean);
        return queryResult;
    }
    /**
     * 校验集合视频中的子节点视频有效性
     *
     * @param targetBean
     * @param listVideoBean
     * @return
     */
    private static boolean isVodChildBeanValid(SimpleVideoBean targetBean, ListVideoBean listVideoBean) {
        // Membership uses List.contains, so matching follows SimpleVideoBean's equals. A null
        // target is never valid.
        if (targetBean != null && listVideoBean.list.contains(targetBean))
            return true;
        else return false;
    }

    /***
     * 获取视频观看记录
     *
     * @param listVideoBean
     * @param targetBean
     */
    public static QueryResultBean getVodWatchTimeAndId(ListVideoBean listVideoBean, SimpleVideoBean targetBean) {
        // The history record is looked up by the album id as a string. The episode and start
        // second are then chosen from three facts: whether the album is a collection, whether the
        // caller chose an episode, and whether a history record exists. listVideoBean must be
        // non-null with a non-empty list.
        QueryResultBean queryResult = new QueryResultBean();
        WatchHistory myWatchHistory = queryWatchHistoryFromDB("" + listVideoBean.id);
        queryResult.watchHistory = myWatchHistory;
        boolean isCollectionBool=isCollection(listVideoBean);
        if (isCollectionBool) {
            LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video is collection]");
            LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video is collection]");
            // A chosen episode that belongs to the list is kept as the target.
            if (isVodChildBeanValid(targetBean,listVideoBean)) {
                queryResult.targetBean = targetBean;
            } else if (myWatchHistory != null) {
                queryResult.watchHistory=null;
                for (SimpleVideoBean item : listVideoBean.list) {
                    if (!TextUtils.isEmpty(myWatchHistory.getSubId())&&myWatchHistory.getSubId().equals(item.url)) {//历史记录的子集属于该集合时才保留
                        queryResult.watchHistory=myWatchHistory;
                        break;
                    }
                }
                // The local variable is synced so the rest of the method sees the filtered
                // history.
                myWatchHistory=queryResult.watchHistory;
            }
        } else {//单视频 这里无论任何情况，一直使用ListVideoBean 的第一个元素
            LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video is single ep,play with index 0 of the list]");
            LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video is single ep,play with index 0 of the list]");
            // A non-collection list has at most one item, so item 0 is always the target; an empty
            // list throws here.
            queryResult.targetBean = listVideoBean.list.get(0);
        }
        LogUtils.d("DB--", myWatchHistory == null ? "[VideoUtil][getVodWatchTimeAndId][log>>>onHistoryLoadedNull" :
                "onHistoryLoaded success with result watch time:" + myWatchHistory.getWatchTime() + "]");
        LogUtils.d("PLAYER--", myWatchHistory == null ? "[VideoUtil][getVodWatchTimeAndId][log>>>onHistoryLoadedNull" :
                "onHistoryLoaded success with result watch time:" + myWatchHistory.getWatchTime() + "]");
        // Every path below sets both id and startTime.
        if (myWatchHistory != null) {//有观看记录则获取记录id
            LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video has watch record]");
            LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video has watch record]");
            if (isCollectionBool) {//集合
                // A collection with no chosen episode compares the last episode's id with the
                // history's subId.
                if (queryResult.targetBean == null) {//集合视频但是用户没有指定剧集
                    // An item's id is its builder's source url when the url is a builder,
                    // otherwise the url cast to String. The same rule is used throughout this
                    // method.
                    String lastCid = (listVideoBean.list.get(listVideoBean.list.size() - 1).url instanceof AbstractDataBuilder) ?
                            ((AbstractDataBuilder) listVideoBean.list.get(listVideoBean.list.size() - 1).url).mInfo.sourceUrl
                            : (String) ((listVideoBean.list.get(listVideoBean.list.size() - 1)).url);
                    // The show restarts from episode one at 0 only when the recorded episode is
                    // the last one, it was completed, and vsValue is not 4. For example, with
                    // episodes a, b, c: a completed c gives a at 0, while b at 600 resumes b at
                    // 600.
                    if (lastCid.equals(myWatchHistory.getSubId()) && myWatchHistory.isWatchCompleted() && listVideoBean.vsValue!=4) {
                        //看完最后一集，则从第一集开始看
                        queryResult.targetBean = listVideoBean.list.get(0);
                        queryResult.id = (queryResult.targetBean.url instanceof AbstractDataBuilder) ?
                                ((AbstractDataBuilder) queryResult.targetBean.url).mInfo.sourceUrl
                                : (String) queryResult.targetBean.url;
                        queryResult.startTime = 0;
                    } else {
                        // Resumes the recorded episode. getChildBeanViaId may find no item and
                        // leave the target null.
                        queryResult.id = myWatchHistory.getSubId() + "";//这里取历史记录里面的id  匹配进度
                        queryResult.targetBean = getChildBeanViaId(queryResult.id, listVideoBean);
                        queryResult.startTime = myWatchHistory.getWatchTime();
                    }
                    LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>but this collectionVideo is null to play last" +
                            " watch history vid" + queryResult.id + "]");
                    LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][lastCid == watchHistory.getSubId()]" +
                            (lastCid == myWatchHistory.getSubId()) + "[watchHistory.isWatchCompleted()]" + myWatchHistory.isWatchCompleted());
                } else {//用户指定了剧集，与历史记录比较
                    // For a chosen episode, its own id is compared with the history's subId.
                    String lastCid = queryResult.targetBean.url instanceof AbstractDataBuilder ?
                            ((AbstractDataBuilder) queryResult.targetBean.url).mInfo.sourceUrl
                            : (String) queryResult.targetBean.url;
                    // Same episode: it resumes, unless it was completed or the watch time has
                    // reached the total. For example, 1200 of 1200 restarts at 0, while 300 of
                    // 1200 resumes at 300.
                    if (myWatchHistory.getSubId().equals(lastCid)) {//指定tbean的id和最后一次历史记录里面一样，则不过滤
                        queryResult.id = myWatchHistory.getSubId() + "";
                        queryResult.startTime = (myWatchHistory.isWatchCompleted() || myWatchHistory.getWatchTime() >= myWatchHistory.getTotalTime()) ? 0
                                : myWatchHistory.getWatchTime();//对于看完的片，都是从头播放
                        LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this collectionVideo is the same as the" +
                                " video in the history last play ]");
                    } else {//不一致，则使用指定的id，并置空startpos
                        LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this collectionVideo is not  the same as" +
                                " the video in the history last play,the specify id is, " + lastCid + "]");
                        // A different episode than the one recorded plays from 0.
                        queryResult.id = lastCid;
                        queryResult.startTime = 0;
                    }
                }
            } else {//单视频，比较历史记录的subId与列表最后一个元素的id
                LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video is not collection,and histroy is not null]");
                // In a non-collection list the last item is also the single item picked as the
                // target above.
                String lastSubId = myWatchHistory.getSubId();
                String getVideoBeanId = (listVideoBean.list.get(listVideoBean.list.size() - 1).url instanceof AbstractDataBuilder) ?
                        ((AbstractDataBuilder) listVideoBean.list.get(listVideoBean.list.size() - 1).url).mInfo.sourceUrl
                        : (String) listVideoBean.list.get(listVideoBean.list.size() - 1).url;
                if (lastSubId.equals(String.valueOf(getVideoBeanId))) {
                    LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video is not collection,and histroy is not null][subId equals listVideoBeanId]");
                    queryResult.id = myWatchHistory.getSubId() + "";
                    // A matching, completed record restarts at 0; otherwise it resumes at the
                    // recorded time.
                    queryResult.startTime = myWatchHistory.isWatchCompleted() ? 0 : myWatchHistory.getWatchTime();
                } else {//传进来的id与记录id不符
                    LogUtils.i("DB--", "[VideoUtil][getVodWatchTimeAndId][log>>>this video is not collection,and histroy is not null][use listVideoBeanId reset resultId]");
                    // A record for another id is ignored, and the list item plays from 0.
                    queryResult.id = getVideoBeanId;
                    queryResult.startTime = 0;
                }
            }
        } else {//没有历史记录
            // Without history every path starts at 0; only the id still has to be chosen.
            queryResult.startTime = 0;
            LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>his is null]");
            if (isCollectionBool) {//集合视频专辑，未指定时使用元素0的播流id,否则直接转换targetBean的id
                LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>collection bean  with no his]");
                // A collection with no chosen episode falls back to item 0.
                if (queryResult.targetBean == null) {
                    LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>collectotn bean is null] ");
                    queryResult.targetBean = listVideoBean.list.get(0);
                    queryResult.id = queryResult.targetBean.url instanceof AbstractDataBuilder ?
                            ((AbstractDataBuilder) queryResult.targetBean.url).mInfo.sourceUrl : (String) queryResult.targetBean.url;
                } else {
                    LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>collectotn bean is  not null ]");
                    queryResult.id = queryResult.targetBean.url instanceof AbstractDataBuilder ?
                            ((AbstractDataBuilder) queryResult.targetBean.url).mInfo.sourceUrl : (String) queryResult.targetBean.url;
                }
            } else {//单视频，则直接使用list中的元素。
                LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>single video]");
                // For a single video the target was already set to item 0 above.
                queryResult.id = queryResult.targetBean.url instanceof AbstractDataBuilder ?
                        ((AbstractDataBuilder) queryResult.targetBean.url).mInfo.sourceUrl : (String) queryResult.targetBean.url;
            }
        }
        LogUtils.i("PLAYER--", "[VideoUtil][getVodWatchTimeAndId][log>>>the real play url is " + queryResult.id + ",startPos:" + queryResult.startTime + "]");
        return queryResult;
    }

    /**
     * 数层转换逻辑：
     *
     * @param video 电影-1，电视剧-2，动漫-3，综艺-4，体育-5，新闻-6，教育-75346，少儿-210784 根据video的type判断
     * @return
     */
    public static VideoType getVideoType(ListVideoBean video) {
        // Matches exact code strings only. A null bean, an empty type or an unlisted code all give
        // UNKNOWN.
        if (video == null || TextUtils.isEmpty(video.type)) {
            return VideoType.UNKNOWN;
        }
        if (video.type.equals("1")) {
            return VideoType.FILM;
        } else if (video.type.equals("2")) {
            return VideoType.DRAMA_SERIES;
        } else if (video.type.equals("3")) {
            return VideoType.CARTOON;
        } else if (video.type.equals("4")) {
            return VideoType.SHOW;
        } else if (video.type.equals("5")) {
            return VideoType.SPORTS;
        } else if (video.type.equals("6")) {
            return VideoType.NEWS;
        } else if (video.type.equals("75346")) {
            return VideoType.EDU;
        } else if (video.type.equals("210784")) {
            return VideoType.CHILD;
        }
        return VideoType.UNKNOWN;
    }

    @Deprecated
    public static int getNetSpeedBytes() {
        // Sums one counter from /proc/net/dev over interfaces whose trimmed line starts with
        // rmnet, eth or wlan. It returns -1 if reading fails.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/dev"), 500);
            int bytes = 0;
            String line;

            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.startsWith("rmnet") &&
                        !line.startsWith("eth") &&
                        !line.startsWith("wlan")) {
                    continue;
                }
                // The text after the colon is split on single spaces, so runs of spaces give empty
                // tokens. Those fail parseInt and are skipped, so the first numeric token is
                // added, which in /proc/net/dev's layout is the received-bytes count.
                String[] values = line.split(":")[1].split(" ");
                // 每个网卡只累加第一个可解析的数值
                for (String value : values) {
                    try {
                        bytes += Integer.parseInt(value);
                        break;
                    } catch (Exception e) {
                    }
                }
            }
            reader.close();

            return bytes;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int getNetSpeedByte() {
        // Converts the measured download rate from kbit/s to bytes-per-second units in kilobytes
        // by integer division by 8, so 800 gives 100 and 12 gives 1. It returns -1 when the
        // manager has no instance.
        return ConnectionClassManager.getInstance()!=null?
                ConnectionClassManager.getInstance().getDownloadKBitsPerSecond()/8:-1;
    }

    /**
     * Returned by getVideoType; UNKNOWN covers every code not listed.
     */
    public enum VideoType {
        FILM, //电影
        CARTOON,//动漫
        DRAMA_SERIES,//电视剧
        SHOW,//综艺
        SPORTS,//体育
        NEWS,   //新闻
        EDU,//教育
        CHILD,//少儿
        UNKNOWN
    }

    /**
     * Does nothing when no history store instance is available.
     */
    public static void saveWatchHistroyDB(final WatchHistory history) {
        WatchHistroyDataActionImpl instance = WatchHistroyDataActionImpl.getInstance(appContext);
        if (instance != null)
            instance.saveHistory(history);
    }


    /**
     * Keyed by the album id, as in getVodWatchTimeAndId. Returns null when no store instance
     * exists or it has no record.
     */
    public static WatchHistory queryWatchHistoryFromDB(final String epgId) {
        WatchHistroyDataActionImpl instance = WatchHistroyDataActionImpl.getInstance(appContext);
        return instance == null ? null : instance.queryHistory(epgId);
    }

    /**
     * 根据subId查找builder
     *
     * @param subId
     * @param mVideoBean
     * @return
     */
    public static SimpleVideoBean getChildBeanViaId(String subId, ListVideoBean mVideoBean) {
        // Two lookup modes. An id starting with "epgid_" drops those 6 characters and matches the
        // rest against mirrorId, so "epgid_123" looks for mirrorId "123". Any other id is matched
        // against each item's builder source url or String url. Returns null on no match or when
        // the bean or list is null.
        LogUtils.d("PLAYER--", "[VideoUtil][getChildBeanViaId][cid:" + (subId == null ? "null" : subId)
                + ",videoBean:" + (mVideoBean == null ? "null" : mVideoBean.toString()) + "]");
        if (mVideoBean == null || mVideoBean.list == null)
            return null;
        int len = mVideoBean.list.size();
        if (!TextUtils.isEmpty(subId) && subId.startsWith("epgid_")) {//数层根据epgid找到对应资源的信息
            String mirrorId = subId.substring(6);
            for (int i = 0; i < len; i++) {
                if (mVideoBean.list.get(i).mirrorId.equals(mirrorId))
                    return mVideoBean.list.get(i);
            }
            return null;
        }

        for (int i = 0; i < len; i++) {
            String url = mVideoBean.list.get(i).url instanceof AbstractDataBuilder ?
                    ((AbstractDataBuilder) (mVideoBean.list.get(i).url)).mInfo.sourceUrl
                    : (String) (mVideoBean.list.get(i).url);
            if (url.equals(subId))
                return mVideoBean.list.get(i);
        }
        LogUtils.d("PLAYER--", "[VideoUtil][getChildBeanViaId][return null]");
        return null;
    }

    /**
     * A null history returns false after logging. Otherwise the result is the store's update
     * result, or false when no store instance exists.
     */
    public static boolean updateWatchTimeHistroyDB(final WatchHistory history) {
        boolean flag;
        if (history == null) {
            LogUtils.d("DB--", "watch 1 with his!" + (history == null ? "null" : "not null"));
            return false;
        } else {
            LogUtils.i("DB--", "---update watchTimeHistory id=" + history.getEpgId() +
                    "-------subvid=" + history.getSubId() + "---currenttime:" + history.getWatchTime());
        }
        WatchHistroyDataActionImpl instance = WatchHistroyDataActionImpl.getInstance(appContext);
        flag = instance == null ? false : instance.updateHistory(history);
        return flag;
    }

    /**
     * Does nothing when no history store instance is available.
     */
    private static void deleteWatchTimeHistroyDB(String id) {
        WatchHistroyDataActionImpl instance = WatchHistroyDataActionImpl.getInstance(appContext);
        if (instance != null)
            instance.deleteHistory(id);
    }

    //查询点播视频
    public static SimpleVideoBean queryChildVideoViaChildId(String cid, ListVideoBean mVideoBean) {
        // Compares cid with each item's raw url, so items whose url holds a builder never match.
        // cid must be non-null.
        if (mVideoBean == null || mVideoBean.list == null)
            return null;
        int len = mVideoBean.list.size();
        for (int i = 0; i < len; i++) {
            if (cid.equals(mVideoBean.list.get(i).url))
                return mVideoBean.list.get(i);
        }
        return null;
    }

    /**
     * Fills the loading screen text. Carousel play reads the current program for the active API,
     * and only the sn shape also fills the channel and next-program titles. playType 2 uses the
     * album title. Any other value takes the on-demand path, where a collection adds the episode
     * title.
     */
    public static LoadingVideoInfo initLoadingInfo(VideoBean mVideoBean, SimpleVideoBean builder, int playType) {
        LogUtils.i("PLAYER--", "[VideoUtil][initLoadingInfo][playType] = " + playType);
        LoadingVideoInfo mLoadingVideoInfo = new LoadingVideoInfo();
        if (1 == playType) {
            if (DataConfig.sn_carousel_api) {
                SimpleVideoBean currentProgram=mVideoBean.getSnCarouselProgramListBean().getCurrentCategory()
                        .getCurrentChannel().getCurrentProgram();
                if(currentProgram!=null){
                    // An sn program of videoType 0 shows the channel's current show program title
                    // instead of its own.
                    if(currentProgram.videoType==0){
                        mLoadingVideoInfo.title = mVideoBean.getSnCarouselProgramListBean().getCurrentCategory()
                                .getCurrentChannel().getCurrentShowProgram().title;
                    }else{
                        mLoadingVideoInfo.title=currentProgram.title;
                    }
                }
                mLoadingVideoInfo.channelTitle = mVideoBean.getSnCarouselProgramListBean().getCurrentCategory()
                        .getCurrentChannel().getTitle();
                mLoadingVideoInfo.nextTitle = mVideoBean.getSnCarouselProgramListBean().getCurrentCategory()
                        .getCurrentChannel().getNextShowProgram().title;
            } else if (DataConfig.epg_carousel_api) {
                if (mVideoBean != null && mVideoBean.getCarsouProgramListBean() != null)
                    mLoadingVideoInfo.title = mVideoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().title;
            } else {
                if (mVideoBean != null && mVideoBean.getOTTCarsouChannelListBean() != null)
                    mLoadingVideoInfo.title = mVideoBean.getOTTCarsouChannelListBean().getData()
                            .getCurrentCategory().getCurrentChannel().getCurrentProgram().title;
            }

        } else if (2 == playType) {
            // The bean and its list bean must be non-null here, since neither is checked.
            mLoadingVideoInfo.title = mVideoBean.getListVideoBean().title;
        } else {
            if (mVideoBean != null && mVideoBean.getListVideoBean() != null) {
                if (isCollection(mVideoBean.getListVideoBean())) {
                    LogUtils.i("PLAYER--", "[VideoUtil][generateLoadingVideoInfo][log>>collection]");
                    SimpleVideoBean tcbean = builder;
                    if (tcbean != null && tcbean.title != null) {
                        // For album "X": episode "12" gives "X  第12集", "X 特别篇" gives "  X 特别篇",
                        // and "花絮" gives "X  花絮".
                        if (tcbean.title.matches("^\\d{1,6}$"))//纯数字标题需要加上"第…集"
                            mLoadingVideoInfo.title = mVideoBean.getListVideoBean().title + "  第" + tcbean.title + "集";
                        else if (tcbean.title.startsWith(mVideoBean.getListVideoBean().title)) //子标题已包含专辑名
                            mLoadingVideoInfo.title = "  " + tcbean.title;
                        else mLoadingVideoInfo.title = mVideoBean.getListVideoBean().title + "  " + tcbean.title;
                        // The episode is recorded on the bean as its collection item only when it
                        // has a title.
                        mVideoBean.setCollectionBean(tcbean);
                    } else {
                        LogUtils.i("PLAYER--", "[VideoUtil][generateLoadingVideoInfo][error:" +
                                "tcbean==null||cbean.get_attributes()==null||cbean.get_attributes().getTitle()!=null,won't set subtitle!!! ]");
                    }
                } else {
                    LogUtils.i("PLAYER--", "[VideoUtil][generateLoadingVideoInfo][log>>singleVideo,won't set subTitle]");
                    mLoadingVideoInfo.title = mVideoBean.getListVideoBean().title;
                }
            }
        }
        return mLoadingVideoInfo;
    }

    /**
     * Returns null for a null item. Both time fields get the same current time string, and the sub
     * id, total and current times are stored as given.
     */
    public static WatchHistory buildWatchHistroy(ListVideoBean item, String id, int totalTime, int currentTime) {
        WatchHistory wh = null;
        if (item != null) {
            if (isCollection(item)) {
                LogUtils.i("DB--", "build collect save watch record");
                String time = DateUtil.getString(new Date());
                // For a collection, the completed flag is true when currentCount is below
                // totalCount. For example, 10 of 24 gives true and 24 of 24 gives false. A single
                // video always stores false.
                boolean isWatchCompleted = item.currentCount < item.totalCount ? true : false;
                wh = new WatchHistory(String.valueOf(item.id), id, item.title, item.description, totalTime, currentTime, time, time, isWatchCompleted);
            } else {
                LogUtils.i("DB--", "build video save watch record");
                String time = DateUtil.getString(new Date());
                wh = new WatchHistory(String.valueOf(item.id), id, item.title, item.description, totalTime, currentTime, time, time, false);
            }
            if (wh != null)
                LogUtils.i("DB--", "build video save watch record success,going to insert to db");
        }
        return wh;
    }

    /**
     * Parses the JSON text with Gson only when no bean was passed in. It returns null when the
     * bean or its data is missing. Numeric fields are read with Integer.valueOf, which throws on
     * non-numeric text.
     */
    public static ListVideoBean parseOttDetailXml(String xml, EpgVideoBeanUpdate epgVideoBean) {
        // "[0-9]*" also matches empty text, but the empty check below means vs_title is parsed
        // only when it is all digits, so "12" becomes 12.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (epgVideoBean == null) {
            Type listType = new TypeToken<EpgVideoBeanUpdate>() {
            }.getType();
            Gson gson2 = new Gson();
            epgVideoBean = gson2.fromJson(xml, listType);
        }
        ListVideoBean ev = null;
        if (epgVideoBean != null && epgVideoBean.getData() != null) {
            LogUtils.i("VideoUtil", "[VideoUtil][parseOttDetailXml]data resolve success:" + epgVideoBean);
            ev = new ListVideoBean();
            if (epgVideoBean.getData() != null && !TextUtils.isEmpty(epgVideoBean.getData().getThird_id()))
                ev.id = Integer.valueOf(epgVideoBean.getData().getThird_id());
            ev.title = epgVideoBean.getData().getTitle();
            // vt must be numeric text. Codes 2, 0 and 3 map to 21, 3 and 22; any other code leaves
            // ev.vt unchanged.
            int vt = Integer.valueOf(epgVideoBean.getData().getVt());
            if (vt == 2)
                ev.vt = 21;
            if (vt == 0)
                ev.vt = 3;
            if (vt == 3)
                ev.vt = 22;
            ev.type = epgVideoBean.getData().getProgram_type();
            ev.typename = epgVideoBean.getData().getTags();
            ev.setctionid = epgVideoBean.getData().sectionId;
            ev.description = epgVideoBean.getData().getContent();
            if (!TextUtils.isEmpty(epgVideoBean.getData().getEpisode_number()))
                ev.totalCount = Integer.valueOf(epgVideoBean.getData().getEpisode_number());
            if (epgVideoBean.getData().getVs_value() != null)
                ev.vsValue = Integer.valueOf(epgVideoBean.getData().getVs_value());
            if (!TextUtils.isEmpty(epgVideoBean.getData().getVs_title())
                    && pattern.matcher(epgVideoBean.getData().getVs_title()).matches())
                ev.currentCount = Integer.valueOf(epgVideoBean.getData().getVs_title());
            // The list is always created. It holds one item per series entry, or a single item
            // built from the album itself when there are none, so that album is not a collection.
            // getList_series must be non-null.
            ev.list = new ArrayList<>();
            if (epgVideoBean.getData().getList_series().size() > 0) {
                int len = epgVideoBean.getData().getList_series().size();
                for (int i = 0; i < len; i++) {
                    SimpleVideoBean videoBean = new SimpleVideoBean();
                    EpgVideoBeanUpdate.DataBean.SeriesBean seriesBean = epgVideoBean.getData().getList_series().get(i);
                    // url holds third_id, which is the id getVodWatchTimeAndId matches against.
                    // mirrorId holds the series id, which getChildBeanViaId uses for "epgid_"
                    // lookups.
                    videoBean.url = seriesBean.getThird_id();
                    videoBean.mirrorId = seriesBean.getId();
                    String epTitle = seriesBean.getEp_title();
                    //epTitle为数字并且vt不为3时用Ep_title
                    if (!TextUtils.isEmpty(epTitle) && epTitle.matches("^\\d{1,6}$") && vt != 3)
                        videoBean.title = seriesBean.getEp_title();
                    else
                        videoBean.title = seriesBean.getTitle();
                    // The date field receives the episode title text, not the date, which goes to
                    // createTime.
                    videoBean.coverUrl = seriesBean.getImg_v_url();
                    videoBean.createTime = seriesBean.getDate();
                    videoBean.date = seriesBean.getEp_title();
                    videoBean.img_payment_cornermark_url = seriesBean.getImg_payment_cornermark_url();
                    ev.list.add(videoBean);
                }
            } else {
                SimpleVideoBean videoBean = new SimpleVideoBean();
                videoBean.url = epgVideoBean.getData().getThird_id();
                videoBean.title = epgVideoBean.getData().getTitle();
                videoBean.coverUrl = epgVideoBean.getData().getImg_v_url();
                ev.list.add(videoBean);
            }
        }
        return ev;
    }

    /**
     * Checks the JSON first, then parses it into beans and reports through the listener, if one is
     * given. Code 135 means a server-side refusal or invalid data, and 103 means the text is not
     * valid JSON.
     */
    public static void parseOttDetailXml(String xml,
                                         RemoteDataReaderListener queryVideoInfoListener, String cid) {
        EpgVideoBeanUpdate epgVideoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(xml);
            // A top-level "false" key is treated as a failure, and its msg is passed to the
            // listener.
            if (jsonObject != null && jsonObject.has("false")) {
                if (queryVideoInfoListener != null)
                    queryVideoInfoListener.queryFailed(135, jsonObject.optString("msg"), cid);
                return;
            }
            // The return values are unused, but a missing success, code or msg key throws
            // JSONException. That is reported as 103, so all three keys are required.
            jsonObject.getBoolean("success");
            jsonObject.get("code").toString();
            jsonObject.get("msg").toString();
        } catch (JSONException e) {
            if (queryVideoInfoListener != null)
                queryVideoInfoListener.queryFailed(103, "创建JSON对象出错", cid);
            ThrowableExtension.printStackTrace(e);
            return;
        }

        // Parsed here once and passed into the other overload, so that overload does not parse the
        // text again.
        Type listType = new TypeToken<EpgVideoBeanUpdate>() {
        }.getType();
        Gson gson2 = new Gson();
        epgVideoBean = gson2.fromJson(xml, listType);
        LogUtils.i("VideoUtil", "[VideoUtil][parseOttDetailXml]data resolve success:" + epgVideoBean);
        ListVideoBean ev = parseOttDetailXml(xml, epgVideoBean);
        // A null result means the data section was missing.
        if (ev == null) {
            if (queryVideoInfoListener != null)
                queryVideoInfoListener.queryFailed(135, "服务器返回数据非法", cid);
        } else {
            LogUtils.i("VideoUtil", "[VideoUtil][parseOttDetailXml]callback success:" + epgVideoBean);
            // On success the listener gets both the parsed bean and the raw JSON text.
            if (queryVideoInfoListener != null) queryVideoInfoListener.querySucceed(ev, xml);
        }
    }
    /**
     * 创建虚拟的EpgVideoBean
     * @param list
     * @return
     */
    public static EpgVideoBean buildVirtualEpgVideoBean(ListVideoBean list) {

        // Wraps a ListVideoBean in EpgVideoBean form: album title, the id as vid, and a video list
        // marked as a list with an empty playlink2. It adds one playlink2 entry per item, with
        // title, id and image.
        EpgVideoBean epgVideoBean = new EpgVideoBean();
        EpgVideoBean.VBean vBean = new EpgVideoBean.VBean();

        vBean.setTitle(list.title);
        vBean.setVid(list.id+"");

        EpgVideoBean.VBean.VideoListBean videoListBean = new EpgVideoBean.VBean.VideoListBean();
        videoListBean.setplaylink2islist(true);
        videoListBean.setPlaylink2("");

        List<EpgVideoBean.VBean.VideoListBean.Playlink2Bean> playlink2Beanlist = new ArrayList<>();
        int len = list.list.size();
        for (int i = 0; i < len; i++) {
            EpgVideoBean.VBean.VideoListBean.Playlink2Bean playlink2Bean = new EpgVideoBean.VBean.VideoListBean.Playlink2Bean();
            EpgVideoBean.VBean.VideoListBean.Playlink2Bean.AttributesBean attributesBean = new EpgVideoBean.VBean.VideoListBean.Playlink2Bean.AttributesBean();

            attributesBean.setTitle(list.list.get(i).title);
            // Each item's url is cast to String, so every item here must carry a String url rather
            // than a builder.
            attributesBean.setId((String )list.list.get(i).url);
            attributesBean.setImgurl(list.list.get(i).coverUrl);

            playlink2Bean.set_attributes(attributesBean);
            playlink2Beanlist.add(playlink2Bean);
        }

        videoListBean.setListPlaylink2(playlink2Beanlist);
        vBean.setVideo_list(videoListBean);

        epgVideoBean.setV(vBean);
        return epgVideoBean;
    }
}
