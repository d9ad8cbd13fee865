/*
 * Lists every Quality constant for the link quality property, stored through the base class's
 * config path and titled with the same names the link menu uses.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;

import com.ixraren.player.core.PlayURL;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/** Chooses the preferred quality of the play links. */
public class QualityMenuGroupMaker extends PropMenuGroupMaker<PlayURL.Quality> {

    public QualityMenuGroupMaker(PlayInfoForUI info) {
        super(info, PlayURL.PROP_QUALITY, PlayURL.Quality.values());
    }

    @Override
    protected String getTitle(Context context, PlayURL.Quality value) {
        return PlayURLMenuGroupMaker.getName(context, value);
    }
}
