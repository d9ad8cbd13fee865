/*
 * A TextView for lyric text that adds only a way to clear what it shows.
 */
package com.ixraren.wallpaperplayer.widget.lrc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the lyric lines of the playing song. */
public class LrcView extends TextView {

    public LrcView(Context context) {
        super(context);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the lyrics shown. */
    public void reset() {
        // A null text leaves the view empty.
        setText(null);
    }
}
