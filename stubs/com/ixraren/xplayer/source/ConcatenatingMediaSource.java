/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the sources a player plays one after another, one window each. */
package com.ixraren.xplayer.source;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ConcatenatingMediaSource extends BaseMediaSource {
    private final List<BaseMediaSource> mSources = new ArrayList<BaseMediaSource>();

    public ConcatenatingMediaSource() {
    }

    public ConcatenatingMediaSource(boolean isAtomic, MediaSource... sources) {
        for (MediaSource source : sources) {
            mSources.add((BaseMediaSource) source);
        }
    }

    public synchronized int getSize() {
        return mSources.size();
    }

    public synchronized BaseMediaSource getMediaSource(int index) {
        return index >= 0 && index < mSources.size() ? mSources.get(index) : null;
    }

    public synchronized int indexOf(MediaSource source) {
        return mSources.indexOf(source);
    }

    public synchronized void addMediaSource(MediaSource source) {
        mSources.add((BaseMediaSource) source);
    }

    /** Throws IllegalArgumentException for an index out of range. */
    public synchronized void removeMediaSource(int index) {
        if (index < 0 || index >= mSources.size()) {
            throw new IllegalArgumentException("index " + index + " of " + mSources.size());
        }
        mSources.remove(index);
    }

    public synchronized void clear() {
        mSources.clear();
    }

    @Override
    public Uri getUri() {
        return null;
    }
}
