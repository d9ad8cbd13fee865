/*
 * Reuses the audio-language maker with the text-language property and TEXT type, so it lists
 * subtitle track languages, or the device locales when tracks aren't known.
 */
package com.ixraren.wallpaperplayer.menu;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/** Chooses the preferred subtitle language. */
public class TextLangMenuGroupMaker extends AudioLangMenuGroupMaker {

    public TextLangMenuGroupMaker(PlayInfoForUI info) {
        super(info, PlayPackage.PROP_TEXT_LANG, PlayInfo.TrackInfo.Type.TEXT);
    }
}
