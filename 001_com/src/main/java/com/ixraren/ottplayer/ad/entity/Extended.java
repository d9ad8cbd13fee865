/*
 * Three public strings with no behaviour; each stays null until code assigns it directly.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

/**
 * SDK details of an ad: the SDK's name, its ad id and its monitor.
 */
public class Extended implements Serializable {
    public String SDKname;
    public String SDKadid;
    public String SDKmonitor;
}
