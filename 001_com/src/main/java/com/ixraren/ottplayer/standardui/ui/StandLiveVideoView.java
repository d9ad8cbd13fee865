/*
 * Abstract live-playback view that adds toasts, a floating play-setting panel and a station-logo
 * cover to an inherited base video view. Toasts go through a ToastManager that is created on first
 * use. Its top-right view shows play and carousel info, and its bottom view shows toasts chosen by
 * integer type: key hints, buffering, network, switch, item-click and time-shift. Most entry
 * points first attach both areas with showStandToast (0 for top-right, 1 for bottom) and only then
 * show or remove a toast. The inherited viewType picks the behaviour: 0 live, 1 carousel, 2 the
 * logo-cover mode. onPlaySetting builds the settings panel once, with menu listeners that delegate
 * to OTTPlayerManager, and showPlaySetting floats or removes it through FloatingManager.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuAutoSkipClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuEngineClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuFtClickListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMenuScaleClickListener;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.protocols.utils.ViewUtils;

import java.util.List;

/**
 * Implements the ILiveVideoView callbacks on top of state inherited from StandBaseVideoView, such
 * as toastManager, mediaPlayInfo, data, loadingbean and viewType.
 */
public abstract class StandLiveVideoView extends StandBaseVideoView implements ILiveVideoView{

     /**
     *视图扩展类
     */
    public TextView currentPlay;
    public TextView nextPlay;
    public View channelLinear;
    public TextView channelTv;
    public View nextGroup;
     public TextView channelName;
     public View playInfo;
     public View topMaskView;
     public View topRightToastView;
    /**
     * Stays null until setLiveShelterLogo is called, and while null no cover is placed. Its ax,
     * ay, aW and ah are fractions of the video rectangle.
     */
    public LiveShelterBean shelterBean;         // 添加台标遮盖信息
    public ImageView liveShelterLogo;     //台标遮盖容器
     /**
      * Inflated once by initLiveShelterView, and attached as a child only while viewType is 2 and
      * shelterBean is set.
      */
     public View liveShelterView;
     /**
      * One-shot flag read by setKeyInfo: when true, the next live key hint uses variant 1 and the
      * flag is cleared. setKeyInfo only ever clears it.
      */
     public boolean FistLiveShift;
     /**
      * Long toast duration, used by the one-argument show methods and by the "switching" toast.
      */
     public final int delayTime = UserAppConfig.VIEW_TOAST_TIME_LONG_MILLSEC;
     /**
      * The four menu listeners are created on the first onPlaySetting and reused while non-null.
      */
     public OnMenuScaleClickListener onMenuScaleClickListener;
     public OnMenuFtClickListener onMenuFtClickListener;
     public OnMenuEngineClickListener onMenuEngineClickListener;
     public OnMenuAutoSkipClickListener onMenuAutoSkipClickListener;

    public StandLiveVideoView(@NonNull Context context) {
        super(context);
    }

    public StandLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StandLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initLiveShelterView(){
        // Inflates only once. The null parent leaves the view detached, and onVideoSizeChanged
        // adds or removes it.
        if(liveShelterView == null) {
            liveShelterView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_live_shelter_view, null);
            liveShelterLogo = (ImageView) liveShelterView.findViewById(R.id.live_shelter_logo);
            // Rescales the inflated layout by the screen-width scale so sizes match the current
            // display.
            SizeUtil.resetViewWithScale(liveShelterView, SizeUtil.screenWidthScale);
        }

    }

     /**
     * 显示台标
     */
    private void showCibnLogo(View logoView, Rect surfaceRect) {
        // A null rectangle leaves the layout unchanged. shelterBean is dereferenced without a
        // check, so the caller must have checked it.
        if (surfaceRect != null) {
            LogUtils.v("MSG--","[msg]surfaceRect:"+surfaceRect.toString());
            //取superview的位置信息
            Rect superRect = ViewUtils.getPositionOnScreen((View) logoView.getParent(), new Rect());

            // Video width times ax, plus the gap between the video's right edge and the parent's
            // right edge. Example: video 0..1280, ax 0.05, parent right 1920 gives 64 + 640 = 704,
            // which is used as the right margin below.
            int leftPadding = (int) ((surfaceRect.right - surfaceRect.left) * shelterBean.ax + (superRect.right - surfaceRect.right));
            // Video height times ay, plus how far the video top sits below the parent top.
            // Example: height 720, ay 0.1, video top 180, parent top 0 gives 72 + 180 = 252.
            int topPadding = (int) ((surfaceRect.bottom - surfaceRect.top) * shelterBean.ay + (surfaceRect.top - superRect.top));
            // The cover's width and height are fixed fractions of the video size, so the cover
            // scales with the picture.
            int width = (int) ((surfaceRect.right - surfaceRect.left) * shelterBean.aW);
            int height = (int) ((surfaceRect.bottom - surfaceRect.top) * shelterBean.ah);

        	// Parameters are read from liveShelterLogo and applied to logoView, which is the same
        	// view when called from onVideoSizeChanged. The cast requires a RelativeLayout parent.
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)liveShelterLogo.getLayoutParams();
        	params.width = width;
            params.height = height;
            params.rightMargin = leftPadding;
            params.topMargin = topPadding;
            logoView.setLayoutParams(params);
        }
    }

    /**
     * Creates the toast manager only once, so every caller can invoke it freely before touching
     * toastManager.
     */
    @Override
    public void initToastManager() {
        if (toastManager == null) {
            toastManager = new ToastManager(getContext());
        }
    }

    /**
     * Replaces any existing manager on each call; callers here invoke it only when floatingManager
     * is null.
     */
    public void initFloatingManager() {
        floatingManager = new FloatingManager();
    }

    /**
     * Does nothing without mediaPlayInfo. Unlike the two-argument form, it neither creates the
     * manager nor attaches the top-right area, so both must already be done.
     */
    public void showPlayInfo(boolean act) {
        if (mediaPlayInfo != null) {
            if (act) {
                toastManager.topRightToastView.showToast(0, delayTime);
            } else {
                toastManager.topRightToastView.removeToast(0);
            }
        }
    }

    /**
     * Creates the manager if needed and attaches the top-right area before showing toast 0 for the
     * given time.
     */
    public void showPlayInfo(boolean act, int time) {
        if (mediaPlayInfo != null) {
            if (toastManager == null) {
                initToastManager();
            }
            if (act) {
                toastManager.showStandToast(0,this, false);
                toastManager.topRightToastView.showToast(0, time);
            } else {
                toastManager.topRightToastView.removeToast(0);
            }
        }
    }

    /**
     * Shows key-hint toast 0 only while no loading view is up. If loading is showing, the hint is
     * removed even when act is true.
     */
    public void showKeyToast(boolean act) {
        if (mediaPlayInfo != null) {
            LogUtils.v("VIEW--","[StandLiveVideoView][showKeyToast][act] = [" + act + "]");
            if (act && !isLoadingShow()) {
                setKeyInfo();
                toastManager.bottomToastview.showToast(0, delayTime);
            } else {
                toastManager.bottomToastview.removeToast(0);
            }

        }
    }

    /**
     * Unlike the one-argument form, first refreshes carousel data and attaches the bottom area. It
     * also creates the manager if needed, but setCarToastData may already have done so.
     */
    public void showKeyToast(boolean act, int time) {
        if (mediaPlayInfo != null) {
            LogUtils.v("VIEW--","[StandLiveVideoView][showKeyToast][viewType] = [" + viewType + "]"+"[act] = "+act+"]");
            setCarToastData();
            if (toastManager == null) {
                initToastManager();
            }
            toastManager.showStandToast(1,this, false);
            if (act && !isLoadingShow()) {
                setKeyInfo();
                toastManager.bottomToastview.showToast(0, time);
            } else {
                toastManager.bottomToastview.removeToast(0);
            }

        }
    }

    public void setKeyInfo() {
        // Needs data non-null. mediaPlayInfo is used without a check, so callers guard it.
        if (data != null) {
            LogUtils.v("VIEW--","[StandLiveVideoView][setKeyInfo][viewType] = [" + viewType + "]"+"[mVt] = "+mVt+"][mediaPlayInfo.mediaType: "+mediaPlayInfo.mediaType+"]");
            // Live media forces mVt to 3 and passes variant 1 after FistLiveShift is set,
            // otherwise 2. Other media keep the current mVt and pass variant 0.
            if (mediaPlayInfo.mediaType == MediaType.LIVE) {
                mVt = 3;
                if(FistLiveShift){
                    toastManager.bottomToastview.setKeyInfo(viewType, mVt,1);
                    FistLiveShift = false;
                }
                else{
                    toastManager.bottomToastview.setKeyInfo(viewType, mVt,2);
                }
            }
            else
            {
                toastManager.bottomToastview.setKeyInfo(viewType, mVt,0);
            }
        }
    }



    public void removeToastView() {
        // Detaches only when the toast view is attached and playInfo is not visible. Both views
        // must be non-null.
        if (topRightToastView.getParent() != null && playInfo.getVisibility() != View.VISIBLE) {
            LogUtils.v("VIEW--","[StandLiveVideoView][removeToastView- topRightToastView]");
            removeView(topRightToastView);
        }
    }

    public void startPlayToast() {
        LogUtils.d("VIEW--","[StandLiveView][startPlayToast][viewType] = [" + viewType + "]");
        // Attaches both toast areas first so every branch below can show or remove toasts in
        // place.
        if (toastManager == null) {
            initToastManager();
        }
        toastManager.showStandToast(0,this, false);
        toastManager.showStandToast(1,this, false);
        switch (viewType) {
            case 0: // live
                showPlayInfo(false);
                // The key hint shows only when the entry is not a probation end and the current
                // videoBean is the first list item. indexOf returns -1 when the bean is absent, so
                // no hint shows then.
                if (mediaPlayInfo != null && mediaPlayInfo.endPos != EndPos.PROBATION
                        && data != null && data.getListVideoBean() != null
                        && data.getListVideoBean().list != null && mediaPlayInfo.videoBean != null
                        && data.getListVideoBean().list.indexOf(mediaPlayInfo.videoBean) == 0) {
                    showKeyToast(true);
                }
                break;
            case 1: // carousel
                showPlayInfo(true);
                setCarToastData();
                // This is a static flag, so it is shared by all instances. Once cleared here,
                // later carousel starts hide the key hint until something sets it again.
                if(Constants.CARSOUL_FIRST_TIME){
                    showKeyToast(true);
                    LogUtils.v("VIEW--","[StandLiveView][startPlayToast][PLAY_TYPE_CAROUSE]");
                    Constants.CARSOUL_FIRST_TIME = false;
                }
                else{
                    showKeyToast(false);
                }
                break;

            // Type 2 always shows both the play info and the key hint.
            case 2: // cibn

                showPlayInfo(true);
                setCarToastData();
                showKeyToast(true);
                break;
            default:
                break;

        }
    }

    /**
     * 视图尺寸变化，调整台标位置
     */
    @Override
    public void onVideoSizeChanged() {
        LogUtils.v("VIEW--","[StandLiveView][onVideoSizeChanged]");
        // Ensures the cover view exists before either branch dereferences liveShelterView.
        initLiveShelterView();
        if (viewType == 2 && shelterBean != null) {
            // Places the cover against the player view's on-screen rectangle, so it follows every
            // size change.
            Rect rect = ViewUtils.getPositionOnScreen(getPlayerView() , new Rect());
            // 台标遮盖位置 大小适配
            showCibnLogo(liveShelterLogo , rect);
            // The parent check prevents adding the same child twice, which Android rejects with an
            // IllegalStateException.
            if( liveShelterView.getParent() == null) {
                addView(liveShelterView);
            }
        } else {
            if( liveShelterView.getParent() != null) {
                removeView(liveShelterView);
            }
        }
        // logo cover
        if(LogoCoverManager != null){
            // The logo-cover manager, if present, repositions its logo on every size change as
            // well.
            LogoCoverManager.updateLogoPosition();
        }
    }

    /**
     * 设置轮播 toast 数据
     */
    public void setCarToastData(){
        // A no-op without loadingbean. Bottom mixed-toast data is set only when
        // DataConfig.sn_carousel_api is true, while the top-right view always gets data, viewType
        // and loadingbean.
        if( loadingbean != null ) {
            if(toastManager == null){
                initToastManager();
            }
            if(DataConfig.sn_carousel_api){
                toastManager.bottomToastview.setMixToastData(loadingbean);
            }
            toastManager.topRightToastView.setCarToastData(data,viewType,loadingbean);
        }
    }

    @Override
    public void setLiveShelterLogo(LiveShelterBean shelterBean) {
        // Only stores the bean; the cover moves on the next onVideoSizeChanged.
        this.shelterBean = shelterBean;
    }


    @Override
    public boolean isPlaySettingViewShow() {
        // Shown means the panel's view is currently a direct child; indexOfChild returns -1
        // otherwise.
        return iPlaySetting != null && indexOfChild(iPlaySetting.getView()) >= 0;
    }

    @Override
    public void showPlaySetting(final boolean actionResult) {
        // Exits when nothing is playing or the config disables the panel. If iPlaySetting has not
        // yet been built by onPlaySetting, nothing happens.
        if (mediaPlayInfo == null || !AppConfig.config.showPlaySetting) {
            return;
        }

        if (floatingManager == null) {
            initFloatingManager();
        }
        if (iPlaySetting != null) {
            if (actionResult) {
                // Hides the hint toasts before floating the panel so the two do not overlap.
                showHintView(false);
                floatingManager.showFloating(iPlaySetting, this, true);
            } else {
                floatingManager.removeFloating(iPlaySetting, this);
                LogUtils.v("VIEW--","[StandLiveVideoView][showPlaySetting]iPlaySetting is disattached");
            }
        }
    }

    @Override
    public void showBufferingStuckToast(boolean act, int timeOut) {
        LogUtils.i("VIEW--","[StandLiveVideoView][showBufferingStuckToast]");
        // 切台toast显示，不再显示其他的toast
        if (isSwitchToastShow()) {
            // While a switch toast is visible, requests are dropped entirely, including those with
            // act false.
            return;
        }
        LogUtils.i("VIEW--","[StandLiveVideoView][showBufferingStuckToast 2]");
        // 1: buffering stuck toast
        judgeBufferingUnNetwork(act,timeOut,1);
    }

    /**
     * Shared by the buffering (type 1) and network (type 13) toasts. It attaches both areas, and
     * on live view type 0 it clears the top-right play info first. With act false, only the given
     * type is removed.
     */
    private void judgeBufferingUnNetwork(boolean act, int timeOut, int toastType)
    {
        if (toastManager == null) {
            initToastManager();
        }
        toastManager.showStandToast(0,this, false);
        toastManager.showStandToast(1,this, false);

        if (act) {
            if (viewType == 0) {
                toastManager.topRightToastView.removeToast(0);
            }
            toastManager.bottomToastview.showToast(toastType, timeOut);
            LogUtils.i("VIEW--","[showBufferingStuckToast end]");
        } else {
            toastManager.bottomToastview.removeToast(toastType);
        }
    }

    @Override
    public void showNetworkUnAvailableToast(boolean act, int timeOut) {
        LogUtils.i("VIEW--","[StandLiveVideoView][showNetworkUnAvailableToast]");
        if (isSwitchToastShow()) {
            return;
        }
        LogUtils.i("VIEW--","[StandLiveVideoView][showNetworkUnAvailableToast 2]");
        // 13: network unavailable toast
        judgeBufferingUnNetwork(act,timeOut,13);
    }

    @Override
    public boolean isBufferingStuckToastShow() {
        // Returns false when no toast manager has been created yet.
        return toastManager != null && toastManager.bottomToastview.isBufferToastShow();
    }

    @Override
    public boolean isHintShow() {
        return toastManager != null && toastManager.topRightToastView.isPlayInfoshow();
    }

    @Override
    public void showActivateView(boolean act) {
        LogUtils.d("VIEW--", "[StandLiveVideoView][showActiveView][" + act + "]");
        // Hiding is always forwarded, but showing the control view happens only for live view type
        // 0.
        if (!act || viewType == 0) {
            showControlView(act);
        }
    }
    @Override
    public boolean isActivateViewShow() {
        return controlView != null && controlView.getParent() != null;
    }


    @Override
    public void showHintView(boolean act) {
        // Live view type 0 ignores hint requests entirely.
        if (viewType == 0) {
            return;
        }
        if(toastManager == null){
            initToastManager();
        }
        toastManager.showStandToast(1,this, false);
        toastManager.showStandToast(0,this, false);
        // Refreshes carousel data before showing, so the toasts display the current loadingbean.
        setCarToastData();
        if (act) {
            showKeyToast(true);
            showPlayInfo(true);
            if( 1 == viewType ) {
                toastManager.topRightToastView.showCarouseHintView();
            }
        } else if(toastManager.topRightToastView.isPlayInfoshow()){
            showKeyToast(false);
            showPlayInfo(false);
        }
    }

    /**
     * Types 11 and 12 both show bottom toast 2, type 11 for the long time and type 12 for the
     * short one. Any other type with act true only attaches the bottom area.
     */
    public void showSwitchToast(boolean act, int type) {
        if (toastManager == null) {
            initToastManager();
        }
        toastManager.showStandToast(1,this, true);
        if (act) {
            // 11: switching, 12: switched; both use the switch toast (2)
            switch (type) {
                case 11:
                    toastManager.bottomToastview.showToast(2,
                            delayTime);
                    break;
                case 12:
                    toastManager.bottomToastview.showToast(2,
                            UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                    break;
                default:
                    break;
            }

        } else {
            toastManager.bottomToastview.removeToast(2);
        }
    }

    public boolean isSwitchToastShow() {
        boolean switchShow = toastManager != null && toastManager.bottomToastview.isSwitchToastShow();
        LogUtils.v("VIEW--", "[view][isSwitchToastShow]" + switchShow);
        return switchShow;
    }

    @Override
    public void showSwitchStartToast(){
        LogUtils.v( "VIEW--","[view][showSwitchStartToast]");
        // showSwitchToast creates toastManager, so it must run before the next line dereferences
        // it.
        showSwitchToast(true, 11);
        toastManager.bottomToastview.setSwitchStartToast();
    }

    @Override
    public void showSwitchEndToast(){
        LogUtils.v( "VIEW--","[view][showSwitchEndToast]");
        showSwitchToast(true, 12);
        // Reads mediaPlayInfo.currentFt without a null check.
        toastManager.bottomToastview.setwSwitchEndToast(mediaPlayInfo.currentFt);
    }

    public void showItemClickToast(final String info){
        LogUtils.v( "VIEW--","[view][showItemClickToast]");
        // The text must be set before showItemClickToast(true) shows toast 5.
        initToastManager();
        toastManager.bottomToastview.setItemClickToast(info);
        showItemClickToast(true);

    }
     /**
      * Assumes toastManager already exists, which the String overload ensures.
      */
     public void showItemClickToast(boolean act){
         LogUtils.v("VIEW--","[view][showItemClickToast] act = " + act);
         toastManager.showStandToast(1,this, true);
         // 5: item click toast
         if (act) {
                 toastManager.bottomToastview.showToast(5,
                 UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
         } else {
             toastManager.bottomToastview.removeToast(5);
         }
    }

    @Override
    public void showImageAd(boolean show, Bitmap imageBitmap) {
        // Called first so pasterImageView exists. Hiding uses GONE, so the image takes no layout
        // space.
        initVstAdView();
        if (show) {
            pasterImageView.setImageBitmap(imageBitmap);
            pasterImageView.setVisibility(VISIBLE);
        } else {
            pasterImageView.setVisibility(GONE);
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detachment, calls clearMsg on the top-right toast's handler when both exist.
        if (toastManager != null && toastManager.topRightToastView.toptRIghtHandler != null) {
            toastManager.topRightToastView.toptRIghtHandler.clearMsg();
        }
    }

    @Override
    public void resetView() {
        LogUtils.i("VIEW--","--StandBaseVideoView --reset view-");
        super.resetView();
    }

    /**
     * Creates the manager if needed. Showing toast 6 sets timeShiftOnce, and hiding leaves that
     * flag unchanged.
     */
    public void showTimeShiftTost(boolean show) {
        if (toastManager == null) {
            initToastManager();
        }
        // 6: time shift toast
        if(show){
            toastManager.showStandToast(1,this, true);
            toastManager.bottomToastview.showToast(6,
                    UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
            timeShiftOnce = true;
        }
        else{
            toastManager.bottomToastview.removeToast(6);
        }
    }


    @Override
    public void onPlaySetting(final IPlayer.Definition def, final int currentEngine, final int currentScale, final int currentFt,
                              final List<IPlayer.Definition> list, final List<String> listEngine, final List<String> listScale) {
        // Returns before super.onPlaySetting when the config disables the panel.
        if (!AppConfig.config.showPlaySetting) {
            return;
        }
        super.onPlaySetting(def, currentEngine,currentScale, currentFt, list, listEngine, listScale);
        // The panel is built, given its listener and callbacks only on the first call; later calls
        // only update its play type.
        if (iPlaySetting == null) {
            iPlaySetting = new StandardPlaySettingSpringView(getContext());
            ((StandardPlaySettingSpringView) iPlaySetting.getView()).setPlayTypeAndBuildView(viewType);
            ((StandardPlaySettingSpringView) iPlaySetting.getView()).setDismissViewListener(this);
            iPlaySetting.appendUserDefineMenuList(append, settingCallback);

            if(onMenuScaleClickListener == null) {
                onMenuScaleClickListener = new OnMenuScaleClickListener() {
                    @Override
                    public void onScaleSelected(int index, String id) {
                        OTTPlayerManager.changeScale(getSelf(),id);
                    }
                };
            }
            if(onMenuFtClickListener == null) {
                onMenuFtClickListener = new OnMenuFtClickListener() {
                    @Override
                    public void onFtSelected(IPlayer.Definition definition) {
                        // Closing the panel is posted, so it runs on a later turn of the UI
                        // message loop, after changeFt has been called.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                showPlaySetting(false);
                            }
                        });
                        OTTPlayerManager.changeFt(getSelf(),definition);
                    }
                };
            }
            if(onMenuEngineClickListener == null) {
                onMenuEngineClickListener = new OnMenuEngineClickListener() {
                    @Override
                    public void onEngineChanged(int id, String name) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                showPlaySetting(false);
                            }
                        });
                        // The chosen engine id is applied, saved as a preference, and any attached
                        // error view is removed.
                        OTTPlayerManager.setEngine(getSelf(),id);
                        // 将选中的播放器id存储到sp
                        SettingPreferenceUtils.saveEngPreference(id);

                        if (errorView != null && errorView.getParent() != null) {
                            removeView(errorView);
                        }
                    }
                };
            }
            if (onMenuAutoSkipClickListener == null) {
                onMenuAutoSkipClickListener = new OnMenuAutoSkipClickListener() {
                    @Override
                    public void isAutoSkip(boolean isAutoSkip) {
                        // saveSkipReference is called while the log string is built, so the
                        // preference is saved whenever this callback runs.
                        LogUtils.d("VIEW--","--setting callback isAutoSkip = "+SettingPreferenceUtils.saveSkipReference(isAutoSkip)+"--"+isAutoSkip);
                    }
                };
            }

            // Registers all four listeners through setCallback, one listener type per call.
            iPlaySetting.setCallback(onMenuFtClickListener);
            iPlaySetting.setCallback(onMenuScaleClickListener);
            iPlaySetting.setCallback(onMenuEngineClickListener);
            iPlaySetting.setCallback(onMenuAutoSkipClickListener);

        } else {
            ((StandardPlaySettingSpringView) iPlaySetting.getView()).setPlayType(viewType);
        }
        String currentItem = null;
        // currentEngine is used as an index and must be within listEngine. A null or empty list
        // leaves currentItem null.
        if(!((listEngine == null) || listEngine.isEmpty())) {

            currentItem = listEngine.get(currentEngine);
        }
        iPlaySetting.setData(def, currentItem, currentScale, currentFt, list, listEngine, listScale);
            // The background is reset to transparent on every call.
            iPlaySetting.setBackgroundColor(Color.TRANSPARENT);
    }
}
