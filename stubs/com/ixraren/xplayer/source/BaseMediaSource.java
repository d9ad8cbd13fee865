/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * a media source that keeps its listeners and tells them of its loads on their handlers. */
package com.ixraren.xplayer.source;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixraren.xplayer.upstream.DataSource;
import com.ixraren.xplayer.upstream.DataSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseMediaSource implements MediaSource {
    private final List<Handler> mHandlers = new ArrayList<Handler>();
    private final List<MediaSourceEventListener> mListeners = new ArrayList<MediaSourceEventListener>();

    @Override
    public synchronized void addEventListener(Handler handler, MediaSourceEventListener listener) {
        mHandlers.add(handler != null ? handler : new Handler(Looper.getMainLooper()));
        mListeners.add(listener);
    }

    @Override
    public synchronized void removeEventListener(MediaSourceEventListener listener) {
        int i = mListeners.indexOf(listener);
        if (i >= 0) {
            mListeners.remove(i);
            mHandlers.remove(i);
        }
    }

    /** The media this source plays, null for a source of several. */
    public abstract Uri getUri();

    /** The request headers for the media. */
    public Map<String, String> getHeaders() {
        return null;
    }

    /** Whether the media starts again at its end. */
    public boolean isLooping() {
        return false;
    }

    /** Tells the listeners that the media of window windowIndex started (done false) or finished loading. */
    public synchronized void notifyLoad(final int windowIndex, final boolean done) {
        final MediaSource.MediaPeriodId id = new MediaSource.MediaPeriodId(windowIndex);
        final MediaSourceEventListener.LoadEventInfo info = new MediaSourceEventListener.LoadEventInfo(
                new DataSpec(getUri()), android.os.SystemClock.elapsedRealtime());
        final MediaSourceEventListener.MediaLoadData data = new MediaSourceEventListener.MediaLoadData(1, null);
        for (int i = 0; i < mListeners.size(); i++) {
            final MediaSourceEventListener listener = mListeners.get(i);
            mHandlers.get(i).post(new Runnable() {
                @Override
                public void run() {
                    if (done) {
                        listener.onLoadCompleted(windowIndex, id, info, data);
                    } else {
                        listener.onLoadStarted(windowIndex, id, info, data);
                    }
                }
            });
        }
    }

    /** A source of one media at uri, read with the headers of factory. */
    static abstract class UriMediaSource extends BaseMediaSource {
        private final Uri mUri;
        private final DataSource.Factory mFactory;

        UriMediaSource(Uri uri, DataSource.Factory factory) {
            mUri = uri;
            mFactory = factory;
        }

        @Override
        public Uri getUri() {
            return mUri;
        }

        @Override
        public Map<String, String> getHeaders() {
            return mFactory.getHeaders();
        }
    }
}
