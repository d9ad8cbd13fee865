/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * selection that follows the bandwidth; the platform decoder adapts HLS streams itself. */
package com.ixraren.xplayer.trackselection;

public class AdaptiveTrackSelection {

    public static final class Factory {
    }
}
