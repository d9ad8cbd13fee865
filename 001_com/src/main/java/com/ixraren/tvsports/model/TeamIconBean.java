/*
 * Holds a team's name and two icon urls. The class applies no preference between them, so a caller
 * wanting pc_icon first must fall back to icon itself when pc_icon is null or empty.
 */
package com.ixraren.tvsports.model;

/**
 * A team's name and icons (pc_icon preferred over icon).
 */
public class TeamIconBean {
    private String name;
    private String icon;
    private String pc_icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPc_icon() {
        return pc_icon;
    }
}
