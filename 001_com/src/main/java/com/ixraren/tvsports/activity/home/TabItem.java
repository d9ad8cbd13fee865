/*
 * An immutable value for one home navigation tab. All fields are set by the constructor and only
 * read through the getters.
 */
package com.ixraren.tvsports.activity.home;

/**
 * One tab of the home navigation bar: its title, page type and page id, and the pictures shown
 * when it is normal and focused (empty for a text tab).
 */
public class TabItem {
    private final String title;
    private final String type;
    private final String pageId;
    private final String normalImageUrl;
    private final String focusedImageUrl;

    /**
     * Arguments are stored as given, without checks, so null or empty values reach the getters
     * unchanged.
     */
    public TabItem(String title, String type, String pageId, String normalImageUrl, String focusedImageUrl) {
        this.title = title;
        this.type = type;
        this.pageId = pageId;
        this.normalImageUrl = normalImageUrl;
        this.focusedImageUrl = focusedImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPageId() {
        return pageId;
    }

    public String getNormalImageUrl() {
        return normalImageUrl;
    }

    public String getFocusedImageUrl() {
        return focusedImageUrl;
    }
}
