/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the tracks selected for playing. */
package com.ixraren.xplayer.trackselection;

public final class TrackSelectionArray {
    public static final TrackSelectionArray EMPTY = new TrackSelectionArray(0);

    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
