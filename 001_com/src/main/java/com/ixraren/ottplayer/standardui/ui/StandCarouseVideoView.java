/*
 * Adds a carousel channel list on top of a VOD player view and turns picks in that list into
 * either a delayed channel switch or a jump to VOD playback. One of three collection views is
 * built lazily by setCourselData, setOTTCourselData or setSNCourselData, and the first one created
 * is kept until removeCollectionView or resetCarouselCollection clears it. Its callbacks feed a
 * matching selectVod overload, which checks the program's videoType and either closes the list,
 * shows a cannot-play toast, or calls OTTPlayerManager.startPlay. Focus moves go through
 * sendSelectChannelMessage and CarouseHandler, so that only the last channel in a quick run is
 * switched. Program lists for the OTT and SN views are fetched per channel on one worker thread,
 * and duplicate requests are skipped through mChannelMap.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.ICourselCollection;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.ottplayer.standardui.utils.OTTCarouselProgramListUpdateReader;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.utils.DateUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.statistic.bip.StatisticsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class StandCarouseVideoView extends StandVodVideoView implements ICarouselPlayerContract.View {
    /**
     * Used both to post and to cancel the pending channel switch; removeMessages with this code
     * appears in click handling, detach and the debounce itself.
     */
    private static final int MSG_SELECT_CHANEL = 100006;
    /**
     * The one collection view in use. It is created by whichever data setter runs first while this
     * is null. Later setter calls reuse it and only refresh its data, so its callback stays the
     * one set at creation.
     */
    private ICourselCollection iCourselCollection;
    /**
     * Created in every constructor, so it is non-null for any instance; it is bound to the looper
     * of the thread that constructs the view.
     */
    private CarouseHandler cHandler;

    public StandCarouseVideoView(@NonNull Context context) {
        super(context);
        cHandler = new CarouseHandler(this);
    }

    public StandCarouseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cHandler = new CarouseHandler(this);
    }

    public StandCarouseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cHandler = new CarouseHandler(this);
    }

    @Override
    public void showAd(boolean isShow, int percent) {
        super.showAd(isShow, percent);
        if (isShow) {
            if (adview.getParent() == null) {
                addView(adview);
            }
        } else {
            if (adview.getParent() != null) {
                removeView(adview);
            }
        }
    }

    /**
     * Empty hook for subclasses; the SN path calls it with the channel id, the program url and its
     * columnTitle before it decides how to handle the click.
     */
    public void onTrippleProgramClick(int channelid, String programid, String timestamp) {

    }

    /**
     * Empty hook for subclasses; the SN focus callback calls it with the id of the focused
     * channel.
     */
    public void onTrippleChannelClick(int channelid) {
    }


    /**
     * Last program handed to startPlay; set by the 3-level and OTT paths.
     */
    private SimpleVideoBean cdata;
    /**
     * extra[4] of the chosen program; when it is non-empty and not "0" it becomes the video_id
     * sent to the player.
     */
    private String traceId;
    private String epgId;
    /**
     * In the 3-level path this holds the channel index and suppresses repeat focus events; the OTT
     * and SN focus callbacks store the callback's viewType here instead.
     */
    private int cIndex = 0;//记录当前点击的频道

    /**
     * 点播视频播放
     *
     * @param pos  数组点击位置，第一级分类/第二季频道/第三季节目
     * @param data 校招节目单数据
     */
    private void selectVod(final int[] pos, final CarouselProgramListBean data, final SimpleVideoBean showdata, final HashMap<String, String> channelInfo) {
        LogUtils.d("VIEW--", "[StandCarouseVideoView][selectVod]");
        // pos must hold at least two entries. For pos {2,5,3}, positionSecond is 5 (channel) and
        // positionThree is 3 (program).
        int positionSecond = pos[pos.length - 2];//取倒数第二位
        int positionThree = pos[pos.length - 1];//取倒数第一位
        // Each level is null- and range-checked before it is indexed, so a stale position only
        // logs and does nothing.
        if (data != null && data.getData() != null && data.getData().size() > positionSecond && data.getData().get(positionSecond) != null
                && data.getData().get(positionSecond).getList() != null && data.getData().get(positionSecond).getList().size() > positionThree
                && data.getData().get(positionSecond).getList().get(positionThree) != null) {

            SimpleVideoBean cBean = data.getData().get(positionSecond).getList().get(positionThree);
            // The comparison below is made on this quotient, and integer division truncates toward
            // zero; the values -1 and -2 are passed on as the cannot-play type.
            long diffs = DateUtil.getTimeDif(cBean.beginTime, cBean.endTime) / 1000;
            // In this path type 1 stays on the carousel (it only closes the list or shows the
            // toast), and type 2 leaves for VOD.
            if (cBean.videoType == 1) {

                if (diffs == -1 || diffs == -2) {
                    toastManager.showStandToast(1, StandCarouseVideoView.this, true);
                    toastManager.bottomToastview.setCannotPlayType(diffs);
                    toastManager.bottomToastview.showToast(4, AppConfig.config.VIEW_TOAST_TIME_SHORT_MILLSEC);
                    toastManager.bottomToastview.bringToFront();
                    return;
                }
                showSelectChannel(false);

            } else if (cBean.videoType == 2) {
                cdata = data.getData().get(positionSecond).getList().get(positionThree);
                // extra[3] is saved as the channel id in preferences, and the channel position is
                // stored back into the bean.
                String sourceid = String.valueOf(cdata.extra[3]);
                data.setCurrentChannelPos(positionSecond);
                SettingPreferenceUtils.saveChannelId(sourceid);

                // The map is copied, so the keys added below never change the caller's
                // channelInfo.
                HashMap<String, String> playerinfos = new HashMap<>(channelInfo);
                traceId = cdata.extra[4];
                epgId = (String) cdata.url;

                // Example: traceId "t1" with url "e9" gives video_id "t1" and cid "e9". An empty
                // or "0" traceId gives video_id "e9" and an empty cid.
                if (!TextUtils.isEmpty(traceId) && !traceId.equals("0")) {
                    playerinfos.put("video_id", traceId);
                    playerinfos.put("cid", epgId);
                } else {
                    playerinfos.put("video_id", epgId);
                    playerinfos.put("cid", "");
                }
                //去视频播放界面
                playerinfos.put("PLAY_TYPE", String.valueOf(0));
                playerinfos.put("PLAY_CHANGE_TYPE", String.valueOf(0));
                OTTPlayerManager.startPlay(getSelf(), playerinfos);
                // Marks that playback went from the carousel into VOD before the list is closed.
                isCarouseToVod = true;
                showSelectChannel(false);
                StatisticsManager.setCarouse2VodSource(true);   //精准曝光点位标记
            }

        } else {
            LogUtils.d("VIEW--", "[StandCarouseVideoView][selectVod]something is null");
        }
    }

    /**
     * 点位点播
     */
    private void selectVod(final int[] pos, final OTTCarouselChannelListBean data, SimpleVideoBean showdata, final HashMap<String, String> channelInfo) {
        // pos[0] is the category, pos[1] the channel and pos[2] the program. These lookups are not
        // checked, so each index must be in range.
        OTTCarouselProgramListBean sbean = data.getData().getList().get(pos[0]).getList_channel().get(pos[1]).getCarsoulProgramListBean();
        String channelId3 = "";
        // The channel has no program list of its own yet, so the list is looked up by channel id
        // in the shared data.
        if (sbean == null) {//使用当前位置数据
            channelId3 = String.valueOf(data.getData().getList().get(pos[0]).getList_channel().get(pos[1]).getChannel_id());
            LogUtils.d("VIEW--", "[StandCarouseVideoView][pos0" + pos[0] + "pos1" + pos[1] + "pos2" + pos[2] + "channelId3" + channelId3 + "]");
            sbean = data.getData().getOTTProgramListBean(channelId3);
        }
        if (sbean == null) {
            LogUtils.d("VIEW--", "[StandCarouseVideoView][user sbean.]");
        } else {
            // When a list is found, the program at pos[2] takes the place of the bean the callback
            // passed in; otherwise the callback's showdata is used and must not be null.
            SimpleVideoBean b = sbean.getData().getList().get(pos[2]);
            if (b != null) {
                showdata = b;
            }
        }
        long diffs = DateUtil.getTimeDif(showdata.beginTime, showdata.endTime) / 1000;
        // The OTT data uses type 2 for carousel programs and type 0 for VOD, not the 1/2 of the
        // 3-level path.
        if (showdata.videoType == 2) {
            if (diffs == -1 || diffs == -2) {
                toastManager.showStandToast(1, StandCarouseVideoView.this, true);
                toastManager.bottomToastview.setCannotPlayType(diffs);
                toastManager.bottomToastview.showToast(4, AppConfig.config.VIEW_TOAST_TIME_SHORT_MILLSEC);
                toastManager.bottomToastview.bringToFront();
                return;
            }
            showSelectChannel(false);

        } else if (showdata.videoType == 0) {
            // This uses the program already resolved from sbean, so it also works when the earlier
            // lookup fell back by channel id.
            cdata = showdata;
            String sourceid = String.valueOf(cdata.extra[3]);
            HashMap<String, String> playerinfos = new HashMap<>(channelInfo);
            traceId = cdata.extra[4];
            epgId = (String) cdata.url;

            if (!TextUtils.isEmpty(traceId) && !traceId.equals("0")) {
                playerinfos.put("video_id", traceId);
                playerinfos.put("cid", epgId);
            } else {
                playerinfos.put("video_id", epgId);
                playerinfos.put("cid", "");
            }
            //去视频播放界面
            playerinfos.put("PLAY_TYPE", String.valueOf(0));
            playerinfos.put("PLAY_CHANGE_TYPE", String.valueOf(0));
            // Adds the ids of the data's current category and current channel, not of the clicked
            // position.
            playerinfos.put("ottepg_category_id", data.getData().getCurrentCategory().getCategory_id() + "");
            playerinfos.put("ottepg_channel_id", data.getData().getCurrentCategory().getCurrentChannel().getChannel_id() + "");
            OTTPlayerManager.startPlay(getSelf(), playerinfos);
            isCarouseToVod = true;
            showSelectChannel(false);
            StatisticsManager.setCarouse2VodSource(true);   //精准曝光点位标记
        }
    }

    /**
     * In the SN data, pos[0] is a channel index within the current category and pos[1] a program
     * index in that channel.
     */
    private void selectVod(final int[] pos, final SNCarouselProgramListBean data, final SimpleVideoBean showdata, final HashMap<String, String> channelInfo) {
        if (data != null && data.getCurrentCategory() != null && data.getCurrentCategory().getCurrentChannel() != null) {
            SimpleVideoBean currentProgram = showdata;
            // getCarousels().get(pos[0]) is not range-checked, so pos[0] must be a valid channel
            // index.
            SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean currentChannel = data.getCurrentCategory().getCarousels().get(pos[0]);
            if (currentChannel != null && currentChannel.getList() != null && currentChannel.getList().size() > pos[1]) {
                SimpleVideoBean cBean = currentChannel.getList().get(pos[1]);
                //播单曝光
                currentProgram = cBean;
                onTrippleProgramClick(currentChannel.getId(), (String) cBean.url, cBean.columnTitle);
                //焦点滑倒的currentChannel不是之前的频道
                if (pos[0] != data.getCurrentCategory().getCurrentChannelPosition() && cBean == currentChannel.getCurrentProgram()) {
                    sendSelectChannelMessage(pos[0]);
                    showSelectChannel(false);
                    return;
                }
            }

            // currentProgram stays the callback's bean when the channel or index check above
            // fails, so that bean must then be non-null.
            long diffs = DateUtil.getTimeDif(currentProgram.beginTime, currentProgram.endTime) / 1000;
            if (currentProgram.videoType == 4) {
                // && binds tighter than ||. The list simply closes when diffs is neither -1 nor
                // -2, or when the program is the one now airing on the playing channel; only
                // otherwise does the toast show.
                if (diffs != -1 && diffs != -2 || currentProgram == data.getCurrentCategory().getCurrentChannel().getCurrentProgram()) {
                    showSelectChannel(false);
                    return;
                }
                toastManager.showStandToast(1, StandCarouseVideoView.this, true);
                toastManager.bottomToastview.setCannotPlayType(diffs);
                toastManager.bottomToastview.showToast(4, AppConfig.config.VIEW_TOAST_TIME_SHORT_MILLSEC);
                toastManager.bottomToastview.bringToFront();
            } else if (currentProgram.videoType == 3) {
                HashMap<String, String> playerinfos = new HashMap<>(channelInfo);
                traceId = currentProgram.extra[4];
                epgId = (String) currentProgram.url;

                if (!TextUtils.isEmpty(traceId) && !traceId.equals("0")) {
                    playerinfos.put("video_id", traceId);
                    playerinfos.put("cid", epgId);
                } else {
                    playerinfos.put("video_id", epgId);
                    playerinfos.put("cid", "");
                }
                //去视频播放界面
                playerinfos.put("PLAY_TYPE", String.valueOf(0));
                playerinfos.put("PLAY_CHANGE_TYPE", String.valueOf(0));
                OTTPlayerManager.startPlay(getSelf(), playerinfos);
                isCarouseToVod = true;
                showSelectChannel(false);
                StatisticsManager.setCarouse2VodSource(true);   //精准曝光点位标记
            }
        } else {
            LogUtils.d("VIEW--", "[StandCarouseVideoView][selectVod]something is null");
        }
    }

    /**
     * 设置频道切换,为减少频繁点击，需延时组播下发
     *
     * @param index
     */
    public void sendSelectChannelMessage(int index) {
        // Dropping any pending switch before posting means a run of focus moves that are each less
        // than 300 ms apart calls selectChannel once, with the last index. For example, focus 3
        // then 4 within 100 ms switches only to 4.
        cHandler.removeMessages(MSG_SELECT_CHANEL);
        Message m = Message.obtain();
        m.what = MSG_SELECT_CHANEL;
        // The index travels in arg2, and CarouseHandler reads it from there.
        m.arg2 = index;
        cHandler.sendMessageDelayed(m, 300);
    }

    @Override
    public void showSelectChannel(final boolean isShow) {
        LogUtils.i("VIEW--", "[StandCarouseVideoView][showSelectChannel][act:" + isShow + "]");

        // Does nothing until one of the data setters has created a collection.
        if (iCourselCollection != null) {
            if (isShow) {
                // The hint, buffer and mix toast are hidden before attaching, because showMixToast
                // returns early once the channel view is a child, so afterwards it could not
                // remove its toast.
                showHintView(false);
                showBuffer(false);
                showMixToast(false);
                iCourselCollection.attach(StandCarouseVideoView.this);
                // The title is the current-play string resource followed by loadingbean.title.
                iCourselCollection.onTitleChanged(getContext().getResources().getString(R.string.ott_player_current_play) + loadingbean.title);
            } else {
                // disattach runs only while the collection's view is actually a child of this
                // view.
                if (isChannelViewShow()) {
                    iCourselCollection.disattach(StandCarouseVideoView.this);
                }
            }
            // The listener runs on a new thread for every call, including hides when nothing was
            // shown, and not on the UI thread.
            if (onCollectionAttachedListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onCollectionAttachedListener.onCollectionAttached(viewType, isShow);
                    }
                }).start();
            }
        }
    }


    @Override
    public void startPlayToast() {
        // No start toast while any overlay list is shown. In SN mode with viewType 1 the mix toast
        // takes the place of the inherited one.
        if (isChannelViewShow()||isPlaySettingViewShow()||isCollectionViewShow()) {
            return;
        } else if (DataConfig.sn_carousel_api && viewType == 1) {
            showMixToast(true);
        } else {
            super.startPlayToast();
        }
    }


    @Override
    public void showHintView(boolean isShow) {
        // The same overlay guard as startPlayToast; in SN mode hints are shown through the mix
        // toast.
        if (isChannelViewShow() || isPlaySettingViewShow()||isCollectionViewShow()) return;
        if (DataConfig.sn_carousel_api) {
            showMixToast(isShow);
        } else
            super.showHintView(isShow);
    }

    @Override
    public boolean isChannelViewShow() {
        // Shown means the collection's view is currently one of this layout's children.
        return iCourselCollection != null && indexOfChild(iCourselCollection.getView()) >= 0;
    }


    /**
     * 单列S频道组, 三级频道列表信息
     */
    public void setCourselData(final CarouselProgramListBean cbean, final HashMap<String, String> channelInfo) {
        // The callback built here keeps the cbean passed on the first call, so later calls only
        // change what the view shows through setData.
        if (iCourselCollection == null) {
            final CarouselProgramListBean data = cbean;
            iCourselCollection = new TripleCourselCollectionView(getContext());
            iCourselCollection.setCallback(new OnMultiListItemClickListener() {
                @Override
                public void onItemSelected(final int[] position, final int viewType, SimpleVideoBean bean) {
                    // Cancels a pending focus-driven switch, so a click is not followed 300 ms
                    // later by a channel change.
                    cHandler.removeMessages(MSG_SELECT_CHANEL);
                    selectVod(position, data, bean, channelInfo);
                    if (onCollectionListItemClickListener != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onCollectionListItemClickListener.onListItemClick(StandCarouseVideoView.this.viewType, position);
                            }
                        }).start();
                    }
                }

                @Override
                public void onItemFocus(int viewType, int index) {
                    // Re-focusing the channel already recorded in cIndex schedules no new switch.
                    if (cIndex != index) {
                        cIndex = index;
                        sendSelectChannelMessage(index);
                        showSelectChannel(false);
                    }
                }

                @Override
                public void onChannelItemFocus(int viewType, int pos1, int channelId) {

                }
            });
        } else {
            showSelectChannel(false);
        }

        if (cbean != null) {
            // cIndex is reset to the bean's current channel position, so the next focus is
            // compared against the channel now playing.
            cIndex = cbean.getCurrentChannelPos();
            iCourselCollection.setData(cbean.getData(), cIndex);
        }
    }

    public void showMixToast(boolean isShow) {
        LogUtils.i("VIEW--", "[StandCarouseVideoView][ showMixToast][act:" + isShow + "]");
        // The toast stays hidden while the channel list is shown. The toast manager is created on
        // demand, and its carousel data is refreshed before each show or remove.
        if (isChannelViewShow()) return;
        if (toastManager == null) {
            initToastManager();
        }
        setCarToastData();
        if (isShow) {
            toastManager.showStandToast(1, StandCarouseVideoView.this, false);
            toastManager.bottomToastview.showToast(7, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
        } else {
            toastManager.bottomToastview.removeToast(7);
        }
    }


    /**
     * 多列频道列表信息，主要区别与三级频道列表数据结构
     *
     * @param channelInfo
     */

    public void setOTTCourselData(final HashMap<String, String> channelInfo) {
        // data here is the inherited data holder, not the cbean of the 3-level path. A null data
        // still creates the view but skips setData.
        if (iCourselCollection == null) {
            iCourselCollection = new OTTTripleCourselCollectionView(getContext());
            iCourselCollection.setCallback(new OnMultiListItemClickListener() {
                @Override
                public void onItemSelected(final int[] position, final int viewType, SimpleVideoBean bean) {
                    cHandler.removeMessages(MSG_SELECT_CHANEL);
                    selectVod(position, data.getOTTCarsouChannelListBean(), bean, channelInfo);
                    if (onCollectionListItemClickListener != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onCollectionListItemClickListener.onListItemClick(StandCarouseVideoView.this.viewType, position);
                            }
                        }).start();
                    }
                }

                @Override
                public void onItemFocus(int viewType, int index) {
                    // Unlike the 3-level path, this has no equality check: every focus event
                    // schedules a switch and closes the list.
                    cIndex = viewType;
                    sendSelectChannelMessage(index);
                    showSelectChannel(false);
                }

                @Override
                public void onChannelItemFocus(int viewType, int pos1, int channelId) {
                    // Focusing a channel fetches that channel's program list in the background;
                    // see requestProgramListBean.
                    requestProgramListBean(viewType, pos1, channelId + "");
                }
            });
        } else {
            showSelectChannel(false);
        }

        if (data != null) {
            // The starting selection is the current category position from the OTT channel-list
            // data.
            cIndex = data.getOTTCarsouChannelListBean().getData().getCurrentCategoryPosition();
            iCourselCollection.setData(data.getOTTCarsouChannelListBean().getData(), cIndex);
        }
    }

    public void setSNCourselData(final HashMap<String, String> channelInfo) {
        if (iCourselCollection == null) {
            iCourselCollection = new SNTripleCourselCollectionView(getContext());
            iCourselCollection.setCallback(new OnMultiListItemClickListener() {
                @Override
                public void onItemSelected(final int[] position, final int viewType, SimpleVideoBean bean) {
                    cHandler.removeMessages(MSG_SELECT_CHANEL);
                    selectVod(position, data.getSnCarouselProgramListBean(), bean, channelInfo);
                    if (onCollectionListItemClickListener != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onCollectionListItemClickListener.onListItemClick(StandCarouseVideoView.this.viewType, position);
                            }
                        }).start();
                    }
                }

                @Override
                public void onItemFocus(int viewType, int index) {
                    cIndex = viewType;
                    sendSelectChannelMessage(index);
                    showSelectChannel(false);
                    // After the switch is scheduled, the focused channel's id is reported through
                    // onTrippleChannelClick.
                    if (data != null && data.getSnCarouselProgramListBean() != null)
                        onTrippleChannelClick(data.getSnCarouselProgramListBean().getCurrentCategory().getCarousels().get(index).getId());
                }

                @Override
                public void onChannelItemFocus(int viewType, int pos1, int channelId) {
                    requestProgramListBean(viewType, pos1, channelId + "");
                }
            });
            // In SN mode, dismissing the list brings the mix toast back.
            iCourselCollection.setDismissViewListener(new IViewDissmissedListener() {
                @Override
                public void onViewDissmissed() {
                    if (DataConfig.sn_carousel_api) {
                        showMixToast(true);
                    }
                }
            });
        } else {
            showSelectChannel(false);
        }

        if (data != null && data.getSnCarouselProgramListBean() != null) {
            // cIndex starts at the current channel position of the SN data's current category.
            cIndex = data.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannelPosition();
            iCourselCollection.setData(data.getSnCarouselProgramListBean(), cIndex);
        }
    }

    public void resetCarouselCollection() {
        // Unlike removeCollectionView, this does not detach the view; it only drops the reference
        // so the next data setter builds a new collection.
        iCourselCollection = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        // Cancels a pending switch so that selectChannel is not called after the view has left the
        // window.
        if (cHandler != null) {
            cHandler.removeMessages(MSG_SELECT_CHANEL);
        }

    }


    /**
     * 校招组播消息
     */
    public boolean isCarouseToVod = false;//标识校招组播点播到点播过程

    /**
     * Static, with a weak reference, so a delayed message does not keep the view alive; a message
     * that arrives after the view was collected is ignored.
     */
    private static class CarouseHandler extends Handler {
        private WeakReference<StandCarouseVideoView> selfview;

        public CarouseHandler(StandCarouseVideoView view) {
            selfview = new WeakReference<StandCarouseVideoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SELECT_CHANEL:
                    if (selfview != null && selfview.get() != null) {
                        // Performs the debounced switch with the index stored in arg2.
                        OTTPlayerManager.selectChannel(selfview.get(), msg.arg2);
                    }
                    break;
            }
        }
    }

    /********************************
     * 增加三级列表的数据，要作懒加载请求的情况******************************
     **************/

    private RemoteDataReaderListener getCarsouListener;
    /**
     * Replaced by a new reader in each queued task.
     */
    OTTCarouselProgramListUpdateReader reader;
    /**
     * Keys are channel ids that have a request in flight; the value is only the shared placeholder
     * object, and the listener removes the key when the query ends.
     */
    private HashMap<String, Object> mChannelMap;
    private Object mEmptyObject;
    /**
     * One worker, so program-list queries run one at a time in the order they were submitted.
     */
    private ExecutorService singleThreadPool;//单线程线程池用于处理等待队列

    private void requestProgramListBean(final int pos0, final int pos1, final String channelId) {
        if (singleThreadPool == null) {
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        if (mChannelMap == null) {
            mChannelMap = new HashMap<>();
        }
        // A channel that already has an entry is not requested again until its callback removes
        // the entry.
        if (mChannelMap.get(channelId) == null) {
            if (getCarsouListener == null) {
                // One listener is created and shared by every request; it pushes each result into
                // the current collection view.
                getCarsouListener = new RemoteDataReaderListener<OTTCarouselProgramListBean>() {
                    @Override
                    public void querySucceed(OTTCarouselProgramListBean obj, String channel_id) {
                        iCourselCollection.updateCarouselProgramBean(obj);
                        mChannelMap.remove(obj.channelId);
                    }

                    @Override
                    public void queryFailed(int code, String msg, String channel_id) {
                        // On failure the view receives an empty program list for that channel,
                        // which still carries the channel id.
                        OTTCarouselProgramListBean temp = new OTTCarouselProgramListBean();
                        temp.channelId = channel_id;
                        temp.setData(new OTTCarouselProgramListBean.DataBean());
                        temp.getData().setWrapperData(new ArrayList());
                        iCourselCollection.updateCarouselProgramBean(temp);
                        mChannelMap.remove(channel_id);
                    }
                };

            }
            // Example: pos0 1, pos1 4 and channel id "88" give {channel_id:"88", category_pos:"1",
            // channel_pos:"4"}.
            final Map<String, String> value = new HashMap<String, String>();
            value.put("channel_id", channelId);
            value.put("category_pos", pos0 + "");
            value.put("channel_pos", pos1 + "");
            singleThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    reader = new OTTCarouselProgramListUpdateReader();
                    reader.setQueryParams(value);
                    reader.queryData(getCarsouListener);

                }
            });
            // The placeholder is created once and reused for every key in the map.
            if (mEmptyObject == null) {
                mEmptyObject = new Object();
            }
            mChannelMap.put(channelId + "", mEmptyObject);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void removeCollectionView() {
        // Detaches the collection if it is shown, drops the reference, and then lets the
        // superclass release its own views.
        if (iCourselCollection != null) {
            if (isChannelViewShow()) {
                iCourselCollection.disattach(StandCarouseVideoView.this);
            }
            iCourselCollection = null;
        }
        super.removeCollectionView();
    }
}
