/*
 * Lists zoom modes for the zoom-mode property, using the bound package's own list when it gives
 * one and every ZoomMode constant otherwise.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/** Chooses the zoom mode; a package may narrow the choice with PROP_MENU_ZOOM_MODES. */
public class ZoomModeMenuGroupMaker extends PropMenuGroupMaker<PlayPackage.ZoomMode> {

    public ZoomModeMenuGroupMaker(PlayInfoForUI info) {
        super(info, PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.values());
    }

    @Override
    protected PlayPackage.ZoomMode[] getValues(Context context) {
        PlayPackage.ZoomMode[] values = mInfo == null || mInfo.mPackage == null ? null
                : mInfo.mPackage.getProp(PlayPackage.PROP_MENU_ZOOM_MODES);
        // Falls back when unbound, without a package, or when the package sets no list; an empty
        // package list is kept and shows no group.
        return values != null ? values : super.getValues(context);
    }
}
