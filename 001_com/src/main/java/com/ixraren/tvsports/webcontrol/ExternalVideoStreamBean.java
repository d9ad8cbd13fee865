/*
 * Fields have getters but no setters or constructor, so only reflection can fill them; otherwise
 * they stay null.
 */
package com.ixraren.tvsports.webcontrol;

import com.ixraren.tvsports.model.IUnconfusable;

/**
 * One external stream of a web control command ("streams"): its address and title.
 */
public class ExternalVideoStreamBean implements IUnconfusable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
