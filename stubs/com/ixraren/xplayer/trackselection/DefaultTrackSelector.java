/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * picks the tracks to play with its selection factory. */
package com.ixraren.xplayer.trackselection;

public class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory mFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
        mFactory = factory;
    }
}
