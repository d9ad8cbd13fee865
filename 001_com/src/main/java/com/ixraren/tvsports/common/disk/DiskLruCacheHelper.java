package com.ixraren.tvsports.common.disk;

import android.content.Context;

import com.ixraren.tvsports.common.utils.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text kept on disk by key (one file per key in the app's cache directory), for data that should
 * show before the network answers.
 */
public class DiskLruCacheHelper {
    private final File dir;

    public DiskLruCacheHelper(Context context) throws IOException {
        dir = new File(context.getCacheDir(), "disk_text_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putString(String key, String value) {
        File file = new File(dir, Md5Utils.md5String(key));
        if (value == null) {
            file.delete();
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The text kept under key, or null. */
    public String getString(String key) {
        File file = new File(dir, Md5Utils.md5String(key));
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
