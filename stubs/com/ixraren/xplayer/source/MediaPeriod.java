/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the media of one window, ready to decode. */
package com.ixraren.xplayer.source;

public interface MediaPeriod {
}
