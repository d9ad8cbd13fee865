/*
 * Pairs a team name with a thumbnail URL. toString renders both, for example TeamInfo [name=A,
 * thumbUrl=u].
 */
package com.ixraren.tvsports.model;

public class TeamInfo {
    public String name;
    public String thumbUrl;

    public TeamInfo(String name, String thumbUrl) {
        this.name = name;
        this.thumbUrl = thumbUrl;
    }

    public String toString() {
        return "TeamInfo [name=" + name + ", thumbUrl=" + thumbUrl
                + "]";
    }
}
