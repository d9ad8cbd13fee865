/*
 * A plain holder of public, mutable strings, all set in one constructor. Nothing checks or
 * converts them, so isPay stays a string and null or empty values pass through as given.
 */
package com.ixraren.tvsports.detail;

/**
 * One video of a highlight, recommendation or topic list: its picture, title, pay badge, pay
 * flag ("1" paid), video id and badge or pay text.
 */
public class HighlightItem {
    public String picUrl;
    public String title;
    public String icon;
    public String isPay;
    public String videoId;
    public String iconUrl;

    public HighlightItem(String picUrl, String title, String icon, String isPay, String videoId, String iconUrl) {
        this.picUrl = picUrl;
        this.title = title;
        this.icon = icon;
        this.isPay = isPay;
        this.videoId = videoId;
        this.iconUrl = iconUrl;
    }
}
