/*
 * Downloads a URL into a file, either blocking through download or by posting that call to the
 * WorkThread handler and passing its boolean result to a listener. Data is streamed into a
 * temporary file next to the target and only then moved over it, so a failure while streaming
 * deletes the temporary file and leaves the target untouched.
 */
package com.ixraren.base.util.network;

import com.ixraren.base.debug.Log;
import com.ixraren.base.util.thread.WorkThread;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HttpHelper {

    private static final String TAG = "HttpHelper";
    
    public interface OnDownloadListener {
        public void onDownload(boolean success);
    }

    public static boolean download(String uri, File file) {
        boolean ok = false;
        InputStream input = null;
        OutputStream output = null;
        File temp = null;

        try {
            URL url = new URL(uri);
            input = new BufferedInputStream(url.openStream(), 8192);

            // The temporary file goes in the target's directory; a target with no parent path
            // makes getParentFile return null, which places it in the default temp directory.
            temp = File.createTempFile("xxx", "yyy", file.getParentFile());

            output = new FileOutputStream(temp);

            byte data[] = new byte[2048];
            // read returns -1 at end of stream, which ends the loop.
            for (int count = input.read(data); count >= 0; count = input.read(data)) {
                output.write(data, 0, count);
            }

            // Closed before the move so the temporary file is complete; closing them again in
            // finally has no effect on already-closed streams.
            output.close();
            input.close();

            file.delete();
            temp.renameTo(file);
            ok = true;
        } catch (Exception e) {
            Log.w(TAG, "download", e);
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            // Only a failed run removes the temporary file; on success it has already become the
            // target.
            if (!ok && temp != null) {
                temp.delete();
            }
        }

        return ok;
    }

    /**
     * Close errors are logged and swallowed so they cannot change the download result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                Log.w(TAG, "close", e);
            }
        }
    }

    /**
     * The listener runs on the thread behind WorkThread's handler, not on the caller's thread; a
     * null listener just discards the result.
     */
    public static void downloadAsync(final String uri, final File file, final OnDownloadListener listener) {
        WorkThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean success = download(uri, file);
                if (listener != null) {
                    listener.onDownload(success);
                }
            }
        });
    }
}
