/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the track groups of the playing media. */
package com.ixraren.xplayer.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray(0);

    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
