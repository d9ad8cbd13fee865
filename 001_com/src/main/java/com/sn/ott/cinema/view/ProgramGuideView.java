/*
 * Shows a "channel  program" note and hides it SHOW_TIME (five seconds) after the latest show
 * call. Each show cancels any pending hide before posting a new one, so repeated calls restart the
 * timer rather than stacking timers. hide also cancels the timer.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.cinema.utils.DimenUtils;

/**
 * A short note of the channel and program now playing, shown for a few seconds in full screen.
 */
public class ProgramGuideView extends TextView {

    private static final long SHOW_TIME = 5000;

    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ProgramGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(context, 32));
    }

    public void show(ProgramModel program) {
        if (program == null) {
            return;
        }
        // When there is a channel, two spaces separate it from the program title; a null channel
        // leaves only the program title.
        String channel = program.getCategoryTitle() == null ? "" : program.getCategoryTitle() + "  ";
        setText(channel + (program.getContentDisplayTitle() == null ? "" : program.getContentDisplayTitle()));
        setVisibility(VISIBLE);
        // Without this removal an earlier timer could hide the view less than five seconds after
        // this show.
        removeCallbacks(mHideTask);
        postDelayed(mHideTask, SHOW_TIME);
    }

    public void hide() {
        removeCallbacks(mHideTask);
        setVisibility(GONE);
    }
}
