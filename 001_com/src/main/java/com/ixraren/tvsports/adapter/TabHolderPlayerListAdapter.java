/*
 * The same adapter as PlayerListAdapter2 under another name. The constructor forwards the context
 * and team name unchanged.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;

/**
 * Player list of the lineup tab; lists the two teams' players as PlayerListAdapter2 does.
 */
public class TabHolderPlayerListAdapter extends PlayerListAdapter2 {

    public TabHolderPlayerListAdapter(Context context, String teamName) {
        super(context, teamName);
    }
}
