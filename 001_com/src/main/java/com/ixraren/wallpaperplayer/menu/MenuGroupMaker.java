/*
 * Sets the request and reply between the menu and each group maker: the menu calls makeMenuGroup,
 * waits for onMade, and sends a later choice back to the same maker as an index into the group it
 * received.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;

import com.ixraren.player.menu.MenuGroup;

/**
 * Makes one group of the player menu and runs the commands of its items. A maker may answer at
 * once or later, from any thread, through its OnMadeListener.
 */
public abstract class MenuGroupMaker {

    /**
     * The maker argument lets one listener serve several makers.
     */
    public interface OnMadeListener {
        /** group is null when the maker has no menu to show now. */
        void onMade(MenuGroupMaker maker, MenuGroup group);
    }

    /**
     * Makes the group and hands it to listener. With hasDefMenu a group of a single item is shown
     * too; without it only a real choice (two items or more) is.
     */
    public abstract void makeMenuGroup(Context context, OnMadeListener listener, boolean hasDefMenu);

    /** Runs the item at index of the group made last. */
    public abstract void doCommand(int index);
}
