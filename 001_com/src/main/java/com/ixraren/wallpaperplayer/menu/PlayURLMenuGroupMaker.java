/*
 * Offers one item per play link of the bound program, titled with the link's quality name or else
 * its 1-based position. The index handling is AudioTrackMenuGroupMaker's, so the current index is
 * read from and written to the player info's PROP_URL_SELECT.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayURL;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/** Chooses one of the play links of the bound program; values are link indexes. */
public class PlayURLMenuGroupMaker extends AudioTrackMenuGroupMaker {

    /**
     * Indexed by Quality ordinal, so the entries must follow the enum's order with one per
     * constant; a higher ordinal throws.
     */
    private static final int[] sQualityNames = { R.string.player_quality_smooth, R.string.player_quality_sd,
            R.string.player_quality_hd, R.string.player_quality_bd, R.string.player_quality_original };

    public PlayURLMenuGroupMaker(PlayInfoForUI info) {
        // null track type: getValues is overridden here, so no track filtering takes place.
        super(info, PlayInfo.PROP_URL_SELECT, null);
    }

    /** The shown name of a quality, null for none. */
    public static String getName(Context context, PlayURL.Quality quality) {
        return quality == null ? null : context.getString(sQualityNames[quality.ordinal()]);
    }

    private PlayURL[] getUrls() {
        return mInfo == null || mInfo.mProgram == null ? null : mInfo.mProgram.getProp(PlayProgram.PROP_PLAY_URLS);
    }

    @Override
    protected Integer[] getValues(Context context) {
        PlayURL[] urls = getUrls();
        if (urls == null) {
            return null;
        }
        // Every link is listed, e.g. three links give 0, 1, 2.
        Integer[] values = new Integer[urls.length];
        for (int i = 0; i < urls.length; i++) {
            values[i] = i;
        }
        return values;
    }

    @Override
    protected String getGroupTitle(Context context) {
        // Uses the quality property's title rather than the URL-select property's.
        return PlayURL.PROP_QUALITY.getTitle();
    }

    @Override
    protected String getTitle(Context context, Integer value) {
        PlayURL[] urls = getUrls();
        String name = urls == null || value >= urls.length ? null
                : getName(context, urls[value].getProp(PlayURL.PROP_QUALITY));
        // Example: a link at index 0 with no known quality is shown as 1.
        return name != null ? name : String.valueOf(value + 1);
    }
}
