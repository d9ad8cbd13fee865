/*
 * Gives the OTT carousel list view its own adapter constructor; all binding and state come
 * unchanged from SNFixedFocusRecyclerAdapter.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.content.Context;

import com.ixraren.tvsports.activity.home.OTTFixedFocusRecyclerView;

/**
 * The carousel lists of the OTT data (OTTTripleCourselCollectionView): SNFixedFocusRecyclerAdapter
 * binds both bean families, so this name only takes the OTT list view. ADAPTER_TYPE and the shared
 * refreshing/currentPos are SNFixedFocusRecyclerAdapter's (one carousel list is shown at a time).
 */
public class OTTFixedFocusRecyclerAdapter extends SNFixedFocusRecyclerAdapter {

    /**
     * rv goes to the parent constructor unchanged; only its declared type narrows the view this
     * adapter can be built for.
     */
    public OTTFixedFocusRecyclerAdapter(Context act, OTTFixedFocusRecyclerView rv, int xmlRes) {
        super(act, rv, xmlRes);
    }
}
