/*
 * Extends the on-demand video view for carousel playback by adding a channel and program selection
 * list. initUIWithVideoInfo builds that list. Focusing a new channel in it posts a handler message
 * that calls selectChannel, which asks the carousel presenter to switch stations. Choosing a
 * program item calls selectVod, which starts on-demand playback through OTTPlayerManager.
 * showSelectChannel attaches or detaches the list, the hint and toast overrides stay silent while
 * an overlay is shown, and pending channel messages are cleared when the view leaves the window.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.ui.Interface.ICourselCollection;
import com.ixraren.ottplayer.ui.Interface.OnMultiListItemClickListener;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 轮播播放UI
 */

public class StandCarouseVideoView extends StandVodVideoView implements ICarouselPlayerContract.View{

    private static final int MSG_SELECT_CHANEL = 100006;

    /**
     * The handler keeps only a weak reference to this view, so queued messages do not hold the
     * view in memory.
     */
    private CarouseHandler cHandler = new CarouseHandler(this);
    /**
     * Index of the channel last focused in the list; onItemFocus compares against it so refocusing
     * the same channel sends no message.
     */
    private int cIndex = 0;
    private String epgId;
    private String traceId;
    private CarsoulProgramListBean.DataBean.ListBean data;
    private ICourselCollection iCourselCollection;

    public StandCarouseVideoView(@NonNull Context context) {
        super(context);
    }

    public StandCarouseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StandCarouseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While the pause ad shows, every other child is removed so the ad is the only content; hiding
     * it removes the ad again.
     */
    @Override
    public void showAd(boolean showPauseAd, int adPosition) {
        super.showAd(showPauseAd, adPosition);
        if (showPauseAd) {
            // The parent check keeps the ad from being added twice, which would throw because a
            // view can have only one parent.
            if (adview.getParent() == null) {
                this.removeAllViews();
                addView(adview);
            }
        } else {
            if (adview.getParent() != null) {
                removeView(adview);
            }
        }
    }

    private static class CarouseHandler extends Handler {

        private WeakReference<StandCarouseVideoView> selfview;

        public CarouseHandler(StandCarouseVideoView self) {
            selfview = new WeakReference<>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SELECT_CHANEL:
                    selfview.get().selectChannel(msg.arg2);
                    break;
            }
        }
    }

    /**
     * 选择点播视频
     *
     * @param pos
     */
    private void selectVod(int[] pos,VideoBean vBean) {
        // Only the last two entries of pos are used, as channel index then item index; for pos {0,
        // 3, 5} the item is entry 5 of channel 3.
        int channelPos = pos[pos.length - 2];
        int selecPos = pos[pos.length - 1];
        CarsoulProgramListBean.DataBean.ListBean dataBean = vBean.getCarsouProgramListBean().getData().get(channelPos).getList().get(selecPos);
        // Only items of type "2" start on-demand playback; any other type returns without changing
        // state.
        if (!dataBean.getType().equals("2"))
            return;
        data = vBean.getCarsouProgramListBean().getData().get(channelPos).getList().get(selecPos);
        String currStationId = String.valueOf(data.getStation_id());
        vBean.getCarsouProgramListBean().setCurrentChannelPos(channelPos);
        SettingPreferenceUtils.saveChannelId(currStationId);
        HashMap<String, String> playParam = OTTPlayerManager.getInstance(this).getPlayMap();
        if (playParam == null)
            playParam = new HashMap<String, String>();
        traceId = data.getTraceId();
        epgId = data.getEpg_id();
        // An empty or "0" traceId plays epgId with an empty cid; otherwise traceId is the video_id
        // and epgId goes in cid, so with traceId "77" and epgId "12" the map gets video_id "77"
        // and cid "12".
        if (TextUtils.isEmpty(traceId) || traceId.equals("0")) {
            playParam.put("video_id", epgId);
            playParam.put("cid", "");
        } else {
            playParam.put("video_id", traceId);
            playParam.put("cid", epgId);
        }
        // Play type 0 and the carousel-to-VOD flag are set before startPlay, so the manager begins
        // this request in on-demand mode.
        setPlayType(0);
        OTTPlayerManager.getInstance(this).setCarouseToVod(true);
        OTTPlayerManager.getInstance(this).startPlay(playParam, 0, this);
    }

    /**
     * 直接跳到选择的频道
     *
     * @param index
     */
    public void selectChannel(int index) {
        LogUtils.v("StandCarouseVideoView","go to selectChannel");
        // Marks index as the current channel first, so getCurrentChannel below returns the new
        // channel and its current program's epg id goes to the presenter.
        int currStationId = loadingbean.vBean.getCarsouProgramListBean().getData().get(index).getStation_id();
        loadingbean.vBean.getCarsouProgramListBean().setCurrentChannelPos(index);
        if (OTTPlayerManager.getInstance(this).getCarouselPresenter() != null)
            OTTPlayerManager.getInstance(this).getCarouselPresenter().onSelectChannel(loadingbean.vBean, loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEpg_id(), currStationId);
    }

    /**
     * Routes a channel switch through the handler queue instead of calling selectChannel directly.
     */
    public void sendSelectChannelMessage(int selectIndex) {
        // Dropping any queued switch first means rapid focus changes leave only the latest index
        // to be handled.
        cHandler.removeMessages(MSG_SELECT_CHANEL);
        Message msg = Message.obtain();
        msg.what = MSG_SELECT_CHANEL;
        msg.arg2 = selectIndex;
        cHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * 显示或隐藏频道选择列表
     */
    @Override
    public void showSelectChannel(boolean show) {
        if (iCourselCollection == null)
            return;
        if(show) {
            showHintView(false);
            iCourselCollection.attach(this);
            iCourselCollection.onTitleChanged("当前播放:" + loadingbean.currentTitle);
        }else {
            iCourselCollection.disattach(this);
        }
        if (onCollectionAttachedListener != null) {
            final boolean isShow = show;
            // The listener is called on a new background thread, so its code must not touch views
            // directly.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onCollectionAttachedListener.onCollectionAttached(playType, isShow);
                }
            }).start();
        }
    }

    @Override
    public void startPlayToast() {
        // The start toast is skipped while the channel list, settings view or collection view is
        // on screen, so it never draws over them.
        if (isChannelViewShow()) {
            return;
        }
        if (isPlaySettingViewShow()) {
            return;
        }
        if (isCollectionViewShow()) {
            return;
        }
        super.startPlayToast();
    }

    @Override
    public void showHintView(boolean showhint) {
        if (isChannelViewShow()) {
            return;
        }
        if (isPlaySettingViewShow()) {
            return;
        }

        if (isCollectionViewShow()) {
            return;
        }
        super.showHintView(showhint);
    }

    @Override
    public boolean isChannelViewShow() {
        // The list counts as shown only while its view is a direct child of this layout.
        return iCourselCollection != null && indexOfChild(iCourselCollection.getView()) >= 0;
    }

    @Override
    public void initUIWithVideoInfo(LoadingVideoInfo vInfo) {
        super.initUIWithVideoInfo(vInfo);
        if (iCourselCollection == null) {
            // The list and its callback are made once, on the first call; later calls only refresh
            // its data.
            iCourselCollection = new TripleCourselCollectionView(getContext());
            iCourselCollection.setCallback(new OnMultiListItemClickListener() {

                @Override
                public void onItemSelected(final int[] pos) {
                    // Cancels a pending channel switch from an earlier focus, so it cannot replace
                    // the program just selected.
                    cHandler.removeMessages(MSG_SELECT_CHANEL);
                    selectVod(pos, loadingbean.vBean);
                    showSelectChannel(false);
                    if (onCollectionListItemClickListener != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onCollectionListItemClickListener.onListItemClick(playType, pos);
                            }
                        }).start();
                    }
                }

                @Override
                public void onItemFocus(int indexInPage, int index) {
                    // A focus change to a new channel both queues the switch and closes the list.
                    if (cIndex != index) {
                        cIndex = index;
                        sendSelectChannelMessage(index);
                        showSelectChannel(false);
                    }
                }
            });
        }
        // Each call syncs cIndex and the list contents to the bean's current channel position, but
        // only when the carousel program list is present.
        if (loadingbean != null && loadingbean.vBean != null && loadingbean.vBean.getCarsouProgramListBean() != null) {
            cIndex = loadingbean.vBean.getCarsouProgramListBean().getCurrentChannelPos();
            iCourselCollection.setData(loadingbean.vBean.getCarsouProgramListBean().getData(), cIndex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        // Removes all pending messages so that no channel switch runs after the view is detached.
        if (cHandler != null) {
            cHandler.removeCallbacksAndMessages(null);
        }
    }
}
