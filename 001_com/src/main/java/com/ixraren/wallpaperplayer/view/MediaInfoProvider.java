/*
 * Looks up an audio file's artist and album in MediaStore's external audio table by matching its
 * stored file path. Each call runs one query and always closes the cursor. It returns an immutable
 * MediaInfo holder, or null when no row matches.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/** Reads the artist and album of an audio file from the media store. */
public class MediaInfoProvider {
    private final Context mContext;

    public MediaInfoProvider(Context context) {
        mContext = context;
    }

    public static class MediaInfo {
        private final String mArtist;
        private final String mAlbum;

        MediaInfo(String artist, String album) {
            mArtist = artist;
            mAlbum = album;
        }

        public String getMediaArtist() {
            return mArtist;
        }

        public String getMediaAlbum() {
            return mAlbum;
        }
    }

    /** The info of the file at path, null when the media store does not know it. */
    public MediaInfo getMediaInfo(String path) {
        Cursor cursor = null;
        try {
            // The path is bound as a selection argument against the DATA column, so it must equal
            // the stored path exactly.
            cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM },
                    MediaStore.Audio.Media.DATA + "=?", new String[] { path }, null);
            // A null cursor or an empty result both mean the file is unknown to the store.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Column indexes 0 and 1 follow the projection order above; either value may be null
            // if the store has none.
            return new MediaInfo(cursor.getString(0), cursor.getString(1));
        } finally {
            // Runs on every exit, including the early null return and any exception thrown from
            // the query.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
