/*
 * A live-playback video view that lays a lazily built overlay over the player. The overlay holds
 * program info, key hints, buffering, last-watched and quality-switch toasts, and a separate logo
 * cover view can also be shown. Each show method adds the overlay as a child if needed, toggles
 * its parts, and posts delayed dismiss messages to LiveHandler. Each dismiss hides one part and
 * then calls removeToastView, which detaches the overlay only once the play info, buffer, history
 * and switch parts are all hidden. Behavior branches on the inherited playType values 0, 1 and 2.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.Constants;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.base.view.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Description 直播播放界面
 */

public class StandLiveVideoView extends StandBaseVideoView implements ILiveVideoView {
    /**
     * Message codes handled by LiveHandler; each hides one overlay part and then tries to detach
     * the overlay. The show methods post them either at once, to clear competing parts, or
     * delayed, as auto-dismiss timers.
     */
    public static final int MSG_DISSMISS_BUFFERTOAST = 50001;
    public static final int MSG_DISSMISS_HISTORYTOAST = 50002;
    public static final int MSG_DISSMISS_KEYRYTOAST = 50003;
    public static final int MSG_DISSMISS_INFOTOAST = 50004;
    public static final int MSG_DISSMISS_SWITCHTOAST = 50005;
    /**
     * Placement fractions set through setLiveShelterLogo; onVideoSizeChanged positions the logo
     * only when this is non-null and playType is 2.
     */
    public LiveShelterBean shelterBean;
    /**
     * Root of the overlay; it stays null until initToastView runs, which fills every sub-view
     * field from topMaskView to switchEndTv at the same time, so code touching those fields
     * depends on that call having happened.
     */
    public View toastView;
    public View topMaskView;
    public View playInfo;
    public View channelLinear;
    public View nextGroup;
    /**
     * Created in every constructor, so it is non-null for the view's whole life.
     */
    public LiveHandler liveHandler;

    public ImageView liveShelterLogo;
    public View liveShelterView;

    public TextView currentPlay;
    public TextView nextPlay;
    public TextView channelTv;
    public TextView channelName;
    public View historyToast;
    public TextView lastWatchTX;
    public View bufferToast;
    public View switchToast;
    public View keyToast;

    public TextView okInfo;
    public TextView okText;
    public ImageView leftRightImg;
    public TextView leftRightInfo;
    public ImageView downImg;
    public TextView downInfo;

    public TextView switchStartTv;
    public TextView switchEndTv;
    /**
     * Default auto-dismiss delay for toasts; only showSwitchEndToast uses the short config value
     * instead.
     */
    public final int delayTime = UserAppConfig.VIEW_TOAST_TIME_LONG_MILLSEC;

    public StandLiveVideoView(@NonNull Context context) {
        super(context);
        liveHandler = new LiveHandler(this);
    }

    public StandLiveVideoView(@NonNull Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        liveHandler = new LiveHandler(this);
    }

    public StandLiveVideoView(@NonNull Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        liveHandler = new LiveHandler(this);
    }

    /**
     * Inflates and scales the logo cover once; onVideoSizeChanged calls this on every size change,
     * and later calls do nothing.
     */
    public void initLiveShelterView() {
        if (liveShelterView == null) {
            liveShelterView = LayoutInflater.from(
                    getContext()).inflate(R.layout.ottplayer_live_shelter_view,
                    null);
            liveShelterLogo = (ImageView) liveShelterView.findViewById(R.id.live_shelter_logo);
            SizeUtil.resetViewWithScale(liveShelterView, SizeUtil.screenWidthScale);
        }
    }

    /**
     * Turns the bean's fractions of the video size into the logo's size and its right and top
     * margins, measured from this view's right and top edges. For a view with right=1920 and
     * top=0, a video rect of (480,270)-(1440,810), and ax=0.05, ay=0.1, aW=0.1, ah=0.1: right=480,
     * top=270, marginR2=480+48=528, marginT2=270+54=324, w=96, h=54. The int casts truncate. A
     * null rect leaves the layout unchanged.
     */
    private void showCibnLogo(View view, Rect videoRect) {
        if (videoRect != null) {
            LogUtils.v("MSG--", "[msg]surfaceRect:" + videoRect.toString());
            // This view's own screen bounds; subtracting them makes the video offsets relative to
            // this view.
            Rect rect = ViewUtils.getPositionOnScreen(this, new Rect());
            /** 当前播放窗口离父区域上边、右边的距离 **/
            int top = videoRect.top - rect.top;
            int right = rect.right - videoRect.right;
            /** ax/ay/aW/ah分别代表logo的X/Y轴位置,宽度,高度占播放窗口的比例 **/
            int marginR2 = (int) (right + shelterBean.ax * (videoRect.right - videoRect.left));
            int marginT2 = (int) (top + shelterBean.ay * (videoRect.bottom - videoRect.top));
            int w = (int) (shelterBean.aW * (videoRect.right - videoRect.left));
            int h = (int) (shelterBean.ah * (videoRect.bottom - videoRect.top));
            // The params come from liveShelterLogo but are applied to view; the only caller passes
            // liveShelterLogo for both.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) liveShelterLogo.getLayoutParams();
            lp.width = w;
            lp.height = h;
            lp.rightMargin = marginR2;
            lp.topMargin = marginT2;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Inflates the overlay once and caches every sub-view, including those nested in the history,
     * key and switch parts; scaling also runs only on that first call.
     */
    public void initToastView() {
        if (toastView == null) {
            toastView = LayoutInflater.from(
                    getContext()).inflate(R.layout.ottplayer_carouse_toast_view,
                    null);
            topMaskView = toastView.findViewById(R.id.channel_top_mask_linear);
            playInfo = toastView.findViewById(R.id.play_info_linear);
            channelLinear = toastView.findViewById(R.id.channel_linear);
            nextGroup = toastView.findViewById(R.id.next_play_linear);
            currentPlay = (TextView) toastView.findViewById(R.id.current_play_tx);
            nextPlay = (TextView) toastView.findViewById(R.id.next_play_tx);
            channelTv = (TextView) toastView.findViewById(R.id.channel_tx);
            channelName = (TextView) toastView.findViewById(R.id.channel_name);
            historyToast = toastView.findViewById(R.id.toast_lastwatch_view);
            lastWatchTX = (TextView) historyToast.findViewById(R.id.player_lastwatch);
            bufferToast = toastView.findViewById(R.id.toast_buffering_view);

            keyToast = toastView.findViewById(R.id.key_toast);
            okInfo = (TextView) keyToast.findViewById(R.id.ok_text_info);
            okText = (TextView) keyToast.findViewById(R.id.ok_text);
            leftRightImg = (ImageView) keyToast.findViewById(R.id.left_right_img);
            leftRightInfo = (TextView) keyToast.findViewById(R.id.left_right_info);
            downImg = (ImageView) keyToast.findViewById(R.id.down_img);
            downInfo = (TextView) keyToast.findViewById(R.id.down_info);
            switchToast = toastView.findViewById(R.id.toast_switch_quality);
            switchStartTv = (TextView) switchToast.findViewById(R.id.tv_switch_quality_start);
            switchEndTv = (TextView) switchToast.findViewById(R.id.tv_switch_quality_end);
            SizeUtil.resetViewWithScale(toastView, SizeUtil.screenWidthScale);
        }
    }

    /**
     * Toggles mask, info and channel text as one group; callers that want channelTv hidden
     * (setCarToastData, showHintView for playType 1) hide it again afterwards.
     */
    public void showPlayInfo(boolean act) {
        if (act) {
            topMaskView.setVisibility(VISIBLE);
            playInfo.setVisibility(VISIBLE);
            channelTv.setVisibility(VISIBLE);
        } else {
            topMaskView.setVisibility(GONE);
            playInfo.setVisibility(GONE);
            channelTv.setVisibility(GONE);
        }
    }

    /**
     * Showing refreshes the hints for the current playType first; hiding also tries to detach the
     * overlay.
     */
    public void showKeyToast(boolean act) {
        if (act) {
            setKeyinfo();
            keyToast.setVisibility(VISIBLE);
        } else {
            keyToast.setVisibility(GONE);
            removeToastView();
        }
    }

    /**
     * Sets which key hints and labels appear for each playType; in playType 0 the down hint is
     * hidden when mVt is "3". Any other playType leaves the views as they were.
     */
    public void setKeyinfo() {
        switch (playType) {
            case 0:
                okInfo.setVisibility(VISIBLE);
                okText.setVisibility(VISIBLE);
                okInfo.setText("暂停/播放");
                leftRightImg.setVisibility(VISIBLE);
                leftRightInfo.setVisibility(VISIBLE);
                if ("3".equals(mVt)) {
                    downInfo.setVisibility(GONE);
                    downImg.setVisibility(GONE);
                } else {
                    downInfo.setVisibility(VISIBLE);
                    downImg.setVisibility(VISIBLE);
                    downInfo.setText("选集");
                }
                break;
            case 1:
                okInfo.setVisibility(VISIBLE);
                okText.setVisibility(VISIBLE);
                leftRightImg.setVisibility(GONE);
                leftRightInfo.setVisibility(GONE);
                downInfo.setVisibility(VISIBLE);
                downImg.setVisibility(VISIBLE);
                okInfo.setText("节目列表");
                downInfo.setText("切换节目");
                break;
            case 2:
                okInfo.setVisibility(GONE);
                okText.setVisibility(GONE);
                leftRightImg.setVisibility(GONE);
                leftRightInfo.setVisibility(GONE);
                downInfo.setVisibility(GONE);
                downImg.setVisibility(GONE);
                break;
        }
    }

    /**
     * Requires toastView to be inflated, because it is not null-checked here. Key-hint visibility
     * is not part of the condition, so the overlay can be detached while keyToast is still marked
     * visible.
     */
    public void removeToastView() {
        if (toastView.getParent() != null && playInfo.getVisibility() != VISIBLE && bufferToast.getVisibility() != VISIBLE && historyToast.getVisibility() != VISIBLE && switchToast.getVisibility() != VISIBLE) {
            LogUtils.v("StandVideoView", "remove toastView");
            removeView(toastView);
        }
    }

    /**
     * Shows the opening toasts for a new playback. showPlayInfo must run before setCarToastData,
     * because the latter hides channelTv again after the group is made visible. Every branch ends
     * with a delayed key-hint dismiss; playTypes 1 and 2 also schedule the info dismiss.
     */
    public void startPlayToast() {
        initToastView();
        if (toastView.getParent() == null) {
            addView(toastView);
        }
        switch (playType) {
            case 0:
                showPlayInfo(false);
                // With probation set, no key hints are shown, but the dismiss is still posted
                // below and just hides an already hidden part.
                if (!probation) {
                    showKeyToast(true);
                }
                break;
            case 1:
                showPlayInfo(true);
                setCarToastData();
                // 按键提示只在首次轮播时显示
                if (Constants.CARSOUL_FIRST_TIME) {
                    showKeyToast(true);
                    Constants.CARSOUL_FIRST_TIME = false;
                } else {
                    showKeyToast(false);
                }
                // Pending info dismisses are not removed here, unlike in showHintView, so repeated
                // starts queue several and the earliest one hides the info.
                liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_INFOTOAST, delayTime);
                break;
            case 2:
                showPlayInfo(true);
                setCarToastData();
                showKeyToast(true);
                liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_INFOTOAST, delayTime);
                break;
        }
        liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_KEYRYTOAST, delayTime);
    }

    /**
     * Places and attaches the logo cover over the player's on-screen rect only for playType 2 with
     * a bean set; in every other case the cover is detached if attached.
     */
    @Override
    public void onVideoSizeChanged() {
        initLiveShelterView();
        if (playType == 2 && shelterBean != null) {
            showCibnLogo(liveShelterLogo, ViewUtils.getPositionOnScreen(getPlayerView(), new Rect()));
            if (liveShelterView.getParent() == null) {
                addView(liveShelterView);
            }
        } else {
            if (liveShelterView.getParent() != null) {
                removeView(liveShelterView);
            }
        }

    }

    /**
     * Static, with only a weak reference, so queued delayed messages do not keep the view alive;
     * once the view is collected, messages are ignored. onDetachedFromWindow also clears the
     * queue.
     */
    public static class LiveHandler extends Handler {

        private WeakReference<StandLiveVideoView> selfview;

        public LiveHandler(StandLiveVideoView self) {
            selfview = new WeakReference<StandLiveVideoView>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every case hides its part and then calls removeToastView, so the overlay detaches
            // after the last counted part is dismissed.
            if (selfview != null && selfview.get() != null) {
                switch (msg.what) {
                    case MSG_DISSMISS_BUFFERTOAST:
                        if (selfview.get().bufferToast != null) {
                            selfview.get().bufferToast.setVisibility(GONE);
                        }
                        selfview.get().removeToastView();
                        break;
                    case MSG_DISSMISS_HISTORYTOAST:
                        if (selfview.get().historyToast != null) {
                            selfview.get().historyToast.setVisibility(GONE);
                        }
                        selfview.get().removeToastView();
                        break;
                    case MSG_DISSMISS_KEYRYTOAST:
                        selfview.get().showKeyToast(false);
                        selfview.get().removeToastView();
                        break;
                    case MSG_DISSMISS_INFOTOAST:
                        selfview.get().showPlayInfo(false);
                        selfview.get().removeToastView();
                        break;
                    case MSG_DISSMISS_SWITCHTOAST:
                        selfview.get().showSwitchToast(false);
                        selfview.get().removeToastView();
                        break;
                }
            }
        }
    }

    /*****
     * 轮播底部toast数据设置
     *****/
    public void setCarToastData() {
        // With no loadingbean nothing changes. In playType 1 it reads the current and next
        // programs at the channel's current position and shows each as begin time in HH:mm, a
        // space, and the title, for example "20:00 News". Otherwise only currentTitle is shown and
        // the channel and next-program rows are hidden.
        if (loadingbean == null)
            return;
        if (1 == playType) {
            // All three links are checked, so a missing program list or channel leaves the
            // previous texts in place.
            if (loadingbean.vBean != null && loadingbean.vBean.getCarsouProgramListBean() != null && loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel() != null) {
                CarsoulProgramListBean.DataBean.ListBean currentShowBean = loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel().getCurrentShowProgram(loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgramPosition());
                CarsoulProgramListBean.DataBean.ListBean nextShowBean = loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel().getNextShowProgram(loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgramPosition());
                if (currentShowBean != null) {
                    currentPlay.setText(TimeUtil.getStrDataHHmm(currentShowBean.getBeginTime()) + " " + currentShowBean.getTitle());
                }
                if (nextShowBean != null) {
                    nextPlay.setText(TimeUtil.getStrDataHHmm(nextShowBean.getBeginTime()) + " " + nextShowBean.getTitle());
                }
                channelTv.setText(loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel().getTitle());
                // channelTv is filled but kept hidden; the channel title appears through
                // channelName inside channelLinear instead.
                channelTv.setVisibility(GONE);
                channelName.setText(loadingbean.vBean.getCarsouProgramListBean().getCurrentChannel().getTitle());
                channelLinear.setVisibility(VISIBLE);
                nextGroup.setVisibility(VISIBLE);
            }

        } else {
            currentPlay.setText(loadingbean.currentTitle);
            channelLinear.setVisibility(GONE);
            nextGroup.setVisibility(GONE);
        }
    }

    @Override
    public void setLiveShelterLogo(LiveShelterBean shelterBean) {
        this.shelterBean = shelterBean;
    }

    @Override
    public boolean isPlaySettingViewShow() {
        // Attachment is tested by child membership rather than visibility.
        return iPlaySetting != null && indexOfChild(iPlaySetting.getView()) >= 0;
    }

    @Override
    public void showPlaySetting(boolean show) {
        // Showing the settings first hides the hint overlay; for playType 0 that call returns at
        // once.
        if (iPlaySetting != null) {
            if (show) {
                showHintView(false);
                iPlaySetting.attach(this);
            } else {
                iPlaySetting.disattach(this);
                LogUtils.v("StandVideoView", "[showPlaySetting]iPlaySetting is disattached");
            }
        }
    }

    @Override
    public void showBufferingStuckToast(boolean show, int speed) {
        // The buffering toast is suppressed while the switch toast is visible and always in
        // playType 1.
        if (isSwitchToastShow() || 1 == playType) return;
        initToastView();
        if (show) {
            if (toastView.getParent() == null) {
                addView(toastView);
            }
            // These queued dismisses run after this method returns on the handler's looper; they
            // clear competing parts, so only the buffering toast remains.
            liveHandler.sendEmptyMessage(MSG_DISSMISS_KEYRYTOAST);
            liveHandler.sendEmptyMessage(MSG_DISSMISS_HISTORYTOAST);
            liveHandler.sendEmptyMessage(MSG_DISSMISS_SWITCHTOAST);
            if (playType == 0) {
                // In playType 0 the info group is hidden too, so removeToastView can detach the
                // overlay once buffering is dismissed.
                playInfo.setVisibility(GONE);
            }
            bufferToast.setVisibility(VISIBLE);
            // A previously pending buffer dismiss is not removed, so an earlier timer can hide
            // this toast sooner than delayTime.
            liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_BUFFERTOAST, delayTime);
        } else {
            bufferToast.setVisibility(GONE);
            removeToastView();
        }
    }

    @Override
    public boolean isBufferingStuckToastShow() {
        // A non-null toastView means initToastView has run, so bufferToast is set when read here.
        return toastView != null && toastView.getParent() != null && bufferToast.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isHintShow() {
        return (toastView != null && toastView.getParent() != null && playInfo.getVisibility() == VISIBLE);
    }

    @Override
    public void showActivateView(boolean show) {
        // Hiding always reaches showControlView; showing does so only in playType 0.
        if (!show || playType == 0) {
            showControlView(show);
        }
    }

    @Override
    public boolean isActivateViewShow() {
        // True only while controlView is attached as a child.
        return controlView != null && controlView.getParent() != null;
    }

    @Override
    public void showHintView(boolean action) {
        // playType 0 has no hint overlay here, so both showing and hiding do nothing.
        if (0 == playType) {
            return;
        }
        initToastView();
        setCarToastData();
        if (action) {
            if (toastView.getParent() == null) {
                addView(toastView);
            }
            // Pending info and key dismisses are cleared so the new timers below run a full
            // delayTime from now.
            liveHandler.removeMessages(MSG_DISSMISS_INFOTOAST);
            liveHandler.removeMessages(MSG_DISSMISS_KEYRYTOAST);
            showKeyToast(true);
            showPlayInfo(true);
            if (1 == playType) {
                channelTv.setVisibility(GONE);
            }
            liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_INFOTOAST, delayTime);
            liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_KEYRYTOAST, delayTime);
            // History and switch parts are dismissed through the queue, so they hide after this
            // method returns.
            liveHandler.sendEmptyMessage(MSG_DISSMISS_HISTORYTOAST);
            liveHandler.sendEmptyMessage(MSG_DISSMISS_SWITCHTOAST);

        } else {
            // Parts are hidden only when the overlay is attached and visible; removeToastView then
            // detaches it if nothing counted remains.
            if (toastView.getParent() != null && toastView.getVisibility() == VISIBLE) {
                showKeyToast(false);
                showPlayInfo(false);
            }
            removeToastView();
        }
    }

    /**
     * Showing clears info, key, history and buffer parts through the queue but sets no timer of
     * its own; the start and end methods below post the switch dismiss.
     */
    public void showSwitchToast(boolean action) {
        initToastView();
        if (action) {
            if (toastView.getParent() == null) {
                addView(toastView);
            }
            // When these run, removeToastView keeps the overlay attached because switchToast is
            // already visible by then.
            liveHandler.sendEmptyMessage(MSG_DISSMISS_INFOTOAST);
            liveHandler.sendEmptyMessage(MSG_DISSMISS_KEYRYTOAST);
            liveHandler.sendEmptyMessage(MSG_DISSMISS_HISTORYTOAST);
            liveHandler.sendEmptyMessage(MSG_DISSMISS_BUFFERTOAST);
            switchToast.setVisibility(VISIBLE);
        } else {
            switchToast.setVisibility(GONE);
            removeToastView();
        }
    }

    public boolean isSwitchToastShow() {
        return toastView != null && toastView.getParent() != null
                && switchToast.getVisibility() == VISIBLE;
    }

    @Override
    public void showSwitchStartToast() {
        LogUtils.v("VIEW--", "[view][showSwitchStartToast]");
        // Any earlier switch dismiss is dropped first, so the start toast stays for the full
        // delayTime.
        liveHandler.removeMessages(MSG_DISSMISS_SWITCHTOAST);
        showSwitchToast(true);
        switchStartTv.setVisibility(VISIBLE);
        switchEndTv.setVisibility(GONE);
        liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_SWITCHTOAST, delayTime);
    }

    @Override
    public void showSwitchEndToast() {
        LogUtils.v("VIEW--", "[view][showSwitchEndToast]");
        liveHandler.removeMessages(MSG_DISSMISS_SWITCHTOAST);
        showSwitchToast(true);
        switchStartTv.setVisibility(GONE);
        switchEndTv.setVisibility(VISIBLE);
        // The label comes from the resolution name of mCurrentFt; this toast uses the short delay.
        switchEndTv.setText("已切换至" + SettingPreferenceUtils.getFormatResolutionString(mCurrentFt) + "模式");
        liveHandler.sendEmptyMessageDelayed(MSG_DISSMISS_SWITCHTOAST, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        if (liveHandler != null) {
            liveHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initUIWithVideoInfo(LoadingVideoInfo videoInfo) {
        super.initUIWithVideoInfo(videoInfo);
    }

    @Override
    public void resetView() {
        LogUtils.i("VIEW--", "--StandBaseVideoView --reset view-");
        super.resetView();
        if (historyToast != null)
            historyToast.setVisibility(GONE);
    }

}
