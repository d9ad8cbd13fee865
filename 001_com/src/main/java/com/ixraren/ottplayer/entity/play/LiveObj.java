package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;

/**
 * The live window of a channel, as the play XML gives it (start and end attributes).
 */
public class LiveObj implements Serializable {
    private static final long serialVersionUID = 1L;
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
