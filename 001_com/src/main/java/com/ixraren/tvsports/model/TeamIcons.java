/*
 * Wraps a map from string keys to TeamInfo. The getter returns the stored map itself, and the
 * setter stores the reference it is given.
 */
package com.ixraren.tvsports.model;

import java.util.Map;

public class TeamIcons {
    Map<String, TeamInfo> teamicons;

    public Map<String, TeamInfo> getTeamicons() {
        return teamicons;
    }

    public void setTeamicons(Map<String, TeamInfo> teamicons) {
        this.teamicons = teamicons;
    }
}
