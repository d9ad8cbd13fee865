/*
 * Singleton log sink. init creates the directory and picks the file, and write appends one
 * timestamped line per call, opening and closing the file each time. Every method synchronizes, so
 * the SimpleDateFormat, which is not thread-safe, is used by one thread at a time.
 */
package com.ixraren.measure.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The speed-measure log file, under the directory given to init; lines are dropped until then.
 */
public class ApplogManager {
    private static final String FILE_NAME = "measure_speed.log";
    /** The file starts over once it passes this size. */
    private static final long MAX_SIZE = 1024 * 1024;

    private static ApplogManager sInstance;

    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private File mFile;

    public static synchronized ApplogManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApplogManager();
        }
        return sInstance;
    }

    public synchronized void init(String logPath) {
        if (logPath == null) {
            return;
        }
        File dir = new File(logPath);
        dir.mkdirs();
        mFile = new File(dir, FILE_NAME);
    }

    synchronized void write(String tag, String msg) {
        if (mFile == null) {
            return;
        }
        try {
            // Appends only while the file is under 1,048,576 bytes; at or above that size,
            // FileWriter truncates the file and this line starts it again. A missing file has
            // length 0, so the first write creates it.
            PrintWriter out = new PrintWriter(new FileWriter(mFile, mFile.length() < MAX_SIZE));
            out.println(mFormat.format(new Date()) + " " + tag + ": " + msg);
            out.close();
        } catch (IOException ignored) {
        }
    }
}
