/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * makes players. */
package com.ixraren.xplayer;

import android.content.Context;

import com.ixraren.xplayer.trackselection.DefaultTrackSelector;

public class XPlayerFactory {
    public static SimpleXPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleXPlayer(context, trackSelector);
    }
}
