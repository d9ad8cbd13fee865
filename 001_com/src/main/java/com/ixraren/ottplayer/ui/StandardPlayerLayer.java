/*
 * A frame-layout overlay for a video player that inflates its layout and finds its child views
 * either through generated R ids or through RUtil name lookups, chosen by
 * AppConfig.config.useReflectResource. It holds the control bar, title bar, settings panel, toast
 * view, a detached error view, an episode selection panel and a carousel channel panel. The
 * playType field picks the behaviour. Type 0 drives the seek bar and the episode list, and
 * selecting an episode calls OTTPlayerManager.switchEpisode. Type 1 drives the channel panel: a
 * channel that keeps focus is switched through a weak-referenced Handler after one second, and
 * choosing a program flips playType to 0 and starts on-demand playback. Because the constructors
 * run with playType 0, resetView is what pushes a later setPlayType value into the settings and
 * toast views.
 */
package com.ixraren.ottplayer.ui;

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

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.ui.list.viewobj.CarsoulSelectView;
import com.ixraren.ottplayer.ui.list.viewobj.VideoSelectFactory;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.ottplayer.widget.DButton;
import com.ixraren.ottplayer.widget.DTextView;
import com.ixraren.ottplayer.widget.FocusFrameLayout;
import com.ixraren.ottplayer.widget.IndicateSeekBar;
import com.ixraren.ottplayer.widget.videoselect.BaseVideoSelectView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class StandardPlayerLayer extends FocusFrameLayout implements View.OnClickListener {
    private static final String TAG = "StandardPlayerLayer";


    public StandardToastView toastView;
    public StandardPlayerTitleBar titleBarView;
    public StandardPlaysettingView playSettingView;
    /**
     * Carousel channel panel; it is non-null while shown, and its check-and-create and its removal
     * both lock on this layer.
     */
    private CarsoulSelectView mBvsvCarouse = null;
    private View errorView;

    private Activity mActivity = null;
    public View mControllerLayout = null;

    public boolean isLoaded = false;
    public boolean isbuffering = false;

    private ImageView mPlayBtn = null;
    private TextView mCurrentTimeTv = null;
    private TextView mDurationTv = null;
    private IndicateSeekBar mSeekBar = null;

    /**
     * Passed to OTTPlayerManager.getInstance when switching episodes or channels, so setVideoView
     * must be called before those callbacks fire; it stays null until then.
     */
    private ILiveVideoView mControllView;

    /**
     * 0 enables seek-bar updates, the controller bar and the episode list; 1 enables the channel
     * panel; the field starts at 0 and changes only through setPlayType or the onChoose callback.
     */
    private int playType = 0;


    private TextView titleView;
    private TextView sourceView;
    private TextView speedView;
    private TextView infoSpeedView;
    private ImageView progressImgView;
    private ImageView infoloadprogressView;
    /**
     * Episode selection panel; non-null means one is attached, and showCollectionView refuses to
     * add a second until the posted removal clears it.
     */
    private BaseVideoSelectView mBvsv;
    private DTextView errorCodeTx;
    /**
     * Set by showSelectChannel and read later by MHandler when the delayed channel switch fires.
     */
    private VideoBean vBean = null;

    public StandardPlayerLayer(Context context) {
        super(context);
        init(context);
    }

    public StandardPlayerLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardPlayerLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setVideoView(ILiveVideoView view){
        this.mControllView = view;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending delayed channel switch so it cannot run against a layer that has left
        // the window.
        if(mHandler != null)
            mHandler.removeMessages(MSG_SELECT_CHANEL);
        super.onDetachedFromWindow();
    }

    protected void init(Context act) {
        setFocusable(false);

        // The cast means every constructor must receive an Activity context, otherwise it throws
        // ClassCastException.
        this.mActivity = (Activity) act;
        if (AppConfig.config.useReflectResource) {
            LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_layer"), this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_layer, this, true);
        }
        // Must run after inflation, since initView looks up the children that inflation just
        // added.
        initView();
    }

    /**
     * 获取当前播放器类型
     * @return playType;
     */
    public int getPlayType() {
        return playType;
    }

    /**
     * 设置当前播放器类型
     * @param playType
     */
    public void setPlayType(int playType) {
        // Only stores the value; the settings and toast views pick it up on the next resetView.
        this.playType = playType;
    }

    @Override
    public void onClick(View v) {
        // Only the error back button id is acted on, by finishing the host Activity; any other
        // view id is ignored.
        final boolean isErrorBack;
        if (AppConfig.config.useReflectResource) {
            isErrorBack = v.getId() == RUtil.getId("error_back_btn");
        } else {
            isErrorBack = v.getId() == R.id.error_back_btn;
        }
        if (isErrorBack) {
            if (mActivity != null)
                mActivity.finish();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView() {
        // Both branches find the same set of views, one by compiled id and one by name via RUtil,
        // so any change to one branch must be mirrored in the other.
        if (!AppConfig.config.useReflectResource) {
            //初始化设置区
            playSettingView = (StandardPlaysettingView) findViewById(R.id.standard_playsetting);
            // Called from the constructor, so playType is still 0 here.
            playSettingView.setPlayType(playType);

            //初始化控制区
            mControllerLayout = findViewById(R.id.main_controller);
            mPlayBtn = (ImageView) findViewById(R.id.player_status);
            mCurrentTimeTv = (TextView) findViewById(R.id.current_time);
            mDurationTv = (TextView) findViewById(R.id.duration_time);
            mSeekBar = (IndicateSeekBar) findViewById(R.id.seekbar);
            mSeekBar.anchorView = (DButton) findViewById(R.id.inticatetime);

            titleBarView = (StandardPlayerTitleBar) findViewById(R.id.player_title_bar);

            // Inflated with attachToRoot false, so the error view stays detached until
            // showErrorView adds it.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_error_view, this, false);
            errorCodeTx = (DTextView) errorView.findViewById(R.id.error_code_tx);
            toastView = (StandardToastView) findViewById(R.id.standard_active_view);
        } else {
            //初始化设置区
            playSettingView = (StandardPlaysettingView) findViewById(RUtil.getId("standard_playsetting"));
            playSettingView.setPlayType(playType);

            //初始化控制区
            mControllerLayout = findViewById(RUtil.getId("main_controller"));
            mPlayBtn = (ImageView) findViewById(RUtil.getId("player_status"));
            mCurrentTimeTv = (TextView) findViewById(RUtil.getId("current_time"));
            mDurationTv = (TextView) findViewById(RUtil.getId("duration_time"));
            mSeekBar = (IndicateSeekBar) findViewById(RUtil.getId("seekbar"));
            mSeekBar.anchorView = (DButton) findViewById(RUtil.getId("inticatetime"));

            titleBarView = (StandardPlayerTitleBar) findViewById(RUtil.getId("player_title_bar"));

            errorView = LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_error_view"), this,
                    false);
            errorCodeTx = (DTextView) errorView.findViewById(RUtil.getId("error_code_tx"));
            toastView = (StandardToastView) findViewById(RUtil.getId("standard_active_view"));
        }

        toastView.setPlayType(playType);
        // The time anchor, controller layout and seek bar are hidden or made non-focusable so that
        // remote-key focus never lands on the progress controls.
        mSeekBar.anchorView.setFocusable(false);
        mSeekBar.anchorView.setVisibility(View.INVISIBLE);
        mControllerLayout.setFocusable(false);
        mSeekBar.setFocusable(false);
    }

    /**
     * 显示播放状态按钮
     */
    public void showPlayerStatusBtn(boolean show) {
        // INVISIBLE rather than GONE keeps the button's layout space, so the surrounding controls
        // do not shift.
        mPlayBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 显示进度指示
     */
    public void showSeekbarIndicator(boolean show) {
        mSeekBar.anchorView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 显示画面比例
     */
    public void showScaleType(int current, List<Integer> list) {
        playSettingView.setScaleList(current, list);
    }

    /**
     * 更新缓冲进度条
     */
    public void updateBufferingProgressBar(int percent) {
        // Converts a percentage into seek-bar units; e.g. max 3600 and percent 25 give
        // 3600*25/100f = 900.
        if (playType == 0)
            mSeekBar.setSecondaryProgress((int) (mSeekBar.getMax() * percent / 100f));
    }

    /**
     * 更新进度条
     */
    public void updateSeekBar(int current, int duration) {
        if (playType == 0) {
            // The max tracks the duration in seconds so that progress, secondary progress and the
            // time labels share one unit; it is reset only when the duration changes.
            if (mSeekBar.getMax() != duration)
                mSeekBar.setMax(duration);

            mCurrentTimeTv.setText(secToTime(current));
            mDurationTv.setText(secToTime(duration));
            mSeekBar.anchorView.setText(secToTime(current));
            mSeekBar.setProgress(current);
        }
    }

    /**
     * 显示标题
     */
    public void showTitleBar(boolean activie) {
        // The second argument is true only for type 0.
        if (playType == 0)
            titleBarView.showTitle(activie, true);
        else
            titleBarView.showTitle(activie, false);
    }

    public void showActivateView(boolean act) {
        // In type 0, activating shows the controller bar and title, while the toast is touched
        // only when deactivating; other types toggle only the toast.
        if (playType == 0) {
            int visiable = act ? View.VISIBLE : View.INVISIBLE;
            mControllerLayout.setVisibility(visiable);

            titleBarView.showTitle(act, true);
            if (!act) {
                toastView.showActiveToastView(act, null);
            }
        } else {
            toastView.showActiveToastView(act, null);
        }
    }

    /**
     * 设置播放按钮状态
     */
    public void setPlayerStatusBtn(int level) {
        // The image's drawable must support levels; the level picks which state image is drawn.
        mPlayBtn.getDrawable().setLevel(level);
    }

    /**
     * Pads 0 to 9 with a leading zero; negative values and values of 10 or more are returned as
     * plain digits.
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
     * Formats seconds as HH:MM:SS. 75 gives minute 1 and "00:01:15". 3725 gives minute 62, hour 1,
     * minute 2, second 5 and "01:02:05". 360000 gives hour 100, clamped to "99:59:59". Zero or
     * negative input gives "00:00:00".
     */
    public String secToTime(int sec) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (sec <= 0)
            return "00:00:00";
        else {
            minute = sec / 60;
            if (minute < 60) {
                second = sec % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = sec - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }


    public void showErrorView(String errMsg, boolean show) {
        // The text is set and the view is rescaled by the screen-width scale before it is
        // attached.
        this.errorCodeTx.setText("播放错误:" + errMsg);
        SizeUtil.resetViewWithScale(errorView, SizeUtil.screenWidthScale);
        if (errorView != null) {
            // The parent checks make showing and hiding repeatable without adding the view twice
            // or removing it when detached.
            if (show && errorView.getParent() == null) {
                addView(errorView);
            } else if (!show && errorView.getParent() != null) {
                removeView(errorView);
            }
        }
    }

    public void resetView() {
        // Re-pushes the current playType into child views, then hides every overlay; keycode 0 in
        // removeCollectionView keeps the controller from being re-shown.
        playSettingView.setPlayType(playType);
        toastView.setPlayType(playType);
        mControllerLayout.setVisibility(View.INVISIBLE);
        titleBarView.showTitle(false, false);

        showPlayerStatusBtn(false);
        showSeekbarIndicator(false);
        showPlaySetting(false);
        removeCollectionView(0, 0);
    }


    public void addDissmissListener(IViewDissmissedListener dissmissedListener) {
        playSettingView.addDismisslistener(dissmissedListener);
    }

    public void showPlaySetting(boolean act) {
        playSettingView.showActive(act);
        // In type 0, opening or closing settings also hides the last-watch and active toasts.
        if (playType == 0) {
            toastView.showLastWatchView(false);
            toastView.showActiveToastView(false, 0l);
        }
    }

    /**
     * 显示选集列表
     *
     * @param videoInfo 当前播放的视频信息
     */
    public void showCollectionView(final LoadingVideoInfo videoInfo, final int currentStaus, final StandardPlayerView iView) {
        LogUtils.d(TAG, "[showCollectionView] show:");
        if (playType != 0)
            return;
        // Returns when there is no episode list, the list is empty, or a panel is already
        // attached.
        if (videoInfo == null || videoInfo.vBean == null
                || videoInfo.vBean.getEpgVideoBean().list == null
                || videoInfo.vBean.getEpgVideoBean().list.size() == 0 || mBvsv != null) {
            LogUtils.d(TAG, "[showCollectionView] info wrong return");
            return;
        }
        toastView.showLastWatchView(false);
        toastView.showActiveToastView(false, 0l);
        // The controller bar is hidden before the panel is created so the two do not overlap.
        showActivateView(false);
        final VideoUtil.VideoType type = VideoUtil.getVideoType(videoInfo.vBean.getEpgVideoBean());
        LogUtils.d(TAG, "[showCollectionView] video type:" + type);
        // The panel variant depends on the video type and, for other types, on whether the list
        // has 11 entries or fewer; onItemSelected repeats the same test to choose which pos slot
        // holds the episode index, so both must change together.
        switch (type) {
            case FILM:
                mBvsv = VideoSelectFactory.createView(1, getContext(), this);
                break;
            case SHOW:
                mBvsv = VideoSelectFactory.createView(3, getContext(), this);
                break;
            default:
                if (videoInfo.vBean.getEpgVideoBean().list.size() <= 11) {
                    mBvsv = VideoSelectFactory.createView(4, getContext(), this);
                } else {
                    mBvsv = VideoSelectFactory.createView(2, getContext(), this);
                }
                break;
        }

        if (mBvsv != null) {
            mBvsv.setDissmissedListener(new IViewDissmissedListener() {
                @Override
                public void onViewDissmissed() {
                    LogUtils.d(TAG, "[onViewDissmissed] remove collection view");
                    // Keycode 1 lets removeCollectionView re-show the controller when the captured
                    // status was 0, and the play button is shown in that case too.
                    removeCollectionView(1, currentStaus);
                    if (currentStaus == 0) {
                        showPlayerStatusBtn(true);
                    }

                }
            });
            mBvsv.bindEpgData(videoInfo.vBean.getEpgVideoBean());
            mBvsv.setMenuStatedChangedListener(new BaseVideoSelectView.MenuStateChangedListener() {

                @Override
                public void onItemSelected(int arg1, int[] pos) {
                    SimpleVideoBean selectedVidInfo = null;
                    // Marks on the StandardPlayerView that the coming playback is an episode
                    // change.
                    iView.isChangeToNext = true;
                    VideoBean bean = new VideoBean();
                    bean.setEpgVideoBean(videoInfo.vBean.getEpgVideoBean());
                    // The default pos[1] is what stays in use for other types with more than 11
                    // entries; the other cases overwrite it.
                    int episodePos = pos[1];

                    switch (type) {
                        case FILM:
                            selectedVidInfo = videoInfo.vBean.getEpgVideoBean().list.get(pos[0]);
                            episodePos = pos[0];
                            break;
                        case SHOW:
                            selectedVidInfo = videoInfo.vBean.getEpgVideoBean().list.get(pos[2]);
                            episodePos = pos[2];
                            break;
                        default:
                            if (videoInfo.vBean.getEpgVideoBean().list.size() <= 11) {
                                selectedVidInfo = videoInfo.vBean.getEpgVideoBean().list.get(pos[0]);
                                episodePos = pos[0];
                            } else {
                                selectedVidInfo = videoInfo.vBean.getEpgVideoBean().list.get(pos[1]);
                            }
                            break;
                    }
                    // The episode switch uses the slot read for selectedVidInfo above.
                    OTTPlayerManager.getInstance(mControllView).switchEpisode(episodePos);
                    // Keycode 0 leaves the controller hidden after a selection, unlike a
                    // dismissal.
                    removeCollectionView(0, currentStaus);
                }

                @Override
                public void onScrolledFinished(int[] index) {
                }

                @Override
                public void onFirstScrolledFinished(int index) {
                }

                @Override
                public void onSecondScrolledFinished(int index) {
                }
            });
        } else
            LogUtils.e(TAG, "[showCollectionView] video type is" + type);

        boolean b = mBvsv.requestFocus();
        // The index found for the current video sets the panel's starting position and the title
        // shown.
        int index = findCurrentVideoInList(videoInfo);
        mBvsv.initViewPos(index);
        if (videoInfo.vBean.getEpgVideoBean().list.get(index) != null && !
                TextUtils.isEmpty(videoInfo.vBean.getEpgVideoBean().list.get(index).title)) {
            // The series title is passed once and the current episode title twice.
            mBvsv.setCurrVideoTitle(videoInfo.vBean.getEpgVideoBean().title, videoInfo
                    .vBean.getEpgVideoBean().list.get(index).title, videoInfo.vBean.getEpgVideoBean()
                    .list.get(index).title, type);
        }
        LogUtils.d(TAG, "requestFocus:" + b);
    }

    private int findCurrentVideoInList(final LoadingVideoInfo videoInfo) {
        int index = 0;
        // currentVid is dereferenced for each entry, so it must be non-null whenever the list is
        // non-empty.
        if (playType == 0 && videoInfo != null && videoInfo.vBean.getEpgVideoBean() != null && videoInfo.vBean.getEpgVideoBean().list != null) {
            for (int i = 0; i < videoInfo.vBean.getEpgVideoBean().list.size(); i++) {
                // The scan does not stop at a match, so with duplicate epgids the last one wins;
                // with no match or playType not 0 the result is 0.
                if (videoInfo.currentVid.equals(videoInfo.vBean.getEpgVideoBean().list.get(i).epgid)) {
                    index = i;
                }
            }
            LogUtils.d(TAG, "[findCurrentVideoInList] current video index:" + index);
        }
        return index;
    }

    /**
     * 移除选集列表
     */
    public void removeCollectionView(int keycode, int currentStatus) {
        if (playType != 0) {
            return;
        }
        if (mBvsv == null)
            return;
        // The removal is posted, and mBvsv is cleared only inside the Runnable, so until it runs
        // isCollectionViewShow can still report true and showCollectionView still refuses a new
        // panel.
        mBvsv.removePostAction();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(mBvsv);
                // Takes focus back onto this layer once the panel is gone.
                requestFocus();
                mBvsv = null;
            }
        }, 0);
        // The controller is re-shown only for keycode 1 with status 0, which is the dismiss path.
        if (currentStatus == 0 && keycode == 1) {
            showActivateView(true);
        }
    }

    public boolean isCollectionViewShow() {
        return (playType == 0 && mBvsv != null && mBvsv.getVisibility() == View.VISIBLE);
    }

    public boolean isPlaySettingViewShow() {
        return playSettingView != null && playSettingView.isPlaySettingShow();
    }

    private static final int MSG_SELECT_CHANEL = 100006;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the layer.
     */
    private MHandler mHandler = new MHandler(StandardPlayerLayer.this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep the layer alive;
     * messages arriving after it is collected are dropped.
     */
    private static class MHandler extends Handler {
        private WeakReference<StandardPlayerLayer> selfview;

        public MHandler(StandardPlayerLayer self) {
            selfview = new WeakReference<StandardPlayerLayer>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            if (selfview == null || selfview.get() == null)
                return;
            switch (msg.what) {
                case MSG_SELECT_CHANEL:
                    int index = msg.arg1;
                    ICarouselPlayerContract.IPresenter obj = (ICarouselPlayerContract.IPresenter) msg.obj;
                    // The channel position is set before getCurrentChannel is read, so the epg id
                    // sent to the presenter belongs to the newly chosen channel at that index.
                    int currStationId = selfview.get().vBean.getCarsouProgramListBean().getData().get(index).getStation_id();
                    selfview.get().vBean.getCarsouProgramListBean().setCurrentChannelPos(index);
                    if (OTTPlayerManager.getInstance(selfview.get().mControllView).getCarouselPresenter() != null) {
                        OTTPlayerManager.getInstance(selfview.get().mControllView).getCarouselPresenter().onSelectChannel(selfview.get().vBean, selfview.get().vBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEpg_id(), currStationId);
                    }
                    // Returns focus to the channel panel after the switch request.
                    if (selfview.get().mBvsvCarouse != null)
                        selfview.get().mBvsvCarouse.requestFocus();
                    break;


            }
        }
    }

    public void showSelectChannel(boolean act, final VideoBean mBean, final StandardPlayerView iview) {
        // The channel panel exists only in type 1; other types ignore the call.
        if(1 != playType)
            return;
        if (act) {
            // Locks on the same object as the removal Runnable, so a panel pending removal blocks
            // creation of a new one.
            synchronized (StandardPlayerLayer.this) {
                if (mBvsvCarouse != null) {
                    LogUtils.d(TAG, "[showSelectChannel] view not null return");
                    return;
                }
                mBvsvCarouse = new CarsoulSelectView();
                mBvsvCarouse.createView(getContext(), this);
            }
            // Stored for MHandler, which reads channel data from it when the delayed message
            // fires.
            vBean = mBean;
            mBvsvCarouse.bindChannelAndEpgData(mBean,getContext());
            mBvsvCarouse.setCurrVideoTitle(null, mBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram()
                    .getTitle(), null);
            mBvsvCarouse.setOnChooseListener(new CarsoulSelectView.OnChooseListener() {
                @Override
                public void onChoose(int carsoulSelectViewId, int groupSelectedPos, int programSelectedPos) {
                    // Choose events whose view id is not 1 are ignored.
                    if (1 != carsoulSelectViewId)
                        return;
                    //切换到点播模式播放所选节目
                    mHandler.removeMessages(MSG_SELECT_CHANEL);
                    showSelectChannel(false, mBean, iview);
                    // playType becomes 0 here and on the StandardPlayerView before startPlay
                    // receives it.
                    playType = 0;
                    iview.setPlayType(playType);
                    iview.showActivateView(false);
                    // The station id is read before setCurrentChannelPos, so the id that gets
                    // saved belongs to the channel current before this choice.
                    String currStationId = String.valueOf(mBean.getCarsouProgramListBean().getCurrentChannel().getStation_id());
                    mBean.getCarsouProgramListBean().setCurrentChannelPos(groupSelectedPos);
                    SettingPreferenceUtils.saveChannelId(currStationId);
                    // An existing play map is reused and updated in place; a new one is created
                    // only when none exists.
                    HashMap<String, String> playParam = OTTPlayerManager.getInstance(iview).getPlayMap();
                    if (playParam == null) {
                        playParam = new HashMap<String, String>();
                    }
                    String traceid = mBean.getCarsouProgramListBean().getData().get
                            (groupSelectedPos).getList().get(programSelectedPos).getTraceId();
                    String epgid = mBean.getCarsouProgramListBean().getData().get
                            (groupSelectedPos).getList().get(programSelectedPos).getEpg_id();
                    // A trace id that is non-empty and not "0" becomes video_id with the epg id as
                    // cid; otherwise the epg id becomes video_id and cid is empty.
                    if (!TextUtils.isEmpty(traceid) && !traceid.equals("0")) {
                        playParam.put("video_id", traceid);
                        playParam.put("cid", epgid);
                    } else {
                        playParam.put("video_id", epgid);
                        playParam.put("cid", "");
                    }

                    // The carousel-to-VOD flag is set before startPlay so the manager can see it
                    // when playback starts.
                    OTTPlayerManager.getInstance(iview).setCarouseToVod(true);
                    OTTPlayerManager.getInstance(mControllView).startPlay(playParam, playType, iview);

                }

                @Override
                public void onOneSecondFocused(int groupSelectedPos) {
                    LogUtils.d(TAG, "[onOneSecondFocused] channge channle:" + groupSelectedPos);
                    // Debounce: each focus change cancels the pending message and schedules a new
                    // one 1000 ms later, so if focus crosses three groups within a second, only
                    // the last group is switched.
                    mHandler.removeMessages(MSG_SELECT_CHANEL);
                    Message msg = Message.obtain();
                    msg.what = MSG_SELECT_CHANEL;
                    msg.arg1 = groupSelectedPos;
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            });
            if (mBvsvCarouse.getView() != null) {
                ((BaseVideoSelectView)mBvsvCarouse.getView()).setDissmissedListener(new IViewDissmissedListener() {
                    @Override
                    public void onViewDissmissed() {
                        showSelectChannel(false, mBean, iview);
                    }
                });
            }
        } else {
            // Removal is posted; the Runnable re-checks under the lock because another removal may
            // already have cleared the field.
            if (mBvsvCarouse != null && mBvsvCarouse.getView() != null) {
                LogUtils.d(TAG, "[showSelectChannel] remove carsoul channel select view");
                mBvsvCarouse.removePostAction();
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


    public boolean isChannelViewShow() {
        // True only in type 1 while the channel panel exists and is visible.
        return (1 == playType && mBvsvCarouse != null && mBvsvCarouse.getVisibility() == View.VISIBLE);

    }

    public void setFtlist(int current,List<Integer> list, LoadingVideoInfo videoInfo){
        // The title bar gets the title, subtitle and formatted resolution for the current value;
        // the settings panel gets the full list with the same current value.
        titleBarView.setTitleTextInfo(videoInfo.currentTitle,videoInfo.subTitle,
                SettingPreferenceUtils.getFormatResolutionString(current));
        playSettingView.setFtList(list, current);
    }
}
