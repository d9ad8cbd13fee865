/*
 * Lists positions in the bound program's track array instead of languages: getValues keeps the
 * indexes of tracks of the wanted type, and each item is titled with that track's language. Unlike
 * the base class, the current value is read from the player info and a choice is sent to the
 * player with setInfo, so a bound PlayInfoForUI is needed.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

import java.util.ArrayList;
import java.util.List;

/** Chooses one of the audio tracks of the bound program; values are track indexes. */
public class AudioTrackMenuGroupMaker extends PropMenuGroupMaker<Integer> {
    private final PlayInfo.TrackInfo.Type mType;

    public AudioTrackMenuGroupMaker(PlayInfoForUI info) {
        this(info, PlayInfo.PROP_AUDIO_TRACK, PlayInfo.TrackInfo.Type.AUDIO);
    }

    protected AudioTrackMenuGroupMaker(PlayInfoForUI info, PropConfigurableKey<Integer> prop, PlayInfo.TrackInfo.Type type) {
        // No fixed value list, as getValues always builds one.
        super(info, prop, null);
        mType = type;
    }

    private PlayInfo.TrackInfo[] getTracks() {
        return mInfo == null ? null : mInfo.getInfoProp(PlayInfo.PROP_TRACKS);
    }

    @Override
    protected Integer[] getValues(Context context) {
        PlayInfo.TrackInfo[] tracks = getTracks();
        if (tracks == null) {
            // null makes makeMenuGroup show no group.
            return null;
        }
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getType() == mType) {
                // Indexes into the full array are kept, e.g. tracks video, audio, text, audio give
                // 1 and 3 for AUDIO.
                indexes.add(i);
            }
        }
        return indexes.toArray(new Integer[indexes.size()]);
    }

    @Override
    protected String getTitle(Context context, Integer value) {
        PlayInfo.TrackInfo[] tracks = getTracks();
        // Falls back to the bare number when tracks are gone or the index is past their end.
        return tracks == null || value >= tracks.length ? String.valueOf(value) : tracks[value].getLanguage();
    }

    @Override
    protected Integer getValue() {
        // Reads the info property, not the player config; mInfo must not be null here.
        return mInfo.getInfoProp(getProp());
    }

    @Override
    protected boolean setValue(Integer value) {
        // False when there is no player; the key is cast back to configurable because getProp
        // returns a PropKey.
        return mInfo.mPlayer != null && mInfo.mPlayer.setInfo((PropConfigurableKey<Integer>) getProp(), value);
    }
}
