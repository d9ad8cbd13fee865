/*
 * Posts a form map asynchronously through UrlFetcher after turning each value that starts with
 * @ZIP into a reference to a zip archive. The zip is built synchronously, either from one file or
 * from a pattern walk of a directory. The value is then rewritten to "@" plus the archive path,
 * and the archives are deleted once the post finishes, whatever the outcome. A "@ZIP-" value also
 * deletes its source files after zipping.
 */
package com.ixraren.base.debug;

import com.ixraren.base.util.network.UrlBuilder;
import com.ixraren.base.util.network.UrlFetcher;
import com.ixraren.base.util.system.Files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Reporter {
    private static final String TAG = "Reporter";
    private static final int BUFFER_SIZE = 4096;

    private String mUri;
    private Object[] mContexts;

    public Reporter(String uri, Object[] contexts) {
        mUri = uri;
        mContexts = contexts;
    }

    public <T> void post(Map<String, String> postBody, final UrlFetcher.CallBack<T> callback) {
        final List<File> zips = new ArrayList<File>();

        UrlBuilder urlBuilder = new UrlBuilder(mContexts);
        for (Map.Entry<String, String> e : postBody.entrySet()) {
            String v = e.getValue();
            if (v.startsWith("@ZIP")) {
                // Drops the five-character marker and splits the rest into at most three parts:
                // the zip output path, the source path, and an optional pattern list that may
                // itself contain colons, e.g. "@ZIP:/c/a.zip:/c/logs:p1, p2" gives "/c/a.zip",
                // "/c/logs" and "p1, p2".
                String[] params = v.substring(5).split(":", 3);
                if (params.length < 2) {
                    // This is thrown synchronously, before any request is sent; archives made for
                    // earlier entries stay on disk.
                    throw new InvalidParameterException("Reporter: missing ZIP params");
                }

                // Cleared first, so that a missing source, an empty walk or a failed zip leaves
                // this field null rather than the raw directive.
                e.setValue(null);

                File file = new File(params[1]);
                if (file.exists()) {
                    List<File> files;
                    if (params.length == 3) {
                        // Patterns are split on a comma with an optional space; limit -1 keeps
                        // trailing empty patterns.
                        files = Files.walk(file, Arrays.asList(params[2].split(", ?", -1)));
                    } else {
                        files = new ArrayList<File>(1);
                        files.add(file);
                    }

                    if (files != null && !files.isEmpty()) {
                        File out = new File(params[0]);
                        if (zipFiles(files, out)) {
                            if (v.startsWith("@ZIP-")) {
                                for (File f : files) {
                                    f.delete();
                                }
                            }
                            e.setValue("@" + out.getAbsolutePath());
                            zips.add(out);
                        }
                    }
                }
            }
        }

        UrlFetcher urlFetcher = new UrlFetcher(urlBuilder);
        // The callback is wrapped only when archives were created, so that they are deleted before
        // the caller hears the outcome.
        UrlFetcher.CallBack<T> cb = zips.isEmpty() ? callback : new UrlFetcher.CallBack<T>(callback) {

            @Override
            public void onSuccess(T result) {
                clearLogFiles();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                clearLogFiles();
                callback.onFailure(e);
            }

            private void clearLogFiles() {
                for (File f : zips) {
                    f.delete();
                }
            }
        };
        urlFetcher.asyncPost(mUri, postBody, cb);
    }

    private static boolean zipFiles(List<File> files, File out) {
        try {
            FileOutputStream fos = new FileOutputStream(out);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            byte data[] = new byte[BUFFER_SIZE];

            for (File file : files) {
                Log.v(TAG, "zipFiles: Adding " + file);
                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);

                // Entries use the bare file name, so two sources with the same name in different
                // directories make putNextEntry throw and the method return false.
                ZipEntry entry = new ZipEntry(file.getName());
                zos.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
                origin.close();
            }

            zos.close();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "zipFiles", e);
            return false;
        }
    }
}
