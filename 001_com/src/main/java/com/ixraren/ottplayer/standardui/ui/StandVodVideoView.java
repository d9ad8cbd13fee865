/*
 * Extends the live player view with on-demand playback features: seek feedback, an episode list
 * shown as a floating view, a last-watched toast and a pause advertisement image.
 * setVodCollectionData lazily builds iVodCollection and loads its list, so showCollectionView and
 * removeCollectionView do nothing until it has run. Both go through floatingManager, which each
 * creates on first use. showPauseAd drops its request while the play settings or the episode list
 * is up. Callbacks to the attach and item-click listeners run on newly started background threads,
 * not on the UI thread.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.external.IVodPlayerContract;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBean;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.utils.LogUtils;

import java.util.List;

/**
 * 点播VideoView定义
 */
public abstract class StandVodVideoView extends StandLiveVideoView implements IVodPlayerContract.View {
    /**
     * Built once by setVodCollectionData and reused afterwards; while it is null, the show,
     * remove, voice and paging methods have no effect.
     */
    public StandardCollectionView iVodCollection;
    /**
     * Notified on a new thread each time the episode list is shown or removed, with viewType and
     * the shown flag.
     */
    OnCollectionAttachedListener onCollectionAttachedListener;
    OnCollectionListItemClickListener onCollectionListItemClickListener;
    /**
     * Created lazily by initPauseAdView and then kept for the life of this view.
     */
    private PauseAdView pauseAdView;

    public StandVodVideoView(@NonNull Context context) {
        super(context);
    }

    public StandVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public StandVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the pause ad view only once, so repeated showPauseAd calls work on the same instance
     * and its parent check stays meaningful.
     */
    private void initPauseAdView() {
        if (pauseAdView == null) {
            pauseAdView = new PauseAdView(getContext());
        }
    }

    /**
     * Only for viewType 0: shows the seek indicator and sets button state 2 when paused or 3 when
     * playing; other view types get no seek feedback here.
     */
    @Override
    public void onPreUserSeek(boolean inPauseStatus) {
        if (viewType == 0) {
            showSeekBarIndicator(true);
            if (inPauseStatus) {
                setPlayStatusBtn(2);
            } else {
                setPlayStatusBtn(3);
            }
        }
    }


    /**
     * Reverses onPreUserSeek for viewType 0: hides the indicator and sets button state 1 if
     * paused, 0 otherwise; seekFinished is not consulted.
     */
    @Override
    public void onAfterUserSeek(boolean seekFinished, boolean inPauseStatus) {
        LogUtils.d("VIEW--", "[View][StandVodVideoView][onAfterUserSeek][inPauseStatus] = " + inPauseStatus);
        if (viewType == 0) {
            showSeekBarIndicator(false);
            if (inPauseStatus) {
                setPlayStatusBtn(1);
            } else {
                setPlayStatusBtn(0);
            }

        }
    }



    /**
     * 显示大屏选集列表
     */
    @Override
    public void showCollectionView() {

        // Without bound play data there is no episode list or series title to work from.
        if (data == null) {

            return;
        }
        if (!AppConfig.config.showCollectionView) {

            return;
        }
        // The floating manager is created on first use, so this works even if no other floating
        // view was shown before.
        if (floatingManager == null)
            initFloatingManager();

        if (iVodCollection != null) {
            showHintView(false);
            floatingManager.showFloating(iVodCollection, this, true);
            // When the loading title contains 集 and the series title, the series title is cut out;
            // e.g. series "Drama" with loading title "Drama第3集" gives "第3集", shown after the
            // current-play string resource.
            String currentTitle = StandVodVideoView.this.loadingbean.title;
            if (loadingbean.title.contains("集") && loadingbean.title.contains(data.getListVideoBean().title)) {
                currentTitle = StandVodVideoView.this.loadingbean.title.replace(data.getListVideoBean().title, "");

            }
            iVodCollection.onTitleChanged(getContext().getResources().getString(R.string.ott_player_current_play) + currentTitle);
            if (data != null) {
                // indexOf compares with equals, so it yields -1 when the current episode is not in
                // the list; that value is passed on unchanged.
                int currentSelectedIndex = data.getListVideoBean().list.indexOf(data.getCollectionBean());

                iVodCollection.setCurrentSelectedIndex(currentSelectedIndex);
            }

            if (onCollectionAttachedListener != null) {
                // The listener runs on a fresh thread, so an implementation that touches views has
                // to post back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onCollectionAttachedListener.onCollectionAttached(viewType, true);
                    }
                }).start();
            }
        }

    }

    /**
     * Counterpart of showCollectionView without the data check: removes the list through
     * floatingManager and reports false to the attach listener on a new thread.
     */
    @Override
    public void removeCollectionView() {


        if (!AppConfig.config.showCollectionView) {

            return;
        }
        if (floatingManager == null)
            initFloatingManager();

        if (iVodCollection != null) {
            floatingManager.removeFloating(iVodCollection, this);
            if (onCollectionAttachedListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onCollectionAttachedListener.onCollectionAttached(viewType, false);
                    }
                }).start();
            }
        }

    }

    @Override
    public boolean isCollectionViewShow() {
        // Shown means the list's view is a direct child of this view; a list that was built but is
        // detached counts as not shown.
        if (iVodCollection != null && indexOfChild(iVodCollection.getView()) >= 0)
            return true;
        else
            return false;
    }


    /**
     * Stores bean.vt in mVt, creates the list view and its selection callback only on the first
     * call, then reloads the list, video type and vt string on every call.
     */
    @Override
    public void setVodCollectionData(ListVideoBean bean) {
        if (bean == null) {
            return;
        }

        if (!AppConfig.config.showCollectionView) {

            return;
        }


        mVt = bean.vt;

        if (iVodCollection == null) {

            iVodCollection = new StandardCollectionView(getContext());
            // A selection switches the episode through OTTPlayerManager, detaches the list from
            // this view (which also fires the dismiss listener), then reports the position,
            // wrapped in a one-element array, on a new thread.
            iVodCollection.setCallback(new OnListItemSelectedListener<EpgVideoBean.VBean.VideoListBean.Playlink2Bean>() {
                @Override
                public void onItemSelected(final int pos, List<EpgVideoBean.VBean.VideoListBean.Playlink2Bean> list, int keyCode) {
                    LogUtils.d("PLAYER--", "[View][Vod][Collection][Callback][log>>用户选集--click-,pos:" + pos + "]");
                    OTTPlayerManager.switchEpisode(getSelf(), pos);
                    iVodCollection.disattach(StandVodVideoView.this);
                    if (onCollectionListItemClickListener != null) {
                        final int[] clickPos = {pos};

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onCollectionListItemClickListener.onListItemClick(viewType, clickPos);
                            }
                        }).start();
                    }

                }
            });
        }
        VideoUtil.VideoType videoType = VideoUtil.VideoType.UNKNOWN;
        String vt = "";
        if (bean != null) {
            videoType = VideoUtil.getVideoType(bean);
            // A vt of -1 leaves the string empty; otherwise, e.g., vt 5 becomes "5".
            if (bean.vt != -1) {
                vt = bean.vt + "";
            }
            LogUtils.d("DB--", " videoType = " + videoType + "  vt = " + vt);
        }
        // List, type and vt are refreshed on every call; the setPlayType call that follows
        // rebuilds the spring views, and this view becomes the dismiss listener that disattach
        // notifies.
        iVodCollection.setData(bean.list, videoType, vt);
        ((StandardCollectionView) iVodCollection.getView()).setPlayType(viewType);
        ((StandardCollectionView) iVodCollection.getView()).setDismissViewListener(this);

    }


    @Override
    public void onReady(MediaPlayInfo info) {
        super.onReady(info);
        // For on-demand media the seek bar is reset to 0 of 0 once playback is ready; other media
        // types keep what the live view set.
        if (info.mediaType == MediaType.VOD) {
            updateSeekBar(0, 0);
        }
    }

    @Override
    public boolean isHistoryToastViewShow() {
        // Once toastManager exists its bottomToastview exists too, because the ToastManager
        // constructor builds it.
        if (toastManager != null && toastManager.bottomToastview.isHistoryToastViewShow())
            return true;
        else
            return false;

    }

    /**
     * 显示上次播放信息的toast
     */
    @Override
    public void showHistoryToastView(boolean isshow) {
        // Only viewType 0 handles the last-watch toast; the bottom toast is attached exclusively,
        // which first detaches every other toast the manager recorded, then message type 3 is
        // shown for delayTime or removed.
        if (viewType == 0) {
            LogUtils.d("OTTView--", "showLastWatch:" + isshow);
            if (toastManager == null)
                initToastManager();
            toastManager.showStandToast(ToastManager.BOTTOMTOASTVIEW, this, true);
            if (isshow)
                toastManager.bottomToastview.showToast(3, delayTime);
            else
                toastManager.bottomToastview.removeToast(3);

        }

    }

    @Override
    public void showPauseAd(boolean show, Bitmap content) {

        if (floatingManager == null)
            initFloatingManager();
        initPauseAdView();
        if (show) {
            if (content != null) {
                // The ad appears only when mediaPlayInfo.status is 7 and neither the play settings
                // nor the episode list is up; otherwise the request is dropped, not deferred.
                if (mediaPlayInfo != null && mediaPlayInfo.status == 7) {
                    if (isPlaySettingViewShow())
                        return;
                    if (isCollectionViewShow())
                        return;
                    pauseAdView.setImaget(content);
                    // The parent check keeps the same view from being added twice when the ad is
                    // shown again with a new image.
                    if (pauseAdView.getParentView() == null)
                        floatingManager.showFloating(pauseAdView, this, true);
                }
            }
        } else {
            if (pauseAdView.getParentView() != null)
                floatingManager.removeFloating(pauseAdView, this);

        }
    }

    @Override
    public boolean isPauseAdImageViewShow() {
        // False before the first showPauseAd call, since the ad view is only created there.
        if (pauseAdView != null)
            return pauseAdView.isPauseAdImageViewShow();
        else
            return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d("MP--", "svbv-onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Only the bottom toast's handler is cleared on detach, and only if the toast manager was
        // ever created.
        if (toastManager != null && toastManager.bottomToastview.bottomToastHandler != null) {
            toastManager.bottomToastview.bottomToastHandler.clearMsg();
        }

    }


    public void setOnCollectionAttachedListener(OnCollectionAttachedListener onCollectionAttachedListener) {
        this.onCollectionAttachedListener = onCollectionAttachedListener;
    }

    public void setOnCollectionListItemClickListener(OnCollectionListItemClickListener onCollectionListItemClickListener) {
        this.onCollectionListItemClickListener = onCollectionListItemClickListener;
    }

    /**
     * Voice circle and paging requests are forwarded only while the list is attached; otherwise
     * they are ignored.
     */
    public void showVoiceView(boolean show) {
        if (isCollectionViewShow()) {
            iVodCollection.showVoiceCircle(show);
        }
    }
    public void turnToNextPage() {
        if (isCollectionViewShow()) {
            iVodCollection.turnToNextPage();
        }
    }
    public void turnToPreviousPage() {
        if (isCollectionViewShow()) {
            iVodCollection.turnToPreviousPage();
        }
    }

    /**
     * Called off the UI thread, from threads started by showCollectionView and
     * removeCollectionView.
     */
    public interface OnCollectionAttachedListener {
        /**
         * 选集显示监听回调
         *
         * @param viewType 当前子播放器类型
         * @param show     是否显示
         */
        void onCollectionAttached(int viewType, boolean show);
    }

    /**
     * Called off the UI thread; pos holds the selected position as its single element.
     */
    public interface OnCollectionListItemClickListener {

        /**
         * 选集点击
         *
         * @param viewType 当前子播放器类型
         * @param pos      选中的位置
         */
        void onListItemClick(int viewType, int[] pos);
    }

}
