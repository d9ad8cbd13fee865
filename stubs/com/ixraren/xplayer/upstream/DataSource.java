/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * where media data is read from. */
package com.ixraren.xplayer.upstream;

import java.util.Map;

public interface DataSource {

    /** Makes the data sources of media sources; here it names the user agent and headers. */
    interface Factory {
        Map<String, String> getHeaders();
    }
}
