/*
 * Holds one commentator of a parallel broadcast section: display name, avatar and cp, all read
 * through getters only.
 */
package com.ixraren.tvsports.model.parallel;

/**
 * A commentator of a parallel section.
 */
public class Commentator {
    private String name;
    private String avatar;
    private String cp;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCp() {
        return cp;
    }
}
