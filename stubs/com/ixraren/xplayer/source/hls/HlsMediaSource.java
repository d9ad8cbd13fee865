/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * an HLS playlist at one uri. */
package com.ixraren.xplayer.source.hls;

import android.net.Uri;

import com.ixraren.xplayer.source.BaseMediaSource;
import com.ixraren.xplayer.upstream.DataSource;

import java.util.Map;

public class HlsMediaSource extends BaseMediaSource {
    private final Uri mUri;
    private final DataSource.Factory mFactory;

    HlsMediaSource(Uri uri, DataSource.Factory factory) {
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

    public static final class Factory {
        private final DataSource.Factory mDataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, mDataSourceFactory);
        }
    }
}
