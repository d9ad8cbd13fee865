/*
 * Asks MediaScannerConnection to scan a single path and forwards the result to an optional Handler
 * as a MSG_SCAN_COMPLETED message. The scanner's callback does nothing but post that message, so
 * the handler's looper decides where the result is handled.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

/**
 * Has the media store scan one file and tells a handler when done: message what 3000, obj the
 * content Uri of the file (null when it was not added).
 */
public class MediaScanner {
    public static final int MSG_SCAN_COMPLETED = 3000;

    private final Context mContext;

    public MediaScanner(Context context) {
        mContext = context;
    }

    public void scanFile(String path, String mimeType, final Handler handler) {
        MediaScannerConnection.scanFile(mContext, new String[] { path },
                mimeType == null ? null : new String[] { mimeType },
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // With no handler, the scan still runs but its result is dropped.
                        if (handler != null) {
                            handler.obtainMessage(MSG_SCAN_COMPLETED, uri).sendToTarget();
                        }
                    }
                });
    }
}
