/*
 * A video-on-demand player view built on the live player view. It adds seek-state icons, a
 * last-watched-position toast, a pause advertisement image and an episode-selection panel.
 * setVodCollectionData lazily creates a StandardCollectionView and hands it the episode list.
 * showCollectionView attaches that panel and pushes the title and current vid to it. Picking an
 * item switches the episode through OTTPlayerManager and closes the panel. The attach/detach and
 * item-click listeners are called on newly started threads, and most of the toast and seek UI runs
 * only when the inherited playType is 0.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.ottplayer.R;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.IVodPlayerContract;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.ui.Interface.IVodCollection;
import com.ixraren.ottplayer.ui.Interface.OnListItemSelectedListener;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.util.VideoUtil;

import java.util.List;

public class StandVodVideoView extends StandLiveVideoView implements IVodPlayerContract.View {

    /**
     * Stays null until setVodCollectionData runs. Until then showCollectionView and
     * removeCollectionView do nothing and isCollectionViewShow returns false.
     */
    public IVodCollection iVodCollection;
    private ImageView pauseImage;
    OnCollectionAttachedListener onCollectionAttachedListener;
    OnCollectionListItemClickListener onCollectionListItemClickListener;
    /**
     * Inflated once by initPauseAdView and then reused. It is shown or hidden by adding it to or
     * removing it from this view.
     */
    private View pauseAdView;

    public void setOnCollectionAttachedListener(OnCollectionAttachedListener onCollectionAttachedListener) {
        this.onCollectionAttachedListener = onCollectionAttachedListener;
    }

    public void setOnCollectionListItemClickListener(OnCollectionListItemClickListener onCollectionListItemClickListener) {
        this.onCollectionListItemClickListener = onCollectionListItemClickListener;
    }

    public interface OnCollectionAttachedListener {
        /**
         * isAttach is true when the panel is shown and false when it is removed. The call arrives
         * off the UI thread.
         */
        void onCollectionAttached(int playeType, boolean isAttach);
    }

    public interface OnCollectionListItemClickListener {
        /**
         * The array carries a single element, the selected episode index.
         */
        void onListItemClick(int playeType, int position[]);
    }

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
     * The null check makes inflation happen once, so pauseImage is non-null after the first call.
     */
    private void initPauseAdView() {
        if (pauseAdView == null) {
            pauseAdView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_pause_ad_view, null);
            pauseImage = (ImageView) pauseAdView.findViewById(R.id.player_ad);
        }
    }

    @Override
    public void onPreUserSeek(boolean forward) {
        // Seek feedback applies only to playType 0. The status button code is 2 when seeking
        // forward and 3 when seeking backward.
        if (playType == 0) {
            showSeekbarIndicator(true);
            setPlayStatusBtn(forward ? 2 : 3);
        }
    }

    @Override
    public void onAfterUserSeek(boolean forwar, boolean inPauseStatus) {
        if (playType == 0) {
            showSeekbarIndicator(false);
            // After the seek, the status button goes back to 1 if playback is paused and to 0 if
            // it is playing.
            if (inPauseStatus) {
                setPlayStatusBtn(1);
            } else {
                setPlayStatusBtn(0);
            }
        }
    }

    @Override
    public void showCollectionView() {
        if (iVodCollection != null) {
            showHintView(false);
            iVodCollection.attach(this);
            // The title is "当前播放:" followed by the trimmed subtitle, or nothing when there is no
            // loading bean or subtitle. The panel's onTitleChanged may reformat it.
            iVodCollection.onTitleChanged(new StringBuilder().append("当前播放:")
                    .append((loadingbean == null || loadingbean.subTitle == null) ? "" : loadingbean.subTitle.trim()).toString());
            // The vid is pushed only when known, so the panel can mark and scroll to the playing
            // episode.
            if (loadingbean != null && loadingbean.currentVid != null) {
                iVodCollection.setCurrentVid(loadingbean.currentVid);
            }
            if (onCollectionAttachedListener != null) {
                // The listener runs on a new thread, so implementations must not touch views
                // directly.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onCollectionAttachedListener.onCollectionAttached(playType,true);
                    }
                }).start();
            }
        }
    }

    @Override
    public void removeCollectionView() {
        if(iVodCollection != null){
            // Removes the panel from this view and notifies the dismiss listener that
            // setVodCollectionData registered.
            iVodCollection.disattach(this);
            if (onCollectionAttachedListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onCollectionAttachedListener.onCollectionAttached(playType,false);
                    }
                }).start();
            }
        }
    }

    @Override
    public boolean isCollectionViewShow() {
        // The panel counts as shown only while its view is a direct child of this view.
        return iVodCollection != null && indexOfChild(iVodCollection.getView()) >= 0;
    }

    @Override
    public void initUIWithVideoInfo(LoadingVideoInfo info) {
        super.initUIWithVideoInfo(info);
    }

    @Override
    public <T> void setVodCollectionData(List<T> list, VideoBean videoBean1) {
        // The panel and its selection callback are created once. Later calls only replace the data
        // and play type.
        if (iVodCollection == null) {
            iVodCollection = new StandardCollectionView(getContext());
            iVodCollection.setCallback(new OnListItemSelectedListener<EpgVideoBean.VBean.VideoListBean.Playlink2Bean>() {
                @Override
                public void onItemSelected(int pos, List<EpgVideoBean.VBean.VideoListBean.Playlink2Bean> d) {
                    // Setting this flag before switching lets onReady skip the start-play toast
                    // for a user-chosen episode.
                    isChangeToNext = true;
                    LogUtils.d("PLAYER--", "[View][Vod][Collection][Callback][log>>用户选集--click-,pos:" + pos + "]");
                    OTTPlayerManager.getInstance(StandVodVideoView.this).switchEpisode(pos);
                    iVodCollection.disattach(StandVodVideoView.this);

                    if (onCollectionListItemClickListener != null) {
                        // The final array lets the anonymous Runnable capture pos.
                        final int positions[] = {pos};
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onCollectionListItemClickListener.onListItemClick(playType, positions);
                            }
                        }).start();
                    }

                }
            });
        }

        // Defaults to UNKNOWN and "" when there is no EPG bean. A vt of -1 counts as absent, while
        // vt 3 becomes "3".
        VideoUtil.VideoType videoType = VideoUtil.VideoType.UNKNOWN;
        String vt = "";
        if (videoBean1 != null && videoBean1.getEpgVideoBean() != null) {
            videoType = VideoUtil.getVideoType(videoBean1.getEpgVideoBean());
            if (videoBean1.getEpgVideoBean().vt != -1) {
                vt = "" + videoBean1.getEpgVideoBean().vt + "";
            }
            LogUtils.d("DB--", " videoType = " + videoType + "  vt = " + vt);
        }
        iVodCollection.setData(list, videoType, vt);
        ((StandardCollectionView) iVodCollection.getView()).setPlayType(playType);
        ((StandardCollectionView) iVodCollection.getView()).setDismissViewListener(this);
    }

    @Override
    public void onReady(int history, boolean showkeyInfo) {
        // For playType 0, a positive history in seconds shows the last-watch toast with
        // TimeUtil.secToTime text. Otherwise the start-play toast appears when showkeyInfo is set
        // and no episode change is in progress. Other play types always get the start-play toast.
        if (playType == 0) {
            LogUtils.d("OTTView--", "onReady:" + history);
            if (history > 0) {
                String formatString = TimeUtil.secToTime(history);
                showLastWatchTimeToastView(true);
                lastWatchTX.setText(formatString);
            } else if (showkeyInfo && !isChangeToNext) {
                isChangeToNext = false;
                startPlayToast();
            }
            // Resets the seek bar for the newly loaded video.
            updateSeekBar(0, 0);
        } else {
            startPlayToast();
        }
    }


    @Override
    public boolean isLastWatchTimeToastViewShow() {
        // True only while the toast container is attached and its history part is visible.
        return toastView != null && toastView.getParent() != null && historyToast.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showLastWatchTimeToastView(boolean show) {
        if (playType == 0) {
            LogUtils.d("OTTView--", "showLastWatch:" + show);
            // Creates toastView, historyToast and playInfo if needed, since they are used right
            // below.
            initToastView();
            if (show) {
                if (toastView.getParent() == null) {
                    addView(toastView);
                }
                showPlayInfo(false);
                // The superclass handler processes these message codes. The three immediate
                // messages are queued first, then 50002 follows after delayTime.
                liveHandler.sendEmptyMessage(50003);
                liveHandler.sendEmptyMessage(50001);
                liveHandler.sendEmptyMessage(50005);
                playInfo.setVisibility(View.GONE);
                historyToast.setVisibility(VISIBLE);
                liveHandler.sendEmptyMessageDelayed(50002, delayTime);
            } else {
                // Hides the history part before the toast container is removed.
                historyToast.setVisibility(View.GONE);
                removeToastView();
            }
        }
    }

    @Override
    public void showPauseAd(boolean show, Bitmap bitmap) {
        initPauseAdView();
        if (show) {
            // The ad appears only with a bitmap, currentStatus 8, and neither the settings nor the
            // collection panel open. Otherwise the request is ignored.
            if (bitmap != null && currentStatus == 8 && !isPlaySettingViewShow() && !isCollectionViewShow()) {
                pauseImage.setImageBitmap(bitmap);
                // The parent check avoids adding the same view twice, which Android's addView
                // rejects with an exception.
                if (pauseAdView.getParent() == null) {
                    addView(pauseAdView);
                }
            }
        } else {
            // Removal is skipped when the ad is not attached, so hiding twice is harmless.
            if (pauseAdView.getParent() != null) {
                removeView(pauseAdView);
            }
        }
    }

    @Override
    public boolean isPauseAdImageViewShow() {
        return pauseAdView != null && pauseAdView.getParent() != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(liveHandler!=null){
            // Drops every pending message and callback so delayed toast messages cannot run after
            // the view leaves the window.
            liveHandler.removeCallbacksAndMessages(null);
        }
    }
}
