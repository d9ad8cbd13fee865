/*
 * Extends MarqueeTextView without adding any behavior of its own; each of its three constructors
 * passes its arguments unchanged to the matching MarqueeTextView constructor.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.util.AttributeSet;

public class AutoMarqueeTextView extends MarqueeTextView {

    public AutoMarqueeTextView(Context context) {
        super(context);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
