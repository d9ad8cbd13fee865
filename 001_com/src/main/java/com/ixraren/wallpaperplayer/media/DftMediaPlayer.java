/*
 * Wraps the platform MediaPlayer so that a source opened with live-shift headers reports positions
 * moved by an offset taken from those headers. It also strips two URL keys and adjusts the URI
 * scheme before the framework opens the source. The nested Factory scores a URI or MIME type for
 * this player and creates the player and its extensions.
 */
package com.ixraren.wallpaperplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import com.ixraren.base.debug.Log;
import com.ixraren.player.media.DefaultMediaExtensions;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.MediaPlayerFactory;

import java.io.IOException;
import java.util.Map;

public class DftMediaPlayer extends MediaPlayer {
    private static final String TAG = "DftMediaPlayer";
    /**
     * Static, so one value is shared by every instance; each setDataSource call resets it to zero
     * before reading the headers.
     */
    private static int mPositionOffset;

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException {
        mPositionOffset = 0;
        // X-SEEK_TO wins over the live pair; for example X-LIVE_TIME 1000 and X-LIVE_CURRENT 1600
        // give an offset of 600. A non-numeric value throws NumberFormatException before the
        // framework call, and the long difference is narrowed to int.
        if (headers != null && "SHIFT_LIVE".equals(headers.get("X-MODE"))) {
            String seekTo = headers.get("X-SEEK_TO");
            if (seekTo != null) {
                Log.d(TAG, "setDataSource live seek to " + seekTo);
                mPositionOffset = Integer.parseInt(seekTo);
            } else {
                String liveTime = headers.get("X-LIVE_TIME");
                String liveCurrent = headers.get("X-LIVE_CURRENT");
                if (liveTime != null && liveCurrent != null) {
                    Log.d(TAG, "setDataSource live base: " + liveTime + ", current: " + liveCurrent);
                    mPositionOffset = (int)(Long.parseLong(liveCurrent) - Long.parseLong(liveTime));
                }
            }
        }
        // Only the headers left after these two URL keys are removed reach super.setDataSource.
        if (headers != null) {
            headers.remove("X-URL");
            headers.remove("X-GST-URL");
        }
        // On API 19 and 20 a file: URI loses its scheme; from API 21 a URI with no scheme gets
        // file, so a file: URI ends as file again and a bare path such as /sdcard/a.mp4 gains it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && "file".equals(uri.getScheme())) {
            uri = uri.buildUpon().scheme(null).build();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && uri.getScheme() == null) {
            uri = uri.buildUpon().scheme("file").build();
        }
        Log.d(TAG, "setDataSource uri=" + uri);
        super.setDataSource(context, uri, headers);
    }

    @Override
    public int getCurrentPosition() {
        int pos = super.getCurrentPosition();
        // Negative positions pass through unchanged; otherwise a raw 200 with an offset of 600
        // reports 800.
        if (pos >= 0) {
            pos += mPositionOffset;
        }
        return pos;
    }

    static class Extensions extends DefaultMediaExtensions {
        Extensions(MediaPlayer player) {
            super(player);
        }
    }

    static class Factory extends MediaPlayerFactory {

        @Override
        public int probe(String uri, String mineType) {
            // A null MIME type with a local, fd or http(s) URI scores 5 and any other URI 1; audio
            // or video MIME types score 5 and every other MIME type 0.
            int quality = 5;
            if (mineType == null) {
                if (uri.startsWith("/") || uri.startsWith("file:/") || uri.startsWith("fd://")
                        || uri.startsWith("http://") || uri.startsWith("https://")) {
                    quality = 5;
                } else {
                    quality = 1;
                }
            } else if (mineType.startsWith("video/") || mineType.startsWith("audio/")) {
                quality = 5;
            } else {
                quality = 0;
            }
            return quality;
        }

        @Override
        public MediaPlayer create() {
            return new DftMediaPlayer();
        }

        @Override
        public MediaExtensions getExtensions(MediaPlayer player) {
            return new Extensions(player);
        }

        @Override
        public String getDisplayName() {
            return "系统播放器";
        }
    }
}
