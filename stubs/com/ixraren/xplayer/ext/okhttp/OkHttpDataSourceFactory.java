/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * http data read through an OkHttp client with the given user agent. */
package com.ixraren.xplayer.ext.okhttp;

import com.ixraren.xplayer.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;

public class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Map<String, String> mHeaders;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent) {
        mHeaders = Collections.singletonMap("User-Agent", userAgent);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
