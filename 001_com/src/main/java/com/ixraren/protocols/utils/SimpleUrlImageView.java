/*
 * Exposes the image view of com.ixraren.ottplayer.utils under this package. All three constructors
 * pass their arguments straight to the parent, so all behavior is inherited.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view that loads its picture from a URL; the SDK's SimpleUrlImageView under this package's name.
 */
public class SimpleUrlImageView extends com.ixraren.ottplayer.utils.SimpleUrlImageView {
    public SimpleUrlImageView(Context context) {
        super(context);
    }

    public SimpleUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
