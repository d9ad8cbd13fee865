/*
 * An immutable event naming the home carousel's new type, category and channel. Build it with
 * create.
 */
package com.ixraren.tvsports.activity.home;

/**
 * Posted when the carousel that plays on the home page changes: its type, category and channel.
 */
public class CarouselChangeEvent {

    public final int type;
    public final String categoryId;
    public final String channelId;

    /**
     * Protected, so subclasses can add fields while other callers go through create.
     */
    protected CarouselChangeEvent(int type, String categoryId, String channelId) {
        this.type = type;
        this.categoryId = categoryId;
        this.channelId = channelId;
    }

    public static CarouselChangeEvent create(int type, String categoryId, String channelId) {
        return new CarouselChangeEvent(type, categoryId, channelId);
    }
}
