/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * data from files, content and http, read with the given user agent. */
package com.ixraren.xplayer.upstream;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final Map<String, String> mHeaders;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        mHeaders = Collections.singletonMap("User-Agent", userAgent);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
