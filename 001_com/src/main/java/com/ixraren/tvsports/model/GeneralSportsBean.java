/*
 * Abstract contract exposing a play id, title, subtitle, image URL, full-match and pay flags, and
 * a pay badge text for a sports item.
 */
package com.ixraren.tvsports.model;

/**
 * Common base for sports beans.
 */
public abstract class GeneralSportsBean {
    public abstract String getGeneralPlayId();
    public abstract String getGeneralTitle();
    public abstract String getGeneralSubTitle();
    public abstract String getGeneralImageUrl();
    public abstract boolean isFullMatch();
    public abstract boolean isPay();
    public abstract String getPayBadge();

}
