/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * how a seek picks its position. */
package com.ixraren.xplayer;

public class SeekParameters {
    public static final SeekParameters EXACT = new SeekParameters(false);
    public static final SeekParameters CLOSEST_SYNC = new SeekParameters(true);

    public final boolean toSync;

    private SeekParameters(boolean toSync) {
        this.toSync = toSync;
    }
}
