package com.ixraren.ottplayer.player.impl;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixraren.ottplayer.base.BaseVideoView;
import com.ixraren.ottplayer.base.IBaseVideoView;
import com.ixraren.ottplayer.base.IStandardBaseViewWrapper;
import com.ixraren.ottplayer.player.control.PlayerManagerImp;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.ThirdObserManager;

import java.util.HashMap;
import java.util.List;

/**
 * The player manager OTTPlayerManager creates for each player view: PlayerManagerImp with the calls
 * of the app-facing API (player view wrapper, third-party modules, episode lists, volume, speed).
 */
public class DefaultPlayerManager extends PlayerManagerImp {

    @Override
    public boolean initVideoView(Context context, int playerType, IPlayer player, IStandardBaseViewWrapper view,
                                 ThirdObserManager manager) {
        View surface = view == null ? null : view.getSurfaceView();
        // the standard UI's surface is a BaseVideoView around the SurfaceView
        SurfaceHolder holder = surface instanceof SurfaceView ? ((SurfaceView) surface).getHolder()
                : surface instanceof BaseVideoView ? ((BaseVideoView) surface).getHolder() : null;
        boolean result = initVideoView(context, holder, playerType, player, Constants.SceneType.NORMAL, view);
        if (manager != null && controller != null) {
            controller.addObserver(manager);
            manager.addObserver(controller);
        }
        return result;
    }

    @Override
    public void release(IPlayer.StopType stopType) {
        release();
    }

    @Override
    public void onResume() {
        resume();
    }

    /**
     * Plays the episodes given, from the first.
     */
    @Override
    public void play(HashMap<String, String> playMap, List<SimpleVideoBean> videoBeans) throws PlayErrorException {
        ListVideoBean listVideoBean = new ListVideoBean();
        listVideoBean.list = videoBeans;
        play(playMap, listVideoBean, 0);
    }

    /**
     * Binds the player to the view's surface.
     */
    @Override
    public void setBaseVideoView(IBaseVideoView baseVideoView) {
        if (controller != null && controller.mPlayer != null && baseVideoView != null) {
            controller.mPlayer.bindSurfaceView(baseVideoView.getPlayerView());
        }
    }

    @Override
    public void setVolume(float volume) {
        if (controller != null && controller.mPlayer != null) {
            controller.mPlayer.setVolume(volume);
        }
    }

    @Override
    public boolean setPlaybackParameters(float speedRate) {
        if (controller != null && controller.mPlayer != null) {
            controller.mPlayer.setPlaybackSpeed(speedRate);
            return true;
        }
        return false;
    }
}
