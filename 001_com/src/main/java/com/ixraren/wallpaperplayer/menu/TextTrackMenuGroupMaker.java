/*
 * Reuses the audio-track maker with the text-track info property and TEXT type, listing subtitle
 * positions in the program's track array.
 */
package com.ixraren.wallpaperplayer.menu;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/** Chooses one of the subtitle tracks of the bound program. */
public class TextTrackMenuGroupMaker extends AudioTrackMenuGroupMaker {

    public TextTrackMenuGroupMaker(PlayInfoForUI info) {
        super(info, PlayInfo.PROP_TEXT_TRACK, PlayInfo.TrackInfo.Type.TEXT);
    }
}
