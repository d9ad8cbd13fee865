/*
 * Shows a fixed Chinese prompt, followed by the upcoming program's title when one is known.
 * refresh passes only CinemaProgram instances to showTitle; other program types leave the text
 * unchanged.
 */
package com.sn.ott.cinema.view;

import android.content.Context;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.sn.ott.cinema.model.CinemaProgram;

/**
 * Shown while a program loads: its title.
 */
public class ProgramTipsView extends TipTextView {

    private String mTitle = "";

    public ProgramTipsView(Context context) {
        super(context);
    }

    public void showTitle(CinemaProgram program) {
        mTitle = program != null && program.getTitle() != null ? program.getTitle() : "";
        // An empty title shows the prompt alone; otherwise the prompt, a full-width colon, then
        // the title.
        setText(mTitle.isEmpty() ? "即将播放" : "即将播放：" + mTitle);
    }

    /**
     * Shows the title of the program the player is now loading, when it is a cinema program.
     */
    public void refresh(MediaPlayInfo mediaPlayInfo) {
        if (mediaPlayInfo != null && mediaPlayInfo.program instanceof CinemaProgram) {
            showTitle((CinemaProgram) mediaPlayInfo.program);
        }
    }
}
