/*
 * Hosts a WallpaperVideoView as the first child of a FrameLayout and stacks playback overlays over
 * it: loading, buffering, ad, error, control bar, probation hint and a settings panel. Each
 * overlay is inflated lazily by an init method and shown or hidden by checking whether it already
 * has a parent, so repeated show or hide calls do nothing. IBaseView player callbacks drive these
 * overlays and set shared state such as playType, currentStatus, probation, mCurrentFt and
 * loadingbean, which later calls read. Boot-ad and countdown events pass through a weakly
 * referencing Handler. Key events go to a registered listener if there is one, otherwise to
 * OTTPlayerManager and the normal view dispatch.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.base.IBaseView;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.external.IAdBootListener;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.player.interfaces.OnKeyEventListener;
import com.ixraren.ottplayer.player.interfaces.OnSizeChangedListener;
import com.ixraren.ottplayer.ui.Interface.IPlaySetting;
import com.ixraren.ottplayer.ui.Interface.OnMultiListItemClickListener;
import com.ixraren.ottplayer.ui.Interface.SettingSelectListener;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.ottplayer.widget.DButton;
import com.ixraren.ottplayer.widget.DTextView;
import com.ixraren.ottplayer.widget.IndicateSeekBar;
import com.ixraren.ottplayer.widget.springlistview.CheckedSettingItem;
import com.ixraren.player.widget.WallpaperVideoView;
import com.ixraren.playerservice.iplayer.IPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 播放器专用Video处理
 */
public class StandBaseVideoView extends FrameLayout implements IBaseView,IViewDissmissedListener {

    public static final String TAG = "StandVideoView";

    /**
     * Inflated on the first onLoading call; isLoadingShow treats it as visible whenever it has a
     * parent, and that blocks the buffering overlay.
     */
    public View loadingView;

    public ImageView loadingImageView;

    public View controlView;

    private TextView titleView;
    private TextView sourceView;

    //buffering view
    public View bufferView;
    public ImageView bufferImageView;

    /**
     * Created on the first onPlaySetting call and reused afterwards, so the user menu list and
     * callbacks are bound to it only once.
     */
    public IPlaySetting iPlaySetting;

    //广告view
    public View adview;
    public View adCountDown;
    public View adLine;
    public View adLastText;
    public ImageView pasterImageView;

    /**
     * Set by initUIWithVideoInfo; setTitleBarData dereferences it without a null check, so it must
     * be set before the control bar is shown.
     */
    public LoadingVideoInfo loadingbean;
    public WallpaperVideoView playerView;
    public StandardPlayerTitleBar titleBar;

    public View errorView;
    public DButton errorBackBtn;
    private TextView errorCodeTx;
    private TextView errorMsgTx;

    public View protationView;
    /**
     * Compared against 0 for play/pause icon updates, 1 to clear isChangeToNext and 4 to pick the
     * boot-ad countdown label; other values only skip those branches.
     */
    public int playType;

    public boolean isChangeToNext;

    /**
     * Message codes for cHandler; ON_AD_COUNT_DOWN and ON_BOOT_AD_COUNT_DOWN both write the same
     * countdown text view.
     */
    private static final int ON_AD_COUNT_DOWN = 1001;
    private static final int ON_BOOT_AD_COUNT_DOWN = 1002;
    private static final int ON_BOOT_AD_SHOW = 1003;
    private static final int ON_BOOT_AD_DISSMISS = 1004;
    private static final int MSG_GET_SETTING_DATA = 1006;

    public VideoUtil.VideoType videoType = VideoUtil.VideoType.UNKNOWN;
    public String mVt = "";
    /**
     * Stays -1 until onResolutionChanged reports a value; it is formatted into the title bar's
     * resolution text.
     */
    public int mCurrentFt = -1;
    /**
     * Stays -1 until onStatus runs; showControlView and onViewDissmissed treat the value 8
     * specially.
     */
    public int currentStatus = -1;

    //时间栏
    private TextView mCurrentTimeTv = null;
    private TextView mDurationTv = null;
    private IndicateSeekBar mSeekBar = null;
    private ImageView mPlayBtn = null;

    //上下左右的图标
    public static final int BTN_PLAY = 0;
    public static final int BTN_PASUE = 1;
    public static final int BTN_SEEKFORWARD = 2;
    public static final int BTN_SEEKBACKWARD = 3;

    private TextView vstCountText;

    private OnKeyEventListener keyEventListener;
    private OnSizeChangedListener sizeChangedListener;

    private MHandler cHandler = new MHandler(this);

    private BootAdListener bootAdListener;

    private TextView vstLabelText;

    /**
     * Set only by setViewPropProtation and cleared by resetView; it gates the seek bar marker, the
     * hint text and showing the probation view.
     */
    boolean probation;

    /**
     * Holds the view weakly, so a queued message does not keep a discarded view alive; if the view
     * has already been collected, the message is dropped.
     */
    private static class MHandler extends Handler{
        private final WeakReference<StandBaseVideoView> selfView;

        public MHandler(StandBaseVideoView self) {
            selfView = new WeakReference<>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() is called again for each access below; each call returns the same view or
            // null, and the outer check has already ruled out null for this message.
            if(selfView != null && selfView.get() != null) {
                switch (msg.what) {
                    case ON_AD_COUNT_DOWN:
                        if (selfView.get().vstCountText != null) {
                            selfView.get().vstCountText.setText((String) msg.obj);
                        }
                        break;
                    case ON_BOOT_AD_COUNT_DOWN:
                        if (selfView.get().vstCountText != null) {
                            selfView.get().vstCountText.setText((String) msg.obj);
                        }
                        break;
                    case ON_BOOT_AD_SHOW:
                        // The boot ad always uses position 501011, so showAd takes its normal
                        // branch with every countdown element visible.
                        selfView.get().showAd(true, 501011);
                        break;
                    case ON_BOOT_AD_DISSMISS:
                        selfView.get().showAd(false, 501011);
                        break;
                }
            }
        }
    }

    AnimationDrawable loadDrawable;
    AnimationDrawable bufferDrawable;


    public StandBaseVideoView(@NonNull Context context) {
        super(context);
        initVideoView();
    }

    public StandBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public StandBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    private void initVideoView() {
        // The player view is added first, at child index 0; removeAllViews below depends on it
        // staying there.
        playerView = new WallpaperVideoView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Both dimensions MATCH_PARENT, so the video surface fills this layout and every overlay
        // added later is drawn above it.
        params.gravity = Gravity.CENTER;
        addView(playerView, params);


        // Focusable in touch mode as well, so the view can receive key events through
        // dispatchKeyEvent and can be refocused after a DPAD_CENTER press.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public WallpaperVideoView getPlayerView() {
        return playerView;
    }

    public void initErrorView(){
        if(errorView == null ){
            // Inflated with this as the parent but not attached, so the layout's root params are
            // turned into FrameLayout params; onError adds it later.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_error_view,this,false);
            errorCodeTx = (TextView) errorView.findViewById(R.id.error_code_tx);
            errorMsgTx = (TextView)errorView.findViewById(R.id.ottplayer_error_title);
            errorBackBtn = (DButton) errorView.findViewById(R.id.error_back_btn);
            errorBackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void removeAllViews(){
        // Walks backwards from the last child down to index 1, so removing a view never shifts the
        // index of one still to be visited, and child 0 (the player view) is kept. With four
        // children, indices 3, 2 and 1 are removed in that order.
        for(int i=getChildCount()-1;i>=1;i--){
            removeView(getChildAt(i));
        }
    }

    public void initControlView(){
        if(controlView == null){
            // Guarded by the null check, so the view lookups and scaling below run once per
            // instance; every method that touches the control bar calls this first.
            controlView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_title_control,null);
            mCurrentTimeTv = (TextView) controlView.findViewById(R.id.current_time);
            mDurationTv = (TextView) controlView.findViewById(R.id.duration_time);
            mSeekBar = (IndicateSeekBar) controlView.findViewById(R.id.seekbar);
            mSeekBar.anchorView = (DButton) controlView.findViewById(R.id.inticatetime);
            titleBar = (StandardPlayerTitleBar) controlView.findViewById(R.id.player_title_bar);
            mPlayBtn = (ImageView) controlView.findViewById(R.id.player_status);

            View mainController = controlView.findViewById(R.id.main_controller);
            RelativeLayout.LayoutParams lpMainController = (RelativeLayout.LayoutParams) mainController.getLayoutParams();
            // Pixel sizes are scaled by the screen width factor; with a scale of 1.5 the
            // controller is 135 px high, the seek bar 48 px high with a 54 px top margin and a 57
            // px right margin.
            lpMainController.height = (int) (90*SizeUtil.screenWidthScale);
            mainController.setLayoutParams(lpMainController);

            RelativeLayout.LayoutParams lpSeekBar = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
            lpSeekBar.height = (int) (32*SizeUtil.screenWidthScale);
            lpSeekBar.setMargins(0,(int) (36*SizeUtil.screenWidthScale),(int) (38*SizeUtil.screenWidthScale),0);
            mSeekBar.setLayoutParams(lpSeekBar);
            RelativeLayout.LayoutParams lpAnchorView = (RelativeLayout.LayoutParams) mSeekBar.anchorView.getLayoutParams();
            // Lifts the time indicator above the seek bar by the scaled 40 px.
            lpAnchorView.setMargins(0,0,0,(int) (40f*SizeUtil.screenWidthScale));
            mSeekBar.anchorView.setLayoutParams(lpAnchorView);

            SizeUtil.resetViewWithScale(titleBar, SizeUtil.screenWidthScale);
            SizeUtil.resetViewWithScale(mPlayBtn, SizeUtil.screenWidthScale);
        }

    }

    public void initProtationView(){
        if(protationView == null){
            protationView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_protation_hint_view,null);
            SizeUtil.resetViewWithScale(protationView,SizeUtil.screenWidthScale);
        }
    }
    /**
     * Removing works whether or not probation is set, but adding needs probation true and the view
     * not yet attached, so calling this twice with true adds it only once.
     */
    public void showProtationView(boolean act){
        LogUtils.v("VIEW--","showProtationView"+act+",isProtation:"+probation);
        initProtationView();
            if(!act){
                if(protationView!=null&&protationView.getParent()!=null){
                    removeView(protationView);
                }
            }else if(probation&&protationView!=null&&protationView.getParent()==null){
                addView(protationView);
            }
    }

    public void showControlView(boolean act){
        initControlView();
        // Title data and the play icon are refreshed only when the bar is newly attached; calling
        // again while it is shown changes nothing.
        if(act){
            if (controlView.getParent() == null) {
                setTitleBarData();
                addView(controlView);
                // When the last reported status is 8, the play icon keeps whatever level it had;
                // otherwise it is reset to the play image.
                if (8 != currentStatus) {
                    setPlayStatusBtn(BTN_PLAY);
                }
            }
        }else{
            if (controlView.getParent() != null) {
                removeView(controlView);
            }
        }
    }

    /**
     * 设置时间指示器开关
     * @param show
     */
    public void showSeekbarIndicator(boolean show) {
        initControlView();
        mSeekBar.anchorView.setVisibility(show ? VISIBLE : INVISIBLE);
    }


    /**
     * Needs loadingbean set and titleBar initialised; showControlView guarantees the second by
     * calling initControlView first. The EPG detail config shows title and subtitle, a collection
     * shows the subtitle only, otherwise the EPG video title is used. If none of the three
     * applies, the previous title text stays, and only showTitle runs.
     */
    public void setTitleBarData() {
        if(AppConfig.config.detail_api_epg){
            titleBar.setTitleTextInfo(loadingbean.currentTitle, loadingbean.subTitle, SettingPreferenceUtils.getFormatResolutionString(mCurrentFt));
        }else if (loadingbean.vBean!=null && VideoUtil.isCollection(loadingbean.vBean.getEpgVideoBean())) {
            titleBar.setTitleTextInfo(loadingbean.subTitle, SettingPreferenceUtils.getFormatResolutionString(mCurrentFt));
        } else if (loadingbean.vBean!=null && loadingbean.vBean.getEpgVideoBean()!=null && loadingbean.vBean.getEpgVideoBean().title != null ) {
            titleBar.setTitleTextInfo(loadingbean.vBean.getEpgVideoBean().title, SettingPreferenceUtils.getFormatResolutionString(mCurrentFt));
        }
        LogUtils.i("VIEW--", " [StandBaseVideoView][setTitleBarData]--with title info     ----" + loadingbean.currentTitle + "-----" + loadingbean.subTitle);
        titleBar.showTitle(true, true);
    }

    public void setPlayStatusBtn(int level){
        initControlView();
        // Sets the level on the button's current drawable, so that drawable must be level-aware
        // for the BTN_* values to change the image.
        mPlayBtn.getDrawable().setLevel(level);
    }


    /**
     * Both values are in seconds; the seek bar progress is set to the raw second count, so its max
     * must be the duration in seconds, as setProgressBarData sets it.
     */
    public void updateSeekBar(int current, int duration) {
        initControlView();
        mCurrentTimeTv.setText(TimeUtil.secToTime(current));
        mDurationTv.setText(TimeUtil.secToTime(duration));
        mSeekBar.anchorView.setText(TimeUtil.secToTime(current));
        mSeekBar.setProgress(current);
    }

    /**
     *   开机广告
     * @param paramters
     */
    public void playBootAd(HashMap<String,String> paramters){
        // Hands this view and the internal mbootAdListener to the manager; events then reach the
        // external BootAdListener, if one is set, through that internal listener.
        OTTPlayerManager.getInstance(this).playBootAd(paramters, this, mbootAdListener);
    }

    public void addBootAdListener(BootAdListener listener){
        // Only one external listener is kept; a second call replaces the first.
        this.bootAdListener = listener;
    }

    /**
     * Bridges manager boot-ad events to this view: overlay changes are posted to cHandler rather
     * than done in the callback, and the external listener is notified directly on the calling
     * thread.
     */
    private IAdBootListener mbootAdListener = new IAdBootListener() {
        @Override
        public void isBootAdExist(boolean exist) {
            // A report that the ad exists does nothing here; the overlay is shown by
            // bootAdStarted.
            if(!exist){
                cHandler.sendEmptyMessage(ON_BOOT_AD_DISSMISS);
                if (null != bootAdListener) {
                    bootAdListener.adFinished();
                }
            }
        }

        @Override
        public void bootAdStarted() {
            cHandler.sendEmptyMessage(ON_BOOT_AD_SHOW);
            if (null != bootAdListener) {
                bootAdListener.adStarted();
            }
        }

        @Override
        public void bootAdFinished() {
            cHandler.sendEmptyMessage(ON_BOOT_AD_DISSMISS);
            if (null != bootAdListener) {
                bootAdListener.adFinished();
            }
        }

        @Override
        public void bootAdcountDown(int remainTime, int currentRemainTime) {
            // Only remainTime is shown; currentRemainTime is ignored. With 5 seconds left the
            // label gets the text " 5".
            String temp = " " + remainTime;
            Message msg = cHandler.obtainMessage(ON_BOOT_AD_COUNT_DOWN);
            msg.obj = temp;
            cHandler.sendMessage(msg);
        }

        @Override
        public void bootAdSkip() {
            cHandler.sendEmptyMessage(ON_BOOT_AD_DISSMISS);
            if (null != bootAdListener) {
                bootAdListener.adFinished();
            }
        }

        @Override
        public void bootAdError() {
            cHandler.sendEmptyMessage(ON_BOOT_AD_DISSMISS);
            if (null != bootAdListener) {
                bootAdListener.adFinished();
            }
        }

        @Override
        public void bootAdPause() {
            // Pausing hides the overlay but, unlike finish, skip and error, does not call
            // adFinished on the external listener.
            cHandler.sendEmptyMessage(ON_BOOT_AD_DISSMISS);
        }
    };

    private void initBufferView(){
        if(bufferView == null){
            bufferView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_buffering_view,null);
            bufferImageView = (ImageView) bufferView.findViewById(R.id.loading_progress);
            // Uses the same configured animation resource as the loading view, but as a separate
            // drawable field, so the buffering and loading animations are started and stopped
            // independently.
            bufferDrawable = (AnimationDrawable) getResources().getDrawable(AppConfig.config.loadingDrawableRes);
            bufferImageView.setImageDrawable(bufferDrawable);
            // bufferingSpeedTv exists only after this runs, which is why onSpeedUpdate checks it
            // for null.
            bufferingSpeedTv = (TextView) bufferView.findViewById(R.id.ottplayer_buffering_loading_tx);
        }
    }

    private void initInfoLoadView(){
    }

    private void initLoadingView() {
        if(loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_loading_view, null);
            loadingImageView = (ImageView) loadingView.findViewById(R.id.loading_progress);
            loadDrawable = (AnimationDrawable) getResources().getDrawable(AppConfig.config.loadingDrawableRes);
            loadingImageView.setImageDrawable(loadDrawable);
            LogUtils.d("VIEW--","[View][StandBaseVideoView][initLoadingView][initLoadAniDrawable with id" + AppConfig.config.loadingDrawableRes + "]");
            // 加载视频信息
            titleView = (TextView) loadingView.findViewById(R.id.loading_title);
            sourceView = (TextView) loadingView.findViewById(R.id.loading_source);
        }
    }

    /**
     * Must run after initLoadingView, because titleView comes from the loading layout; onLoading
     * keeps that order. currentTitle and subTitle must be non-null, as contains is called on both.
     */
    private void setLoadingData(){
        if (null != loadingbean ) {
            // When either title contains the ad marker text and currentTitle is shorter than 12
            // characters, the loading title is cleared; a 10-character title shows nothing, while
            // a 12-character one falls through to the normal title choice.
            if(loadingbean.currentTitle.contains("广告") || loadingbean.subTitle.contains("广告")){
                if(loadingbean.currentTitle.length()<12){
                    titleView.setText("");
                }else{
                    if(AppConfig.config.detail_api_epg){
                        titleView.setText(loadingbean.currentTitle+loadingbean.subTitle);
                    }else if (loadingbean.vBean!=null && VideoUtil.isCollection(loadingbean.vBean.getEpgVideoBean())) {
                        titleView.setText(loadingbean.subTitle);
                    } else if (loadingbean.vBean!=null && loadingbean.vBean.getEpgVideoBean()!=null && loadingbean.vBean.getEpgVideoBean().title != null ) {
                        titleView.setText(loadingbean.vBean.getEpgVideoBean().title);
                    }
                }

            }else {
                // Same title selection as the title bar: the EPG config concatenates title and
                // subtitle, collections use the subtitle, and other videos use the EPG video
                // title.
                if(AppConfig.config.detail_api_epg){
                    titleView.setText(loadingbean.currentTitle+loadingbean.subTitle);
                }else if (loadingbean.vBean!=null && VideoUtil.isCollection(loadingbean.vBean.getEpgVideoBean())) {
                    titleView.setText(loadingbean.subTitle);
                } else if (loadingbean.vBean!=null && loadingbean.vBean.getEpgVideoBean()!=null && loadingbean.vBean.getEpgVideoBean().title != null ) {
                    titleView.setText(loadingbean.vBean.getEpgVideoBean().title);
                }
            }
            LogUtils.i("VIEW--", "setloadingdata_tv--with title info     ----" + loadingbean.currentTitle + "-----" + loadingbean.subTitle);
        }else{
            LogUtils.i("VIEW--","setloadingdata_tv--loadingbean is null");
        }
    }
    private TextView bufferingSpeedTv;

    private void initVstAdView(){
        if(adview == null) {
            // The ad overlay's views are looked up once here; showAd, getPasterImageView and the
            // countdown handler rely on these fields.
            adview = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_ad_view, null);
            vstCountText = (TextView) adview.findViewById(R.id.player_ad_count_and_skip);
            adLastText = adview.findViewById(R.id.ad_last_text);
            adLine = adview.findViewById(R.id.ad_line);
            adCountDown = adview.findViewById(R.id.countdown_view);
            vstLabelText = (TextView) adview.findViewById( R.id.ad_label_tx);
            pasterImageView = (ImageView) adview.findViewById(R.id.paster_imageView);
        }
    }

    public ImageView getPasterImageView(){
        initVstAdView();
        return pasterImageView;
    }
    @Override
    public void onStarted() {
        // Only playType 0 drives the play/pause icon; onReady and onPaused use the same guard.
        if (playType == 0) {
            setPlayStatusBtn(BTN_PLAY);
        }
    }

    @Override
    public void onViewDissmissed() {
        // Re-shows the control bar after a dismissed panel only when the last status reported was
        // 8.
        if(8 == currentStatus){
            showControlView(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued countdown and boot-ad messages, so none runs against a view that has left
        // the window.
        if(cHandler != null) cHandler.removeCallbacksAndMessages(null);
    }

    public OnSizeChangedListener getSizeChangedListener() {
        return sizeChangedListener;
    }

    public void setSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public OnKeyEventListener getKeyEventListener() {
        return keyEventListener;
    }

    public void setKeyEventListener(OnKeyEventListener keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts as true, so the event counts as consumed unless the normal view dispatch is
        // reached and returns false.
        boolean b = true;
        if(keyEventListener != null){
            // A registered listener takes over completely; its answer is returned and none of the
            // handling below runs.
            b = keyEventListener.onKeyEvent(event);
        }else{
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE){
                // Back or Escape is offered to the manager first, then to the child views; if
                // either consumes it, dispatch stops here.
                if(OTTPlayerManager.getInstance(this).dispatchKeyEvent(event) || super.dispatchKeyEvent(event)){
                    return b;
                }

                if(event.getAction() == KeyEvent.ACTION_UP) {
                    // Width -1 is MATCH_PARENT, i.e. this view is laid out full size; in that case
                    // the release of an unconsumed back key goes to the size listener, which is
                    // presumably where leaving full size is handled.
                    if(sizeChangedListener != null && getLayoutParams().width == -1) {
                        sizeChangedListener.handleKeyEvent(event);
                        return b;
                    }
                }

            }
            // Releasing OK or Enter while the view is not MATCH_PARENT width goes to the size
            // listener and takes focus, and the event is reported as consumed.
            if((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    && event.getAction() == KeyEvent.ACTION_UP && getLayoutParams().width != -1){
                if (sizeChangedListener != null ) {
                    sizeChangedListener.handleKeyEvent(event);
                }
                requestFocus();
            }else{
                // Every other key goes to the manager first; only if it declines does the normal
                // child dispatch decide the result.
                if(OTTPlayerManager.getInstance(this).dispatchKeyEvent(event)){
                    LogUtils.i("KeyEvent--", "controller has  consumed the keyevent");
                }else{
                    LogUtils.i("KeyEvent--", "controller did not consume the keyevent");
                    b = super.dispatchKeyEvent(event);
                }
            }
        }
        return b;
    }


    @Override
    public void setLiveShelterLogo(LiveShelterBean bean) {
    }

    @Override
    public void showAd(boolean show, int position) {
        // The ad views are inflated even when only hiding, so the calls below never see null
        // fields.
        initVstAdView();
        if(!show){
            if(adview.getParent() != null){
                removeView(adview);
            }
            return;
        }
        // Picks the label text from config, boot label for playType 4, but position 300107 then
        // overwrites it with a fixed label.
        if(playType == 4){
            vstLabelText.setText(AppConfig.config.adCountDownLable_boot);
        }else{
            vstLabelText.setText(AppConfig.config.adCountDownLable);
        }
        // For position 300107 the count, the separator line and the trailing text are hidden,
        // while adCountDown keeps whatever visibility it had; any other position makes all four
        // visible.
        if(position == 300107) {
            vstLabelText.setText("广告");
            vstCountText.setVisibility(GONE);
            adLastText.setVisibility(GONE);
            adLine.setVisibility(GONE);
        }else{
            adCountDown.setVisibility(VISIBLE);
            vstCountText.setVisibility(VISIBLE);
            adLastText.setVisibility(VISIBLE);
            adLine.setVisibility(VISIBLE);
        }
        // Added last, so the ad overlay is drawn above the views already present.
        if(adview.getParent() == null){
            addView(adview);
        }
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdLoading() {

    }

    @Override
    public void onAdCountDown(int countDown) {
        // Posts instead of writing the text view directly, so the text is set on the handler's
        // thread; 15 becomes " 15".
        Message msg = cHandler.obtainMessage(ON_AD_COUNT_DOWN);
        msg.obj = " " + countDown;
        cHandler.sendMessage(msg);
    }

    @Override
    public void onAdFinished() {

    }

    @Override
    public void onAdError(int errcode, int extra) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Converts a percentage to seek bar units: with a max of 3600 seconds and 25 percent, the
        // secondary progress is 900. Before the control bar exists this is ignored.
        if(null != mSeekBar) mSeekBar.setSecondaryProgress((int)(mSeekBar.getMax() * percent/100.0f));
    }

    @Override
    public void onBufferStart() {
        showBuffer(true);
    }

    public void showBuffer(boolean show){
        initBufferView();
        // Buffering is never shown while the loading overlay is attached; a show request in that
        // case takes the else branch and removes any buffering view.
        if(show && !isLoadingShow()) {
                if(bufferView.getParent() == null) {
                    addView(bufferView);
                    // The animation is started and stopped only together with attach and detach,
                    // so it runs only while the overlay is in the layout.
                    bufferDrawable.start();
                }
        }else{
                if (bufferView.getParent() != null) {
                    removeView(bufferView);
                    bufferDrawable.stop();
                }
            }
    }

    public boolean isLoadingShow(){
        return loadingView != null && loadingView.getParent()!= null;
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onBufferEnd(boolean preuse) {
        showBuffer(false);
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(String title,String errMsg,boolean show) {
        initErrorView();
        if(show) {
            // Every overlay except the player view is removed before the error view is added.
            removeAllViewInlayout(playerView);
            // Texts are written only when the error view is not yet attached, so a second error
            // while it is shown keeps the first message. A null title or message leaves the
            // previous text.
            if(errorView.getParent() == null){
                if(title!=null) {
                    errorMsgTx.setText(title);
                }
                if(errMsg!=null) {
                    errorCodeTx.setText("错误码:"+errMsg);
                }
                addView(errorView);
            }

        }else{
            if(errorView.getParent() != null) {
                removeView(errorView);
            }
        }
    }

    @Override
    public void onReady(int duration,boolean showkeyInfo) {
        if (playType == 0) {
            setPlayStatusBtn(BTN_PLAY);
        }
    }

    @Override
    public void onInfoLoading(boolean loading) {//信息获取时显示的框
        initInfoLoadView();
        showBuffer(loading);
    }

    /**
     * 移除layout中除了reserveView以外所有的子View
     * @param reserveView
     */
    public void removeAllViewInlayout(View reserveView){
        // removeViewsInLayout takes a start index and a count. With five children and the reserve
        // at index 2, the middle branch first removes two views from index 0, leaving the reserve
        // at index 0 with two children after it, then removes those two from index 1.
        int reserveViewIndex = indexOfChild(reserveView);
        if(reserveViewIndex == 0){
            removeViewsInLayout(reserveViewIndex + 1,getChildCount() - 1);
        }else if(reserveViewIndex == getChildCount() - 1){
            removeViewsInLayout(0,getChildCount() - 1);
        }else {
            removeViewsInLayout(0, reserveViewIndex);
            removeViewsInLayout(1, getChildCount() - 1);
        }
    }

    /**
     * 移除所有不包含在列表中的view
     * @param reserveViews
     */
    public void removeAllViewInlayout(List reserveViews){
        LogUtils.i("VIEW--","StandBaseVideoView remove all view--");
        int len = getChildCount();
        // Matches are collected first and removed afterwards, so removing does not disturb the
        // index loop. Null entries in the list, such as overlays never inflated, simply match no
        // child.
        List<View> removeViews = new ArrayList<>();
        for(int i=0;i<len;i++){
            View v = getChildAt(i);
            if(!reserveViews.contains(v)){
                removeViews.add(v);
            }
        }
        for(int i=0,size = removeViews.size();i<size;i++){
            // Unlike removeView, removeViewInLayout does not request a new layout pass or
            // invalidate.
            removeViewInLayout(removeViews.get(i));
        }
    }

    @Override
    public void onLoading(boolean show) {
        initLoadingView();
        if (show) {
            // The loading text is refreshed on every show call, even when the overlay is already
            // attached.
            if(loadingView.getParent() == null) {
                addView(loadingView);
                loadDrawable.start();
            }
            setLoadingData();
        } else {
            if(loadingView.getParent() != null){
                removeView(loadingView);
                loadDrawable.stop();
                LogUtils.v("VIEW--","[View][StandBaseVideoView][onLoading][false]");
            }
        }
    }

    @Override
    public void onProgressUpdate(int current, int duration) {//in second
        LogUtils.v("VIEW--","[View][StandBaseVideoView][onProgressUpdate][log>>>current:"+current+"duration:"+duration+"]");
        updateSeekBar(current, duration);
    }

    @Override
    public void onResolutionChanged(int sharpness) {
        // Stored for the next time the title bar is filled; the title bar is not redrawn here.
        mCurrentFt = sharpness;
    }

    @Override
    public void onPaused() {
        if (playType == 0) {
            setPlayStatusBtn(BTN_PASUE);
        }
    }

    @Override
    public void onStoped() {

    }

    @Override
    public void onStatus(int status) {
        currentStatus = status;
    }

    private LinkedHashMap<String,ArrayList<CheckedSettingItem>> append = new LinkedHashMap<>();
    private OnMultiListItemClickListener settingCallback;

    /**
     * The map and callback reach the settings panel only if this is called before the first
     * onPlaySetting, which copies them into the panel once.
     */
    public void appendUserDefineMenuList(LinkedHashMap<String,ArrayList<CheckedSettingItem>> data,
                                         OnMultiListItemClickListener lis){
        append = data;
        settingCallback = lis;
    }

    public StandBaseVideoView getSelf(){
        return this;
    }

    @Override
    public void onPlaySetting(int currentFt, int currentScale, int currentEng, int currentHT, List fts, List scalenames, List engnames) {
        // The panel is built and wired once; later calls only push new data into it through
        // setData.
        if(iPlaySetting == null){
            iPlaySetting = new StandardPlaySettingSpringView(getContext());
            ((StandardPlaySettingSpringView) iPlaySetting.getView()).setPlayType(playType);
            ((StandardPlaySettingSpringView) iPlaySetting.getView()).setDismissViewListener(this);
            iPlaySetting.appendUserDefineMenuList(append,settingCallback);
            iPlaySetting.setCallback(new SettingSelectListener() {
                @Override
                public void onScaleSelected(IPlayer.Scale scale) {
                    // A scale choice is applied and saved but does not close the panel, while
                    // engine and resolution choices close it.
                    if( OTTPlayerManager.getInstance(getSelf())!=null ) {
                        OTTPlayerManager.getInstance(getSelf()).changeScale(scale);
                        SettingPreferenceUtils.saveScalePreference(scale);
                    }
                }

                @Override
                public void onOrderSelected(int set) {

                }

                @Override
                public void onEngineChanged(int id,String engineName) {
                    // Engine and resolution changes apply only while a carousel presenter exists;
                    // otherwise the choice is neither applied nor saved.
                    if( OTTPlayerManager.getInstance(getSelf()).getCarouselPresenter()!=null ) {
                        OTTPlayerManager.getInstance(getSelf()).setEngine(engineName);
                        SettingPreferenceUtils.saveEngPreference(id);
                        iPlaySetting.disattach(StandBaseVideoView.this);
                    }
                }

                @Override
                public void onFtSelected(int sharpness) {
                    if( OTTPlayerManager.getInstance(getSelf()).getCarouselPresenter()!=null ) {
                        OTTPlayerManager.getInstance(getSelf()).changeFt(sharpness);
                        SettingPreferenceUtils.saveFtReference(sharpness);
                        iPlaySetting.disattach(StandBaseVideoView.this);
                    }
                }

                @Override
                public void isAutoSkip(boolean b) {
                    // The skip choice is only saved here, not applied to the current playback.
                    if( OTTPlayerManager.getInstance(getSelf()).getCarouselPresenter()!=null ) {
                        LogUtils.d("VIEW--", "[View][Setting][Callback][log>>user click跳过片头片尾，skip:" + b + "]");
                        SettingPreferenceUtils.saveSkipReference(b);
                    }
                }
            });
        }
        iPlaySetting.setData(currentFt, currentScale, currentEng,currentHT, fts, scalenames, engnames);
    }

    @Override
    public void setPlayType(int playType) {
        // Switching to playType 1 always clears isChangeToNext before the new type is stored.
        if (playType == 1) {
            isChangeToNext = false;
        }
        this.playType = playType;
        LogUtils.d("VIEW--","--StandBaseVideoView setPlayType = " + this.playType);
    }

    @Override
    public void setProgressBarData(int tervalSeconds, int duration) {
        initControlView();
        // The max is the duration in seconds, matching the second-based progress set by
        // updateSeekBar.
        mSeekBar.setMax(duration);
        if(probation) {
            mSeekBar.clearDecorationDrawables();
            IndicateSeekBar.DecorationDrawable d = new IndicateSeekBar.DecorationDrawable();
            // The probation marker sits at the fraction of the bar given by the allowed seconds:
            // 360 of 3600 puts it at 0.1. The hint text shows whole minutes by integer division,
            // so 360 gives "6" and 90 gives "1".
            d.rationX = (float)tervalSeconds / duration;
            d.width = 2;
            d.decoration = new ColorDrawable(Color.YELLOW);
            mSeekBar.addDecorationDrawable(d);
            initProtationView();
            ((DTextView)protationView.findViewById(R.id.ottplayer_protation_tv)).setText(tervalSeconds/60+"");
        }else{
            mSeekBar.clearDecorationDrawables();
        }
        mDurationTv.setText(TimeUtil.secToTime(duration));
    }

    @Override
    public void setViewPropProtation(boolean propProtation) {
        probation = propProtation;
        LogUtils.d("VIEW--","[StandBaseVideoView][setViewPropProtation]["+propProtation+"]");
    }

    @Override
    public void initUIWithVideoInfo(LoadingVideoInfo info) {
        this.loadingbean = info;
        // videoType and mVt are updated only when the EPG video bean exists; otherwise the values
        // from the previous video stay.
        if (loadingbean != null && loadingbean.vBean!=null && loadingbean.vBean.getEpgVideoBean()!=null) {
            this.videoType = VideoUtil.getVideoType(loadingbean.vBean.getEpgVideoBean());
            // A vt of -1 leaves mVt unchanged; vt 3 sets it to "3".
            if (loadingbean.vBean.getEpgVideoBean().vt != -1) {
                this.mVt = loadingbean.vBean.getEpgVideoBean().vt + "";
                LogUtils.i("VIEW--", "setLoadingInfo:" + info.subTitle + "  ," + info.currentTitle);
            }
        }
    }

    @Override
    public void resetView() {
        LogUtils.i("VIEW--","--StandBaseVideoView --reset view-");
        // Keeps the player and loading views and removes every other overlay, then clears
        // probation, so the probation view is not re-added until probation is set again.
        List<View> preserveViews = new ArrayList<>();
        preserveViews.add(playerView);
        preserveViews.add(loadingView);
        removeAllViewInlayout(preserveViews);
        probation = false;
    }

    @Override
    public void showFullScreen(boolean full) {
        if (full) { // 全屏播放时，显示试看。
            // The probation hint appears in full screen only when neither the ad nor the loading
            // overlay is attached.
            if (probation
                    && (null == adview || null == adview.getParent())
                    && (null == loadingView || null == loadingView.getParent())) {
                showProtationView(true);
            }
        } else { // 设置非全屏播放时，移除试看。
            // Leaving full screen keeps the player, ad, loading, error and buffering overlays and
            // removes the rest, such as the control bar, probation hint and settings panel.
            List<View> preserveViews = new ArrayList<>();
            preserveViews.add(playerView);
            preserveViews.add(adview);
            preserveViews.add(loadingView);
            preserveViews.add(errorView);
            preserveViews.add(bufferView);
            removeAllViewInlayout(preserveViews);
        }
    }

    @Override
    public void showPauseAd(boolean show, Bitmap bitmap) {

    }

    @Override
    public boolean isPauseAdImageViewShow() {
        return false;
    }

    @Override
    public void onSpeedUpdate(int kspeed) {
        if (null != bufferingSpeedTv) {
            // Speed is shown in kilobytes per second, e.g. 512 becomes "512KB/s"; before the
            // buffering view is inflated the update is ignored.
            bufferingSpeedTv.setText(kspeed + "KB/s");
        }
    }

    /**
     * Receives boot-ad start and finish from mbootAdListener; adFinished fires on skip, error,
     * finish and when no ad exists, but not on pause.
     */
    public interface BootAdListener{
        void adStarted();
        void adFinished();
    }
}
