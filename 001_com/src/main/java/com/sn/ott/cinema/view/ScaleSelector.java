/*
 * Offers two picture sizes, with row 0 the original ratio and row 1 full screen. The picked row
 * index goes straight to CinemaStaff.changeScale. The labels are rebuilt each time the row becomes
 * visible, and row 1 is selected only when the staff's resize mode is RESIZE_MODE_FULL_FILL.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.protocols.iplayer.ResizeMode;
import com.sn.ott.cinema.Cinema;

import java.util.Arrays;

/**
 * Picks the picture size: 0 the video's own ratio, 1 fill the screen.
 */
public class ScaleSelector extends CurtainSelector {

    private final LabelAdapter mAdapter;

    public ScaleSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new LabelAdapter(context, new OnPick() {
            @Override
            public void onPick(int position) {
                Cinema.getCinemaStaff().changeScale(position);
            }
        });
        setAdapter(mAdapter);
    }

    /**
     * The engine row sits above this one: up goes there.
     */
    public void setEngineSelector(EngineSelector engineSelector) {
        // A view without an id can't be named as a focus target, so no link is made; setting the
        // id later doesn't add one.
        if (engineSelector.getId() != View.NO_ID) {
            setNextFocusUpId(engineSelector.getId());
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // mAdapter can be null only for a call made before the constructor assigns it.
        if (visibility == VISIBLE && mAdapter != null) {
            // Any resize mode other than full fill shows row 0 as selected.
            int selected = Cinema.getCinemaStaff().getResizeMode() == ResizeMode.RESIZE_MODE_FULL_FILL ? 1 : 0;
            mAdapter.setLabels(Arrays.asList("原始比例", "全屏"), selected);
        }
    }
}
