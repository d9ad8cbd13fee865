/*
 * Sends text printed through this PrintWriter to the Android error log, buffering characters until
 * a flush logs them under the given tag.
 */
package com.ixraren.wallpaperplayer.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.Writer;

public class LogcatPrintWriter extends PrintWriter {

    public LogcatPrintWriter(final String tag) {
        // Autoflush is on, so each println, printf or format call flushes and emits one log entry;
        // close does nothing.
        super(new Writer() {
            private StringBuilder sb = new StringBuilder();

            @Override
            public void close() {
            }

            @Override
            public void flush() {
                Log.e(tag, sb.toString());
                sb = new StringBuilder();
            }

            @Override
            public void write(char[] buf, int offset, int count) {
                sb.append(buf, offset, count);
            }
        }, true);
    }
}
