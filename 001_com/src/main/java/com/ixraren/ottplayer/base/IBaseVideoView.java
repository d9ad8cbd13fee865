/*
 * Gives access to the drawing surface and the view, and controls the logo covers and the floating
 * web ad.
 */
package com.ixraren.ottplayer.base;

import android.view.View;

import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.iplayer.IResizeModeView;

/**
 * The video view a player draws into: its surface, the logo covers and the floating web ad.
 */
public interface IBaseVideoView {
    IResizeModeView getPlayerView();

    View getSelf();

    /**
     * resetSurface and removeSurface act on the same surface that getPlayerView wraps.
     */
    void resetSurface();

    void removeSurface();

    void setLogoCoverData(UpperPlayObj.InnerLogoObj innerLogoObj);

    void setLogoCoverWithId(String id, String identification);

    void getVodInnerLogoUrl(String id);

    void initH5Player(String url);

    void showNatantAd();

    void finishNatantAdPlay();
}
