package com.ixraren.ottplayer.feedback;

import com.ixraren.ottplayer.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the player's crash and error reports for feedback, one line each, in a log file.
 */
public enum FeedBackManager {
    INSTANCE;

    private final File logFile = new File(System.getProperty("java.io.tmpdir"), "ottplayer_crash.log");

    public synchronized void writeCrashLog(String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + message + "\n";
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line);
        } catch (IOException e) {
            LogUtils.e("FeedBackManager", "write crash log failed: " + e);
        }
    }
}
