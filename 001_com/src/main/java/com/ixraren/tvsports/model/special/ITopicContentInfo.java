/*
 * Common read-only view of a topic entry, so callers can show an id, title, image, channel and pay
 * flag without knowing the concrete bean behind it.
 */
package com.ixraren.tvsports.model.special;

public interface ITopicContentInfo {
    public String getId();
    public String getType();
    public String getTitle();
    public String getImgUrl();
    public String getChannelId();
    public boolean getPay();
}
