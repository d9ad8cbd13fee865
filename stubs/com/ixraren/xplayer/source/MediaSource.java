/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * a source of media, with listeners of its loading. */
package com.ixraren.xplayer.source;

import android.os.Handler;

public interface MediaSource {

    /** Names the period of a window. */
    final class MediaPeriodId {
        public final int windowIndex;

        public MediaPeriodId(int windowIndex) {
            this.windowIndex = windowIndex;
        }
    }

    void addEventListener(Handler handler, MediaSourceEventListener listener);

    void removeEventListener(MediaSourceEventListener listener);
}
