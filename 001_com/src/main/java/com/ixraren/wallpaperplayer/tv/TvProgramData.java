/*
 * Converts a framework EPG Program into a PlayProgram entry. Start time and duration are
 * multiplied by 1000, seconds to milliseconds, matching the Date built in toString.
 */
package com.ixraren.wallpaperplayer.tv;

import com.ixraren.framework.tv.Program;
import com.ixraren.player.core.PlayProgram;

import java.util.Date;

class TvProgramData extends PlayProgram {

    TvProgramData(Program data) {
        setProp(PROP_TITLE, data.getProp(Program.PROP_NAME));
        setProp(PROP_LIVE_TIME, data.getProp(Program.PROP_START_TIME) * 1000);
        setProp(PROP_DURATION, data.getProp(Program.PROP_DURATION) * 1000);
        String desc = data.getProp(Program.PROP_DESCRIPTION);
        if (desc != null) desc = desc.trim();
        // For example, "  " trims to "" and is stored as null, so a blank description never
        // reaches PROP_DESCRIPTION.
        if ("".equals(desc)) desc = null;
        setProp(PROP_DESCRIPTION, desc);
    }

    @Override
    public String toString() {
        return "TvProgramData " + new Date(getProp(PROP_LIVE_TIME)) + " - " + getProp(PROP_TITLE);
    }

}
