/*
 * A plain serializable record with public mutable fields and no checks. The ints start at 0 and
 * the strings at null until assigned.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

/**
 * One marquee ad of a program: its start (seconds), index, image, text and colours, and how long
 * it shows.
 */
public class MarqueeStrategyInfo implements Serializable {
    public int time;
    public int index;
    public int duration;
    public String ImgUrl;
    public String horseFont;
    public String horseFontColor;
    public String horseImgColor;
}
