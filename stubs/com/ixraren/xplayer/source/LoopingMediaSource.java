/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * a source played again and again. */
package com.ixraren.xplayer.source;

import android.net.Uri;

import java.util.Map;

public class LoopingMediaSource extends BaseMediaSource {
    private final BaseMediaSource mSource;

    public LoopingMediaSource(BaseMediaSource source) {
        mSource = source;
    }

    @Override
    public Uri getUri() {
        return mSource.getUri();
    }

    @Override
    public Map<String, String> getHeaders() {
        return mSource.getHeaders();
    }

    @Override
    public boolean isLooping() {
        return true;
    }
}
