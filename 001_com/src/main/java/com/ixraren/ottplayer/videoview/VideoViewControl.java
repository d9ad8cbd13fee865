/*
 * The contract BaseVideoView implements: reset or remove the player surface, expose the host view
 * and player view, and accept inner-logo data.
 */
package com.ixraren.ottplayer.videoview;

import android.view.View;

import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.protocols.iplayer.IResizeModeView;

public interface VideoViewControl {

    void resetSurface();

    void removeSurface();

    View getSelf();

    IResizeModeView getPlayerView();

    void getVodInnerLogoUrl(String vid);

    void setLogoCoverWithId(String vid, String url);

    void setLogoCoverData(PPMediaSourceBean.InnerLogoObj data);
}
