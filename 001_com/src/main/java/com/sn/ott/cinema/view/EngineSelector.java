/*
 * Lists the staff's engines as labels and, when one is picked, switches the CinemaStaff to that
 * engine. A row whose engine value is -1 stands for automatic choice. Picking it turns
 * autoEngineSwitch on and passes the staff's autoEngineValue instead of -1. Labels and the
 * highlighted row are rebuilt from the staff's state each time the row becomes visible, so nothing
 * here caches the list.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixraren.ottplayer.app.DataConfig;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.model.Engine;
import com.sn.ott.cinema.player.CinemaStaff;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the player engine among the staff's engines; "auto" (-1) lets the staff choose.
 */
public class EngineSelector extends CurtainSelector {

    private final LabelAdapter mAdapter;

    public EngineSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new LabelAdapter(context, new OnPick() {
            @Override
            public void onPick(int position) {
                CinemaStaff staff = Cinema.getCinemaStaff();
                Engine engine = staff.engines.get(position);
                staff.autoEngineSwitch = engine.value == -1;
                // Example: picking the -1 row sets the flag and calls
                // changeEngine(staff.autoEngineValue); picking a row with value 3 clears the flag
                // and calls changeEngine(3).
                staff.changeEngine(engine.value == -1 ? staff.autoEngineValue : engine.value);
            }
        });
        setAdapter(mAdapter);
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The null check skips a visibility call that arrives while the constructor is still
        // inside super(), before mAdapter is assigned.
        if (visibility == VISIBLE && mAdapter != null) {
            refresh();
        }
    }

    private void refresh() {
        CinemaStaff staff = Cinema.getCinemaStaff();
        List<String> labels = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < staff.engines.size(); i++) {
            Engine engine = staff.engines.get(i);
            labels.add(engine.name);
            // In auto mode the -1 row is highlighted, otherwise the row equal to
            // DataConfig.getDefaultEngine(); if several match the last wins, and if none match
            // selected stays -1.
            if (staff.autoEngineSwitch ? engine.value == -1 : engine.value == DataConfig.getDefaultEngine()) {
                selected = i;
            }
        }
        mAdapter.setLabels(labels, selected);
    }
}
