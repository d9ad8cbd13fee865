package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.widget.AdjustVideoLayout;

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

    private void setupLayoutListener() {
        setFocusable(true);
        LayoutInflater.from(getContext()).inflate(R.layout.video_view, this, true);
        videoView = (PlayVideoView) findViewById(R.id.video_view);
        // On this channel clicks are handled by the outer view while the window is small, and the
        // inner video view is enabled only in full screen.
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

    /**
     * Error messages are ignored by this view.
     */
    @Override
    public void setErrorMsg(String desc, String info, int code) {

    }

    @Override
    public void enterFullScreen() {
        super.enterFullScreen();
        if (DeviceUtil.isSpecialChannelC()) {
            videoView.setEnabled(true);
        }
        setOtherViewsVisible(false);
    }

    public void setTagView(View view) {
        // A null view keeps the previous tag view, and a view that is not a TextView throws
        // ClassCastException.
        if (view != null) {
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

    public interface ProgramListLoadListener {
    }

    public interface ChannelInfoListener {
    }

    public interface ChannelChangeListener {
    }

    public interface ResponseListener {
    }
}
