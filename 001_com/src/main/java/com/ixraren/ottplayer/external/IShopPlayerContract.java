package com.ixraren.ottplayer.external;

import com.ixraren.ottplayer.base.ILiveVideoView;

/**
 * 设计一个点播、直播播放器的 View层 的顶层接口
 * 直播 require 的功能和 点播 require 的功能存在差异。
 * 比如说点播的时候需要拖动进度条，但直播不需要。
 */
public interface IShopPlayerContract {


    /**
     * The seek callbacks exist only here because on-demand playback can seek and live playback
     * cannot.
     */
    interface VodView extends ILiveVideoView {
        void onPreUserSeek(boolean canSeek);

        void onAfterUserSeek(boolean canSeek, boolean seekResult);
    }

    interface LiveView extends ILiveVideoView {
        boolean isChannelViewShow();

        //展示和隐藏 选台 UI
        void showSelectChannel(boolean show);
    }

}
