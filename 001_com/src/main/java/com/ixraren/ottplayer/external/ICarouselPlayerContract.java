package com.ixraren.ottplayer.external;

import com.ixraren.ottplayer.data.bean.VideoBean;

/**
 * Contract of carousel (loop) play.
 */
public interface ICarouselPlayerContract {

    /**
     * The player view of carousel play: the channel list.
     */
    interface View extends IVodPlayerContract.View {
        boolean isChannelViewShow();

        void showSelectChannel(boolean show);
    }

    /**
     * The play logic of carousel play: switching channels.
     */
    interface IPresenter {
        void onSelectChannel(VideoBean videoBean, String epgId, int channelId);
    }
}
