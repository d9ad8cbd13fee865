/*
 * Video layout that plays carousel channels by id. It keeps the carousel category holding the
 * playing channel. The first play, or a channel outside that category, fetches the carousel list
 * through SNCarouselDataImp. The view then keeps the first category containing the channel and
 * reports that category's channels, the playing position, and the current and next titles. SDK
 * callbacks are posted to this view's thread before listeners run. On special channel C devices,
 * the inner player ignores touches until this view is clicked into full screen.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixraren.ottplayer.api.carousel.SNCarouselDataImp;
import com.ixraren.ottplayer.api.carousel.SNEpgLooplInfoCallback;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.widget.AdjustVideoLayout;

import java.util.HashMap;
import java.util.List;

public class CarouselVideoView extends AdjustVideoLayout implements ErrorMessageReceiver {
    public CarouselVideoView(Context context) {
        super(context);
        setupLayoutListener();
    }

    public CarouselVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public CarouselVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutListener();
    }

    private ProgramListLoadListener programListListener;
    private ChannelInfoListener channelInfoListener;
    private ChannelChangeListener channelChangeListener;
    private ResponseListener responseListener;
    private TextView tagView;
    private SNCarouselProgramListBean.CataLinkCarouselsBean category;

    private void setupLayoutListener() {
        setFocusable(true);
        // attachToRoot true makes the layout's children children of this view, so findViewById
        // below can find the player.
        LayoutInflater.from(getContext()).inflate(R.layout.video_view, this, true);
        videoView = (PlayVideoView) findViewById(R.id.video_view);
        // On these devices a click on this view, not on the inner player, enters full screen; the
        // inner player stays disabled until then.
        if (DeviceUtil.isSpecialChannelC()) {
            videoView.setEnabled(false);
            videoView.setClickable(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fullScreen) {
                        enterFullScreen();
                    }
                }
            });
        }
    }

    @Override
    public void setErrorMsg(String desc, String info, int code) {

    }

    @Override
    public void enterFullScreen() {
        super.enterFullScreen();
        if (DeviceUtil.isSpecialChannelC()) {
            // Gives control back to the inner player once it fills the screen.
            videoView.setEnabled(true);
        }
        setOtherViewsVisible(false);
    }

    public void setTagView(View view) {
        if (view != null) {
            // The view must be a TextView, or the cast throws; null is ignored.
            tagView = (TextView) view;
        }
    }


    public void setOnChannelInfoListener(ChannelInfoListener channelInfoListener) {
        this.channelInfoListener = channelInfoListener;
    }

    public void setOnCrasoulProgramListLoadListener(ProgramListLoadListener programListLoadListener) {
        this.programListListener = programListLoadListener;
    }

    public void setOnChannelChangeListener(ChannelChangeListener channelChangeListener) {
        this.channelChangeListener = channelChangeListener;
    }

    public void setOnResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Plays the carousel channel of this id. The first play, or a play of a channel outside the
     * loaded category, also loads the carousel list (the player SDK's) and reports the channels
     * of the category that holds it.
     */
    public void playCarousel(final String channelId) {
        // Playback starts at once, before any list lookup, and never waits for the list.
        videoView.playCarousel(channelId);
        // channelId must be numeric, or parseInt throws. A channel already in the kept category is
        // reported without a request, and the response listener is not called on this path.
        if (category != null && category.getCurrentChannelPositionWithId(Integer.parseInt(channelId)) >= 0) {
            reportChannel(channelId);
            return;
        }
        // Cleared before the request, so the success callback can pick a new category.
        category = null;
        new SNCarouselDataImp().getSNCarouselListInfo(new HashMap<String, String>(), new SNEpgLooplInfoCallback() {
            @Override
            public void onSuccess(final SNCarouselProgramListBean data) {
                // Runs on this view's thread, where the listeners and the category field are used.
                post(() -> {
                    for (SNCarouselProgramListBean.CataLinkCarouselsBean c : data.getCataLinkCarousels()) {
                        // The category == null test keeps only the first matching category. Later
                        // categories that also hold the channel are skipped.
                        if (category == null && c.getCurrentChannelPositionWithId(Integer.parseInt(channelId)) >= 0) {
                            category = c;
                            if (programListListener != null) {
                                programListListener.onProgramListLoaded(c.getCarousels());
                            }
                            reportChannel(channelId);
                        }
                    }
                    if (responseListener != null) {
                        // True only when some category held the channel; an empty list or no match
                        // reports false.
                        responseListener.onResponse(category != null);
                    }
                });
            }

            @Override
            public void onChannelSuccess(CarouselsBean data) {
            }

            @Override
            public void onFailed(SdkError error) {
                // A failed request reports false and leaves category null, so the next play
                // requests the list again.
                post(() -> {
                    if (responseListener != null) {
                        responseListener.onResponse(false);
                    }
                });
            }
        });
    }

    /** Tells the listeners which channel of the list plays, and its title and the next one's. */
    private void reportChannel(String channelId) {
        // Callers only arrive here once category holds the channel, so position is at least 0.
        int position = category.getCurrentChannelPositionWithId(Integer.parseInt(channelId));
        List<CarouselsBean> channels = category.getCarousels();
        if (channelChangeListener != null) {
            channelChangeListener.onChannelChanged(position);
        }
        if (channelInfoListener != null) {
            // The next title wraps around the list. With 5 channels and position 4, the next index
            // is (4 + 1) % 5 = 0, the first channel.
            channelInfoListener.onChannelInfo(channels.get(position).getTitle(), channels.get((position + 1) % channels.size()).getTitle());
        }
    }

    /** The channels of the playing carousel's category, once loaded. */
    public interface ProgramListLoadListener {
        void onProgramListLoaded(List<CarouselsBean> channels);
    }

    /** The playing channel's title and the next channel's. */
    public interface ChannelInfoListener {
        void onChannelInfo(String currentTitle, String nextTitle);
    }

    /** The position in the list of the channel that now plays. */
    public interface ChannelChangeListener {
        void onChannelChanged(int position);
    }

    /** Whether the carousel list came (false: the request failed or no category holds the channel). */
    public interface ResponseListener {
        void onResponse(boolean loaded);
    }
}
