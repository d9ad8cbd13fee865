package com.ixraren.tvsports.adapter;

import com.ixraren.tvsports.view.PlayVideoView;

/**
 * Player status callbacks with empty bodies, for screens that override only a few of them.
 */
public class PlayerStatusAdapter extends PlayVideoView.PlayerStatusCallBacks {
}
