/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the container formats progressive media may have; the platform decoder reads them all. */
package com.ixraren.xplayer.extractor;

public class DefaultExtractorsFactory {
}
