/*
 * A plain serializable holder of three public monitor url strings, read and written directly with
 * no logic.
 */
package com.zalnera.android.ad;

import java.io.Serializable;

/**
 * One ad's third-party monitor urls, called when it starts, ends and is clicked.
 */
public class AdMonitor implements Serializable {

    private static final long serialVersionUID = 1L;

    public String start;
    public String end;
    public String click;
}
