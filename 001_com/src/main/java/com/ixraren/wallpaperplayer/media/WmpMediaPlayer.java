/*
 * Wraps playback in a MediaPlayer that hands each IPlayTask to the shared PlayTaskManager and does
 * not decode media itself. A nested factory lets a player-selection mechanism pick this player.
 * Its probe returns 0 when the request headers carry the "X-PLAY_STACK" value "wmp" and 1
 * otherwise. create builds a new WmpMediaPlayer, and getExtensions wraps any player in the default
 * extension set. The player gives its parent a BasePlayer whose play and remove calls both route
 * to the PlayTaskManager singleton.
 */
package com.ixraren.wallpaperplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixraren.base.debug.Log;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.WallpaperMediaPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.media.DefaultMediaExtensions;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.MediaPlayerFactory;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;

import java.io.IOException;
import java.util.Map;

public class WmpMediaPlayer extends WallpaperMediaPlayer {
    static class Factory extends MediaPlayerFactory {
        /**
         * Kept only to build players in create; the same context is reused for every player this
         * factory makes.
         */
        private Context mContext;

        Factory(Context context) {
            mContext = context;
        }

        @Override
        public MediaPlayer create() {
            return new WmpMediaPlayer(mContext);
        }

        @Override
        public int probe(String path, Map<String, String> headers) {
            // The headers map must not be null, since get is called on it directly; a missing key
            // yields null and therefore 1.
            return PLAY_STACK.equals(headers.get("X-PLAY_STACK")) ? 0 : 1;
        }

        @Override
        public MediaExtensions getExtensions(MediaPlayer player) {
            return new Extensions(player);
        }

        @Override
        public String getDisplayName() {
            return "虚拟播放器";
        }
    }

    static class Extensions extends DefaultMediaExtensions {
        Extensions(MediaPlayer player) {
            super(player);
        }
    }

    private static final String TAG = "WmpMediaPlayer";
    /**
     * Shared by probe and by the player's config, so the header value the factory matches is the
     * same one the player stamps on its BasePlayer.
     */
    private static final String PLAY_STACK = "wmp";

    public WmpMediaPlayer(Context context) {
        super(new BasePlayer(context) {
            {
                // Runs as the anonymous BasePlayer is built, before it reaches the
                // WallpaperMediaPlayer constructor, so the play-stack setting is present from the
                // start.
                setPlayerConfig(PlayPackage.PROP_PLAY_STACK, PLAY_STACK);
            }

            @Override
            protected ITaskPlayer play(IPlayTask task) {
                // Returns whatever ITaskPlayer the manager creates for the task; the player adds
                // no state of its own.
                return PlayTaskManager.getInstance().addTask(task);
            }

            @Override
            protected boolean remove(IPlayTask task) {
                // Removal result comes straight from the manager.
                return PlayTaskManager.getInstance().removeTask(task);
            }
        });
    }

    @Override
    public void setDataSource(Context context, Uri path, Map<String, String> headers) throws IOException {
        Log.d(TAG, "setDataSource" + path);
        super.setDataSource(context, path, headers);
    }
}
