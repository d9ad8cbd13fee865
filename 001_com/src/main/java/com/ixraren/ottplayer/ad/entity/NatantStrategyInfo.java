/*
 * A plain serializable record. The time and duration start at 0 and url at null until assigned.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

/**
 * One floating (natant) ad of a program: its start (seconds), its page and how long it shows.
 */
public class NatantStrategyInfo implements Serializable {
    public int time;
    public String url;
    public int duration;
}
