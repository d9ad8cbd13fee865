/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * progressive media (mp4, ts, ...) at one uri. */
package com.ixraren.xplayer.source;

import android.net.Uri;

import com.ixraren.xplayer.extractor.DefaultExtractorsFactory;
import com.ixraren.xplayer.upstream.DataSource;

public class ExtractorMediaSource extends BaseMediaSource.UriMediaSource {

    ExtractorMediaSource(Uri uri, DataSource.Factory factory) {
        super(uri, factory);
    }

    public static final class Factory {
        private final DataSource.Factory mDataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, mDataSourceFactory);
        }
    }
}
