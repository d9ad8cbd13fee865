package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

/**
 * Third-party monitor URLs of an ad: sent when it starts, ends and is clicked.
 */
public class AdMonitor implements Serializable {
    public String start;
    public String end;
    public String click;
}
