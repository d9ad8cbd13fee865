/*
 * Adapts the standard UI's focus and selection listener interfaces onto the base fixed-focus
 * adapter, which expects its own listener types from the ui.Interface package. Each setter wraps
 * the given listener in an anonymous base-type listener that forwards every call. Passing null
 * clears the base listener instead of wrapping it.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.content.Context;
import android.view.View;

import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;

import java.util.List;

/**
 * The fixed-focus list adapter of the standard UI: the adapter of widget.springlistview, taking
 * the standard UI's listeners (a selection also tells the adapter type, as its ordinal).
 */
public class FixedFocusRecyclerAdapter extends com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerAdapter {

    public FixedFocusRecyclerAdapter(Context act, FixedFocusRecyclerView rv, int xmlRes) {
        super(act, rv, xmlRes);
    }

    public void setOnItemFocusListener(final OnListItemFocusedListener lis) {
        super.setOnItemFocusListener(lis == null ? null : new com.ixraren.ottplayer.ui.Interface.OnListItemFocusedListener() {
            @Override
            public void onItemFocused(int position, Object selectedData, List grids) {
                lis.onItemFocused(position, selectedData, grids);
            }
        });
    }

    public void setOnItemSelectedListener(final OnListItemSelectedListener lis) {
        super.setOnItemSelectedListener(lis == null ? null : new com.ixraren.ottplayer.ui.Interface.OnListItemSelectedListener() {
            @Override
            public void onItemSelected(int position, List datas) {
                // The adapter type is read when the selection happens, not when the listener is
                // set, and is sent as -1 when no type is set.
                lis.onItemSelected(position, datas, getType() == null ? -1 : getType().ordinal());
            }
        });
    }
}
