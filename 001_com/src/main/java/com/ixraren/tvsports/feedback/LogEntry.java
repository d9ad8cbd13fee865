/*
 * Timestamps a free-text operation message at construction and renders both as one brace-wrapped
 * line, which PPlogUploadManager.writeLogs passes to the app log.
 */
package com.ixraren.tvsports.feedback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 操作类日志
 */

public class LogEntry {
    String time;
    String msg;

    public LogEntry(String msg){
        this.msg=msg;
        this.time=formatTime(System.currentTimeMillis());
    }

    /**
     * A new formatter on each call because SimpleDateFormat is not thread-safe.
     */
    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(time));
    }

    @Override
    public String toString() {
        return "{time='"+time+"', msg='"+msg+"'}";
    }
}
