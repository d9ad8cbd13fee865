/*
 * Defines a serializable class that holds only string constants naming ad tracking events.
 */
package com.zalnera.android.ad;

import java.io.Serializable;

public class AdMonitor$TrackingEvent implements Serializable
{
    private static final long serialVersionUID = 1L;
    public static final String START = "start";
    /**
     * The completion event uses the string "end", not a value matching the constant's name.
     */
    public static final String COMPLETE = "end";
    public static final String CLICK = "click";

}
