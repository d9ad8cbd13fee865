/*
 * Lists play orders for the visit-method property, using the bound package's own list when it
 * gives one and every VisitMethod constant otherwise.
 */
package com.ixraren.wallpaperplayer.menu;

import android.content.Context;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

/** Chooses the play order; a package may narrow the choice with PROP_MENU_VISIT_METHODS. */
public class VisitMethodMenuGroupMaker extends PropMenuGroupMaker<PlayPackage.VisitMethod> {

    public VisitMethodMenuGroupMaker(PlayInfoForUI info) {
        super(info, PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.values());
    }

    @Override
    protected PlayPackage.VisitMethod[] getValues(Context context) {
        PlayPackage.VisitMethod[] values = mInfo == null || mInfo.mPackage == null ? null
                : mInfo.mPackage.getProp(PlayPackage.PROP_MENU_VISIT_METHODS);
        // Falls back when unbound, without a package, or when the package sets no list; an empty
        // package list is kept and shows no group.
        return values != null ? values : super.getValues(context);
    }
}
