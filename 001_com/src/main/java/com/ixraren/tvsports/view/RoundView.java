/*
 * Adds nothing to RoundProgressBar except the constructor that layout inflation calls with XML
 * attributes.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round progress view of the stream check screens; draws like RoundProgressBar.
 */
public class RoundView extends RoundProgressBar {

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
