/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * playback speed and pitch. */
package com.ixraren.xplayer;

public class PlaybackParameters {
    public final float speed;
    public final float pitch;

    /**
     * No check that speed and pitch are above zero, unlike ExoPlayer 2.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
