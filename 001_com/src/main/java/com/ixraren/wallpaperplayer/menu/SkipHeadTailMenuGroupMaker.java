/*
 * Offers false then true for the skip-head-and-tail property, titled by PropValue.toString and
 * stored through the base class's config path.
 */
package com.ixraren.wallpaperplayer.menu;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/** Turns skipping of head and tail on or off. */
public class SkipHeadTailMenuGroupMaker extends PropMenuGroupMaker<Boolean> {

    public SkipHeadTailMenuGroupMaker(PlayInfoForUI info) {
        super(info, PlayPackage.PROP_SKIP_HEAD_TAIL, new Boolean[] { false, true });
    }
}
