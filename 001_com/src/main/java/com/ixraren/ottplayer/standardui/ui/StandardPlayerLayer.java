/*
 * A TV player overlay that inflates its layout from the generated R class or by resource name,
 * depending on AppConfig. It holds the controller bar, seek bar, title bar, toast, play-setting
 * and error views, and switches behaviour on playType. With 0 it shows on-demand progress and an
 * episode picker whose choice goes to OTTPlayerManager.switchEpisode. With 1 it shows a carousel
 * channel picker: focus changes are debounced through a delayed handler message that calls the
 * carousel presenter, and a confirmed pick switches to playType 0 and starts on-demand playback.
 * Picker views are removed in posted runnables, so each picker field stays non-null until that
 * runnable runs.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.ottplayer.ui.StandardPlaysettingView;
import com.ixraren.ottplayer.ui.StandardPlayerTitleBar;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.CarsoulSelectView;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.VideoSelectFactory;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.ottplayer.standardui.widget.FocusFrameLayout;
import com.ixraren.ottplayer.standardui.widget.IndicateSeekBar;
import com.ixraren.ottplayer.standardui.widget.videoselect.BaseVideoSelectView;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.VideoUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * A focus-aware frame layout that owns every overlay widget and routes show and hide calls by
 * playType.
 */
@Deprecated
public class StandardPlayerLayer extends FocusFrameLayout implements View.OnClickListener {
    private static final String TAG = "StandardPlayerLayer";
    /**
     * Controller bar holding the play button, time labels and seek bar, and shown or hidden as one
     * unit in on-demand mode.
     */
    public View mControllerLayout = null;
    public boolean isLoaded = false;
    public boolean isbuffering = false;
    private TextView sourceView;
    private TextView speedView;
    public StandardPlayerTitleBar titleBarView;
    private ImageView infoloadprogressView;
    private TextView infoSpeedView;
    private View errorView;
    private DTextView errorCodeTx;
    private ImageView mPlayBtn = null;
    private TextView mCurrentTimeTv = null;
    private TextView mDurationTv = null;
    private IndicateSeekBar mSeekBar = null;
    private ImageView progressImgView;
    private TextView titleView;
    /**
     * Read by almost every show method. The constructor applies it to the settings and toast views
     * while it is still 0, so after setPlayType the caller needs resetView to push the new value
     * down. The channel picker's confirm action also sets it to 0.
     */
    private int playType = 0;// 1直播 else点播
    /**
     * Non-null while an episode picker exists. showCollectionView refuses to build a second one,
     * and removeCollectionView clears it only inside its posted runnable.
     */
    private BaseVideoSelectView mBvsv;
    /**
     * Non-null while a channel picker exists. Creation and removal both synchronize on this layer,
     * so repeated key presses during lag cannot create two pickers.
     */
    private CarsoulSelectView mBvsvCarouse;
    public StandardToastView toastView;
    private Activity mActivity;
    public StandardPlaysettingView playSettingView;
    /**
     * Episode switches, carousel playback starts and channel selections all pass this view to
     * OTTPlayerManager.getInstance, so set it before any picker is used.
     */
    private ILiveVideoView mControllView;

    public StandardPlayerLayer(Context context) {
        super(context);
        init(context);
    }

    public StandardPlayerLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardPlayerLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setVideoView(ILiveVideoView mSo) {
        this.mControllView = mSo;
    }

    /**
     * Drops a pending delayed channel selection, so it cannot fire after the layer leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SELECT_CHANEL);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException. The back
     * button's finish() uses that Activity.
     */
    protected void init(Context context) {
        setFocusable(false);
        this.mActivity = (Activity) context;
        if (AppConfig.config.useReflectResource) {
            LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_layer"), this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_layer, this, true);
        }
        initView();
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int type) {
        this.playType = type;
    }

    /**
     * Only the error view's back button reacts. It finishes the hosting Activity; any other view
     * id is ignored.
     */
    @Override
    public void onClick(View v) {
        boolean isBackParam = false;
        if (AppConfig.config.useReflectResource) {
            isBackParam = v.getId() == RUtil.getId("error_back_btn");
        } else {
            isBackParam = v.getId() == R.id.error_back_btn;
        }
        if (isBackParam && mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The error view is inflated without attaching it, and showErrorView adds or removes it later.
     * The seek indicator starts hidden and unfocusable so key focus stays with the overlay's
     * pickers.
     */
    private void initView() {
        // 根据配置使用R资源或按名称反射查找资源
        if (!AppConfig.config.useReflectResource) {
            playSettingView = findViewById(R.id.standard_playsetting);
            playSettingView.setPlayType(playType);
            mControllerLayout = findViewById(R.id.main_controller);
            mPlayBtn = findViewById(R.id.player_status);
            mCurrentTimeTv = findViewById(R.id.current_time);
            mDurationTv = findViewById(R.id.duration_time);
            mSeekBar = findViewById(R.id.seekbar);
            // The seek bar's anchor label shows the current time; updateSeekBar writes it
            // alongside the progress.
            mSeekBar.anchorView = findViewById(R.id.inticatetime);
            titleBarView = findViewById(R.id.player_title_bar);
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_error_view, this, false);
            errorCodeTx = errorView.findViewById(R.id.error_code_tx);
            toastView = findViewById(R.id.standard_active_view);
        } else {
            playSettingView = findViewById(RUtil.getId("standard_playsetting"));
            playSettingView.setPlayType(playType);
            mControllerLayout = findViewById(RUtil.getId("main_controller"));
            mPlayBtn = findViewById(RUtil.getId("player_status"));
            mCurrentTimeTv = findViewById(RUtil.getId("current_time"));
            mDurationTv = findViewById(RUtil.getId("duration_time"));
            mSeekBar = findViewById(RUtil.getId("seekbar"));
            mSeekBar.anchorView = findViewById(RUtil.getId("inticatetime"));
            titleBarView = findViewById(RUtil.getId("player_title_bar"));
            errorView = LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_error_view"), this, false);
            errorCodeTx = errorView.findViewById(RUtil.getId("error_code_tx"));
            toastView = findViewById(RUtil.getId("standard_active_view"));
        }
        // Applies playType at construction time, when it is still the default 0.
        toastView.setPlayType(playType);
        mSeekBar.anchorView.setFocusable(false);
        mSeekBar.anchorView.setVisibility(View.INVISIBLE);
        mControllerLayout.setFocusable(false);
        mSeekBar.setFocusable(false);
    }

    public void showPlayerStatusBtn(boolean isshow) {
        mPlayBtn.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
    }

    public void showSeekbarIndicator(boolean isshow) {
        mSeekBar.anchorView.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
    }

    public void showScaleType(int paramCurType, List<Integer> paramFtyList) {
        playSettingView.setScaleList(paramCurType, paramFtyList);
    }

    /**
     * Turns a buffered percentage into secondary progress on the seek bar's own scale. With max
     * 3600 and 25%, 3600*25/100.0 gives 900. This only happens in on-demand mode.
     */
    public void updateBufferingProgressBar(int secondPrograss) {
        if (playType == 0) {
            int second = (int) ((mSeekBar.getMax() * secondPrograss) / 100.0f);
            mSeekBar.setSecondaryProgress(second);
        }
    }

    /**
     * 更新播放进度条
     *
     * @param current    跟新当前值
     * @param duration   更新进度条最大值
     */
    public void updateSeekBar(int current, int duration) {
        // Values are seconds, the same unit secToTime formats. The max is reset only when the
        // duration changes, then the labels, indicator and progress follow.
        if (playType == 0) {
            if (mSeekBar.getMax() != duration) {
                mSeekBar.setMax(duration);
            }
            mCurrentTimeTv.setText(secToTime(current));
            mDurationTv.setText(secToTime(duration));
            mSeekBar.anchorView.setText(secToTime(current));
            mSeekBar.setProgress(current);
        }
    }

    /**
     * The second argument is true only in on-demand mode and false for the carousel.
     */
    public void showTitleBar(boolean isshow) {
        if (playType == 0) {
            titleBarView.showTitle(isshow, true);
        } else {
            titleBarView.showTitle(isshow, false);
        }
    }

    /**
     * In on-demand mode this toggles the controller bar and title, and also hides the toast when
     * hiding. In carousel mode it only toggles the toast.
     */
    public void showActivateView(boolean isshow) {
        if (playType == 0) {
            mControllerLayout.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
            titleBarView.showTitle(isshow, true);
            if (!isshow) {
                toastView.showActiveToastView(isshow, null);
            }
        } else {
            toastView.showActiveToastView(isshow, null);
        }
    }

    /**
     * Picks the icon state by drawable level, so the button image must be a level-aware drawable
     * such as a LevelListDrawable.
     */
    public void setPlayerStatusBtn(int level) {
        mPlayBtn.getDrawable().setLevel(level);
    }

    /**
     * Pads 0–9 to two digits ("07"). Negative values and values of 10 or more are printed
     * unchanged.
     */
    private String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Formats seconds as HH:MM:SS. 0 or less gives "00:00:00". 125 gives minute 2 and second 5, so
     * "00:02:05". 3725 gives minute 62, which is hour 1 and minute 2, with second 3725-3600-120=5,
     * so "01:02:05". Any input of 360000 or more has hour over 99 and is capped at "99:59:59".
     */
    public String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * The code text and screen scaling are applied even when hiding, before attach or detach is
     * decided.
     */
    public void showErrorView(String showCode, boolean show) {
        errorCodeTx.setText("播放错误:" + showCode);
        SizeUtil.resetViewWithScale(errorView, SizeUtil.screenWidthScale);
        if (errorView != null) {
            // Adds the error view only if it is not attached yet. A show=true while it is already
            // attached leaves it shown.
            if (show && errorView.getParent() == null) {
                addView(errorView);
            } else if (!show && errorView.getParent() != null) {
                removeView(errorView);
            }
        }
    }

    /**
     * Pushes the current playType to the settings and toast views, then hides all overlays.
     * removeCollectionView(0, 0) drops any episode picker without bringing the controller bar
     * back.
     */
    public void resetView() {
        playSettingView.setPlayType(playType);
        toastView.setPlayType(playType);
        mControllerLayout.setVisibility(View.INVISIBLE);
        titleBarView.showTitle(false, false);
        showPlayerStatusBtn(false);
        showSeekbarIndicator(false);
        showPlaySetting(false);
        removeCollectionView(0, 0);
    }

    public void addDissmissListener(IViewDissmissedListener l) {
        playSettingView.addDismisslistener(l);
    }

    /**
     * In on-demand mode, opening or closing settings also hides the last-watch and active toasts.
     */
    public void showPlaySetting(boolean isshow) {
        playSettingView.showActive(isshow);
        if (playType == 0) {
            toastView.showLastWatchView(false);
            toastView.showActiveToastView(false, 0L);
        }
    }

    /**
     * Carousel data for the open channel picker. showSelectChannel stores it and the handler reads
     * it when a delayed selection fires.
     */
    private VideoBean vBean = null;
    private static final int MSG_SELECT_CHANEL = 100006;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this layer.
     */
    private MHandler mHandler = new MHandler(this);

    /**
     * Builds and shows the episode picker for on-demand playback, focuses it and positions it on
     * the playing episode. currentStaus decides whether closing the picker brings back the play
     * button and controller bar.
     */
    public void showCollectionView(final LoadingVideoInfo info, final int currentStaus, final StandardPlayerView iView) {
        LogUtils.d(TAG, "[showCollectionView] show:");
        if (playType == 0) {
            // Returns without a picker when the episode list is missing or empty, or when a picker
            // already exists, so repeated calls never stack views.
            if (info == null || info.vBean == null
                    || info.vBean.getEpgVideoBean().list == null || info.vBean.getEpgVideoBean().list.size() == 0
                    || mBvsv != null) {
                LogUtils.d(TAG, "[showCollectionView] info wrong return");
                return;// 空数据不显示选集
            }
            toastView.showLastWatchView(false);
            toastView.showActiveToastView(false, 0L);
            showActivateView(false);

            // The video type and list size choose the factory code: FILM gives 1, SHOW gives 3,
            // and anything else gives 4 with up to 11 episodes or 2 with more (11 gives 4, 12
            // gives 2).
            final VideoUtil.VideoType type = VideoUtil.getVideoType(info.vBean.getEpgVideoBean());
            LogUtils.d(TAG, "[showCollectionView] video type:" + type);
            switch (type) {
                case FILM:
                    mBvsv = VideoSelectFactory.createView(1, getContext(), this);
                    break;
                case SHOW:
                    mBvsv = VideoSelectFactory.createView(3, getContext(), this);
                    break;
                default:
                    if (info.vBean.getEpgVideoBean().list.size() <= 11) {
                        mBvsv = VideoSelectFactory.createView(4, getContext(), this);
                    } else {
                        mBvsv = VideoSelectFactory.createView(2, getContext(), this);
                    }
                    break;
            }
            if (mBvsv != null) {
                // A dismissal removes the picker with arg 1, so with currentStaus 0 the controller
                // bar and play button come back.
                mBvsv.setDissmissedListener(new IViewDissmissedListener() {

                    @Override
                    public void onViewDissmissed() {
                        LogUtils.d(TAG, "[onViewDissmissed] remove collection view");
                        removeCollectionView(1, currentStaus);
                        if (currentStaus == 0) {
                            showPlayerStatusBtn(true);
                        }
                    }
                });
                mBvsv.bindEpgData(info.vBean.getEpgVideoBean());
                mBvsv.setMenuStatedChangedListener(new BaseVideoSelectView.MenuStateChangedListener() {

                    @Override
                    public void onScrolledFinished(int[] posAry) {
                    }

                    @Override
                    public void onItemSelected(int itemIndex, int[] posAry) {
                        // Marks the player view as changing episode before the switch is
                        // requested.
                        iView.isChangeToNext = true;
                        VideoBean bean = new VideoBean();
                        bean.setEpgVideoBean(info.vBean.getEpgVideoBean());
                        SimpleVideoBean videoBean;
                        int episodeIndex;
                        // Which posAry slot holds the episode depends on the picker built above:
                        // slot 0 for FILM, slot 2 for SHOW, and slot 0 or 1 for the default type
                        // with at most 11 or more than 11 entries. These branches must stay in
                        // step with the factory codes.
                        switch (type) {
                            case FILM:
                                episodeIndex = posAry[0];
                                videoBean = info.vBean.getEpgVideoBean().list.get(posAry[0]);
                                break;
                            case SHOW:
                                episodeIndex = posAry[2];
                                videoBean = info.vBean.getEpgVideoBean().list.get(posAry[2]);
                                break;
                            default:
                                if (info.vBean.getEpgVideoBean().list.size() <= 11) {
                                    episodeIndex = posAry[0];
                                    videoBean = info.vBean.getEpgVideoBean().list.get(posAry[0]);
                                } else {
                                    episodeIndex = posAry[1];
                                    videoBean = info.vBean.getEpgVideoBean().list.get(posAry[1]);
                                }
                                break;
                        }
                        // The episode switch uses the index resolved above for the layout.
                        OTTPlayerManager.getInstance(mControllView)
                                .switchEpisode(episodeIndex);
                        // arg 0 removes the picker without reshowing the controller bar after a
                        // selection.
                        removeCollectionView(0, currentStaus);
                    }

                    @Override
                    public void onFirstScrolledFinished(int pos) {
                    }

                    @Override
                    public void onSecondScrolledFinished(int pos) {

                    }
                });
            } else {
                LogUtils.e(TAG, "[showCollectionView] video type is" + type);
            }
            boolean isFocus = mBvsv.requestFocus();
            // Falls back to index 0 when the playing id is not found in the list.
            int currentVideo = findCurrentVideoInList(info);
            mBvsv.initViewPos(currentVideo);
            // The episode title is passed only when the current entry has a non-empty title. It
            // fills both the second and third arguments.
            if (info.vBean.getEpgVideoBean().list.get(currentVideo) != null) {
                if (!TextUtils.isEmpty(info.vBean.getEpgVideoBean().list.get(currentVideo).title)) {
                    mBvsv.setCurrVideoTitle(info.vBean.getEpgVideoBean().title, info.vBean.getEpgVideoBean().list
                            .get(currentVideo).title, info.vBean.getEpgVideoBean().list.get(currentVideo).title, type);
                }
            }
            LogUtils.d(TAG, "requestFocus:" + isFocus);
        }
    }

    /**
     * Scans the whole list without breaking, so if several entries share the current id the last
     * one wins. info.currentVid must be non-null for the equals call.
     */
    private int findCurrentVideoInList(LoadingVideoInfo info) {
        int currentVideo = 0;
        if (playType == 0 && info != null && info.vBean.getEpgVideoBean() != null
                && info.vBean.getEpgVideoBean().list != null) {
            for (int index = 0; index < info.vBean.getEpgVideoBean().list.size(); index++) {
                if (info.currentVid.equals(info.vBean.getEpgVideoBean().list.get(index).epgid)) {
                    currentVideo = index;
                }
            }
            LogUtils.d(TAG, "[findCurrentVideoInList] current video index:" + currentVideo);
        }
        return currentVideo;
    }

    /**
     * Removal is posted with zero delay, so it runs after the current key or callback handling
     * finishes. Until then mBvsv stays set and showCollectionView keeps refusing to build another
     * picker. arg 1 with status 0 restores the controller bar at once.
     */
    public void removeCollectionView(int arg, final int currentStatus) {
        if (playType == 0 && mBvsv != null) {
            mBvsv.removePostAction();
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    removeView(mBvsv);
                    requestFocus();
                    mBvsv = null;
                }
            }, 0);
            if (currentStatus == 0 && arg == 1) {
                showActivateView(true);
            }
        }
    }

    /**
     * True only in on-demand mode with an existing, visible episode picker.
     */
    public boolean isCollectionViewShow() {
        return (playType == 0 && mBvsv != null && (mBvsv.getVisibility() == View.VISIBLE));
    }

    public boolean isPlaySettingViewShow() {
        return playSettingView != null && playSettingView.isPlaySettingShow();
    }

    /**
     * Acts only when playType is 1. isshow=true builds the channel picker once and wires its
     * listeners; false schedules its removal.
     */
    public void showSelectChannel(boolean isshow, final VideoBean bean, final StandardPlayerView iView) {
        if (1 == playType) {
            if (isshow) {
                synchronized (this) {
                    if (mBvsvCarouse != null) {//此处防止卡顿时，点击过多创两个
                        LogUtils.d(TAG, "[showSelectChannel] view not null return");
                        return;
                    }
                    mBvsvCarouse = new CarsoulSelectView();
                    mBvsvCarouse.createView(getContext(), this);
                }
                // Kept for the handler, which resolves debounced channel positions against this
                // data.
                vBean = bean;
                mBvsvCarouse.bindChannelAndEpgData(bean, getContext());
                mBvsvCarouse.setCurrVideoTitle(null, bean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getTitle()
                        , null);
                mBvsvCarouse.setOnChooseListener(new CarsoulSelectView.OnChooseListener() {
                    @Override
                    public void onChoose(int actionType, int selectChannelPos, int selectedProgramPos) {
                        if (1 == actionType) {
                            mHandler.removeMessages(MSG_SELECT_CHANEL);
                            // This hide must come before playType becomes 0, because
                            // showSelectChannel does nothing unless playType is 1.
                            showSelectChannel(false, bean, iView);
                            playType = 0;
                            iView.setPlayType(playType);
                            iView.showActivateView(false);
                            bean.getCarsouProgramListBean().setCurrentChannelPos(selectChannelPos);
                            String cid = String.valueOf(bean.getCarsouProgramListBean().getCurrentChannel().getStation_id());
                            SettingPreferenceUtils.saveChannelId(cid);
                            // Reuses the manager's parameter map when one exists, otherwise starts
                            // an empty one.
                            HashMap<String, String> playVideoParams = OTTPlayerManager.getInstance(iView).getPlayMap();
                            if (playVideoParams == null) {
                                playVideoParams = new HashMap<String, String>();
                            }
                            String vid = bean.getCarsouProgramListBean().getData().get(selectChannelPos).getList().get(selectedProgramPos).getTraceId();
                            String canalId = bean.getCarsouProgramListBean().getData().get(selectChannelPos).getList().get(selectedProgramPos).getEpg_id();
                            // With a trace id of "" or "0", the program's epg id becomes video_id
                            // and cid is empty. Otherwise the trace id is video_id and the epg id
                            // is cid.
                            if (TextUtils.isEmpty(vid) || vid.equals("0")) {
                                playVideoParams.put("video_id", canalId);
                                playVideoParams.put("cid", "");
                            } else {
                                playVideoParams.put("video_id", vid);
                                playVideoParams.put("cid", canalId);
                            }
                            // Marks the switch as coming from the carousel before startPlay runs
                            // with the new playType 0.
                            OTTPlayerManager.getInstance(iView).setCarouseToVod(true);
                            OTTPlayerManager.getInstance(mControllView).startPlay(playVideoParams,
                                    playType, iView);
                        }
                    }

                    @Override
                    public void onOneSecondFocused(int pos) {
                        LogUtils.d(TAG, "[onOneSecondFocused] channge channle:" + pos);
                        mHandler.removeMessages(MSG_SELECT_CHANEL);
                        Message message = Message.obtain();
                        message.what = MSG_SELECT_CHANEL;
                        message.arg1 = pos;
                        mHandler.sendMessageDelayed(message, 1000L);
                    }
                });
                // Closing the picker view routes through the same hide path as an explicit hide.
                if (mBvsvCarouse.getView() != null) {
                    ((BaseVideoSelectView) mBvsvCarouse.getView()).setDissmissedListener(new IViewDissmissedListener() {

                        @Override
                        public void onViewDissmissed() {
                            showSelectChannel(false, bean, iView);
                        }
                    });
                }
            } else {
                if (mBvsvCarouse != null && mBvsvCarouse.getView() != null) {
                    LogUtils.d(TAG, "[showSelectChannel] remove carsoul channel select view");
                    mBvsvCarouse.removePostAction();
                    // Posted so the view leaves after the current event. The runnable re-checks
                    // under the lock, because the field may already have been cleared by then.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            synchronized (StandardPlayerLayer.this) {
                                if (mBvsvCarouse != null && mBvsvCarouse.getView() != null) {
                                    removeView(mBvsvCarouse.getView());
                                    mBvsvCarouse = null;
                                }
                            }
                        }
                    }, 0);
                }
            }
        }
    }

    /**
     * True only in carousel mode with an existing, visible channel picker.
     */
    public boolean isChannelViewShow() {
        return (1 == playType && mBvsvCarouse != null && (mBvsvCarouse.getVisibility() == View.VISIBLE));
    }

    /**
     * ft is the current resolution code: the title bar shows its formatted label, and the settings
     * panel gets the full list with ft marked. titleInfoBean must be non-null.
     */
    public void setFtlist(int ft, List<Integer> ftList, LoadingVideoInfo titleInfoBean) {
        titleBarView.setTitleTextInfo(titleInfoBean.currentTitle, titleInfoBean.subTitle,
                SettingPreferenceUtils.getFormatResolutionString(ft));
        playSettingView.setFtList(ftList, ft);
    }

    /**
     * Static and holding the layer weakly, so queued channel messages do not keep a detached layer
     * alive.
     */
    private static class MHandler extends Handler {

        private WeakReference<StandardPlayerLayer> selfview;

        public MHandler(StandardPlayerLayer view) {
            selfview = new WeakReference<StandardPlayerLayer>(view);
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the layer has been collected are ignored.
            if (selfview != null && selfview.get() != null) {
                switch (msg.what) {
                    case MSG_SELECT_CHANEL:
                        int pos = msg.arg1;
                        ICarouselPlayerContract.IPresenter carousePresenter = (ICarouselPlayerContract.IPresenter) msg.obj;
                        // arg1 is the channel index in the carousel data. The current channel
                        // position is updated first, so the program epg id read below comes from
                        // the newly selected channel.
                        int stationId = selfview.get().vBean.getCarsouProgramListBean().getData().get(pos)
                                .getStation_id();
                        selfview.get().vBean.getCarsouProgramListBean().setCurrentChannelPos(pos);
                        if (OTTPlayerManager.getInstance(selfview.get().mControllView).getCarouselPresenter() != null) {
                            OTTPlayerManager.getInstance(selfview.get().mControllView).getCarouselPresenter()
                                    .onSelectChannel(
                                            selfview.get().vBean,
                                            selfview.get().vBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram()
                                                    .getEpg_id(), stationId);
                        }
                        // Focus returns to the channel picker after the selection is sent, if the
                        // picker still exists.
                        if (selfview.get().mBvsvCarouse != null) {
                            selfview.get().mBvsvCarouse.requestFocus();
                        }
                        break;
                }
            }

        }
    }
}
