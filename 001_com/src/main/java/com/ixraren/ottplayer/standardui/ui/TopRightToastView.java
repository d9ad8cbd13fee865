/*
 * Top-right playback info toast. It inflates one layout holding current and next programme rows,
 * channel titles and a mask, scales it to the screen, and attaches it to or detaches it from a
 * parent view. setCarToastData fills the texts in one of two ways: for dataType 1 from carousel
 * channel data, in one of two data shapes chosen by DataConfig.epg_carousel_api, otherwise from a
 * loading info title. showToast makes the play-info part visible and schedules message 50004 on
 * its handler after the given duration; removeToast hides that part and detaches the view.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.ToastContact;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.ottplayer.util.TimeUtil;

/**
 * 右上角toastview
 */

public class TopRightToastView implements ToastContact {
    private final Context mContext;
    public TextView currentPlay;
    public TextView nextPlay;
    public TextView channelName;
    /**
     * Static, so the flag is shared by every instance; when false, showPlayInfo leaves channelTv
     * hidden.
     */
    public static boolean showChannelTv = true;
    public View playInfo;
    public View promptToastView;
    public TextView channelTv;
    public View channelLinear;
    public View nextGroup;
    public static final int PLAYINFO = 0;
    public View topMaskView;
    /**
     * Handler given this toast; showToast schedules message 50004 on it.
     */
    public ToastHandler toptRIghtHandler = new ToastHandler(this);


    TopRightToastView(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the view stays unattached until attach adds it.
        promptToastView = LayoutInflater.from(mContext).inflate(R.layout.ottplayer_carouse_toast_view, null);
        topMaskView = promptToastView.findViewById(R.id.channel_top_mask_linear);
        playInfo = promptToastView.findViewById(R.id.play_info_linear);

        channelLinear = promptToastView.findViewById(R.id.channel_linear);
        nextGroup = promptToastView.findViewById(R.id.next_play_linear);
        currentPlay = (TextView) promptToastView.findViewById(R.id.current_play_tx);
        nextPlay = (TextView) promptToastView.findViewById(R.id.next_play_tx);
        channelTv = (TextView) promptToastView.findViewById(R.id.channel_tx);
        channelName = (TextView) promptToastView.findViewById(R.id.channel_name);

        initView();
    }

    private void initView() {
        // Scales the whole inflated tree by the screen width factor once, at construction.
        SizeUtil.resetViewWithScale(promptToastView, SizeUtil.screenWidthScale);
        promptToastView.setFocusable(false);

    }

    @Override
    public void showToast(int type, int duration) {
        switch (type) {
            case PLAYINFO:
                // Removing the pending message first keeps only one, timed from the latest call;
                // e.g. calls at 0 ms and 2000 ms with a duration of 5000 ms leave a single message
                // due at 7000 ms.
                toptRIghtHandler.removeMessages(50004);
                showPlayInfo(true);
                toptRIghtHandler.sendEmptyMessageDelayed(50004, duration);
                break;
        }
    }

    @Override
    public void removeToast(int type) {
        // Types other than PLAYINFO are ignored, and the view stays attached.
        switch (type) {
            case PLAYINFO:
                showPlayInfo(false);
                reomveSelf();
                break;


        }
    }

    public void showPlayInfo(boolean show) {
        if (show) {
            topMaskView.setVisibility(View.VISIBLE);
            playInfo.setVisibility(View.VISIBLE);
            if (showChannelTv)
                channelTv.setVisibility(View.VISIBLE);
        } else {
            topMaskView.setVisibility(View.GONE);
            playInfo.setVisibility(View.GONE);
            // Hiding always includes channelTv, whatever showChannelTv says.
            channelTv.setVisibility(View.GONE);

        }


    }

    public void setCarToastData(VideoBean bean, int dataType, LoadingVideoInfo info) {

        if (bean == null)
            return;
        // dataType 1 reads carousel channel data; any other value only uses info.title, so info
        // has to be non-null in that case.
        if (dataType == 1) {


            String currentProgramName;
            String nextProgramName;
            SimpleVideoBean currentSimppvideoBean;
            SimpleVideoBean nextSimppvideoBean;
            // The flag chooses which of the two carousel data shapes on the bean is read; each
            // branch returns early, leaving all texts unchanged, when a link in its chain is null.
            if (DataConfig.epg_carousel_api) {
                if (bean.getCarsouProgramListBean() == null) {
                    return;
                }
                if (bean.getCarsouProgramListBean().getCurrentChannel() == null) {
                    return;
                }
                // Current and next programmes are both looked up from the channel's current
                // programme position.
                currentSimppvideoBean = bean.getCarsouProgramListBean().getCurrentChannel().getCurrentShowProgram(bean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgramPosition());
                nextSimppvideoBean = bean.getCarsouProgramListBean().getCurrentChannel().getNextShowProgram(bean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgramPosition());
            } else {
                if (bean.getOTTCarsouChannelListBean() == null) {
                    return;
                }

                // getData() and getCurrentChannel() are checked for null before being used
                // here.
                if (bean.getOTTCarsouChannelListBean().getData() == null || bean.getOTTCarsouChannelListBean().getData().getCurrentCategory() == null) {
                    return;
                }
                if (bean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel() == null || bean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean() == null) {
                    return;
                }
                int currentLiveCarouselPosition = bean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean().getData().getCurrentProgramPosition();

                currentSimppvideoBean = bean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getCurrentShowProgram(currentLiveCarouselPosition);

                nextSimppvideoBean = bean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getNextShowProgram(currentLiveCarouselPosition);
            }
            // A null programme leaves the previous text in place rather than clearing it.
            if (currentSimppvideoBean != null) {
                // With showCarouseTime set, the text from TimeUtil.getStrDataHHmm for beginTime
                // and a space are put before the title.
                if (AppConfig.config.showCarouseTime)
                    currentProgramName = TimeUtil.getStrDataHHmm(currentSimppvideoBean.beginTime) + " " + currentSimppvideoBean.title;
                else
                    currentProgramName = currentSimppvideoBean.title;

                currentPlay.setText(currentProgramName);
            }
            if (nextSimppvideoBean != null) {
                if (AppConfig.config.showCarouseTime)
                    nextProgramName = TimeUtil.getStrDataHHmm(nextSimppvideoBean.beginTime) + " " + nextSimppvideoBean.title;
                else
                    nextProgramName = nextSimppvideoBean.title;
                nextPlay.setText(nextProgramName);
            }
            // The channel title is read along the same branch chosen above, whose null checks
            // already passed.
            if (DataConfig.epg_carousel_api) {
                channelTv.setText(bean.getCarsouProgramListBean().getCurrentChannel().getTitle());
                channelName.setText(bean.getCarsouProgramListBean().getCurrentChannel().getTitle());
            } else {
                channelTv.setText(bean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getChannel_title());
                channelName.setText(bean.getOTTCarsouChannelListBean().getData().getCurrentCategory().getCurrentChannel().getChannel_title());
            }
            // channelTv gets the title but is hidden here; the channel and next-programme rows are
            // made visible instead.
            channelTv.setVisibility(View.GONE);
            channelLinear.setVisibility(View.VISIBLE);
            nextGroup.setVisibility(View.VISIBLE);
        } else {
            // Non-carousel data shows only the loading title and hides the channel and
            // next-programme rows.
            currentPlay.setText(info.title);
            channelLinear.setVisibility(View.GONE);
            nextGroup.setVisibility(View.GONE);

        }
    }

    public boolean isPlayInfoshow() {
        // Counts as shown only while attached and the play-info row is visible; attached but
        // hidden returns false.
        if (promptToastView.getParent() != null && playInfo != null && playInfo.getVisibility() == View.VISIBLE)
            return true;
        else
            return false;
    }

    @Override
    public void attach(ViewGroup parentView) {
        if (parentView != null && promptToastView.getParent() == null) {
            parentView.addView(promptToastView);
        }
    }

    @Override
    public void disattach(ViewGroup parentView) {
        if (parentView != null && promptToastView.getParent() != null) {
            // removeViewInLayout detaches the view without requesting a new layout of the parent.
            parentView.removeViewInLayout(promptToastView);
        }
    }

    @Override
    public ViewGroup getParentView() {
        return (ViewGroup) promptToastView.getParent();
    }

    @Override
    public View getview() {
        return promptToastView;
    }

    public void showCarouseHintView() {
        channelTv.setVisibility(View.GONE);

    }

    @Override
    public void reomveSelf() {
        // Detaches from whichever parent currently holds the view; does nothing when it is
        // unattached.
        if(getParentView()!=null)
            disattach(getParentView());
    }
}
