/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the windows a player plays, one per source of its concatenated source. */
package com.ixraren.xplayer;

public class Timeline {
    private final int mWindowCount;

    public Timeline(int windowCount) {
        mWindowCount = windowCount;
    }

    public int getWindowCount() {
        return mWindowCount;
    }
}
