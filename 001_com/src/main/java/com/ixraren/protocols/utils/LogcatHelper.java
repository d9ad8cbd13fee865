/*
 * Starts at most one daemon thread, which runs logcat with time stamps and appends each line
 * containing this process's pid to dir/fileName. init is synchronized and returns early while a
 * dumper is alive. After that thread ends, a new init starts another.
 */
package com.ixraren.protocols.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Copies this process's logcat output into a file of the log directory, on a background thread.
 */
public class LogcatHelper {
    private static Thread dumper;

    public static synchronized void init(String dir, String fileName) {
        // Null arguments or a live dumper leave things as they are, so repeated init calls do not
        // start parallel logcat readers.
        if (dir == null || fileName == null || (dumper != null && dumper.isAlive())) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File out = new File(folder, fileName);
        dumper = new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                FileOutputStream fos = null;
                try {
                    String pid = String.valueOf(android.os.Process.myPid());
                    process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Append mode keeps lines from earlier runs in the same file.
                    fos = new FileOutputStream(out, true);
                    String line;
                    // Runs until logcat's output ends or a read or write fails. The finally block
                    // then stops the logcat process and closes the file.
                    while ((line = reader.readLine()) != null) {
                        if (line.contains(pid)) {
                            fos.write((line + "\n").getBytes());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("LogcatHelper", "logcat dump stopped: " + e);
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }, "LogcatHelper");
        // Daemon, so this endless reader does not keep the process alive on its own.
        dumper.setDaemon(true);
        dumper.start();
    }
}
