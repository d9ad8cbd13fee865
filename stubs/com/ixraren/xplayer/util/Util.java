/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * content type of a uri or file extension: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other. */
package com.ixraren.xplayer.util;

import android.net.Uri;

public final class Util {

    public static int inferContentType(Uri uri) {
        String path = uri.getLastPathSegment();
        return path == null ? 3 : inferContentType(path);
    }

    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(java.util.Locale.US);
        if (name.endsWith(".mpd")) {
            return 0;
        } else if (name.endsWith(".ism") || name.endsWith(".isml") || name.matches(".*\\.ism(l)?/manifest(\\(.+\\))?")) {
            return 1;
        } else if (name.endsWith(".m3u8")) {
            return 2;
        }
        return 3;
    }
}
