/*
 * Lists language codes for a string language property, taking them from the bound program's tracks
 * of one type when track info exists, and from the device's locale list otherwise. Subclasses
 * choose the property and track type, while storing the choice goes through the base class's
 * config path.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;
import android.os.LocaleList;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Chooses the preferred audio language: among the languages of the bound program's tracks, or
 * of the device's locales when none is bound.
 */
public class AudioLangMenuGroupMaker extends PropMenuGroupMaker<String> {
    private final PlayInfo.TrackInfo.Type mType;

    public AudioLangMenuGroupMaker(PlayInfoForUI info) {
        this(info, PlayPackage.PROP_AUDIO_LANG, PlayInfo.TrackInfo.Type.AUDIO);
    }

    protected AudioLangMenuGroupMaker(PlayInfoForUI info, PropConfigurableKey<String> prop, PlayInfo.TrackInfo.Type type) {
        // No fixed value list is given because getValues always builds one.
        super(info, prop, null);
        mType = type;
    }

    @Override
    protected String[] getValues(Context context) {
        // LinkedHashSet drops duplicates and keeps first-seen order, e.g. tracks eng, fre, eng
        // give eng, fre.
        Set<String> langs = new LinkedHashSet<String>();
        PlayInfo.TrackInfo[] tracks = mInfo == null ? null : mInfo.getInfoProp(PlayInfo.PROP_TRACKS);
        if (tracks != null) {
            for (PlayInfo.TrackInfo track : tracks) {
                if (track.getType() == mType) {
                    langs.add(track.getLanguage());
                }
            }
        } else {
            // No track info, because nothing is bound or tracks aren't known yet: offer the
            // device's locales as three-letter ISO codes such as eng.
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            for (int i = 0; i < locales.size(); i++) {
                langs.add(locales.get(i).getISO3Language());
            }
        }
        return langs.toArray(new String[langs.size()]);
    }
}
