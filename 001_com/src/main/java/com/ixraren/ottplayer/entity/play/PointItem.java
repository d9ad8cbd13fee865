/*
 * A mutable bean with no checks: type and title stay null and time stays 0 until set, and the
 * setters accept any value, negative times included.
 */
package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;

/**
 * One marked point of a video (type, time in seconds, title).
 */
public class PointItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private int time;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
