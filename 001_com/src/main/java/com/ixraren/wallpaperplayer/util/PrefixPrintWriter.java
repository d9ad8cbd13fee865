/*
 * Wraps another PrintWriter so that buffered text is printed to it with a fixed prefix in front.
 * An inner Writer collects characters until a flush, and autoflush makes each println, printf or
 * format call trigger that flush.
 */
package com.ixraren.wallpaperplayer.util;

import com.ixraren.base.debug.Dumpper;

import java.io.PrintWriter;
import java.io.Writer;

public class PrefixPrintWriter extends PrintWriter {

    public PrefixPrintWriter(Dumpper dumpper) {
        this(dumpper.writer(), dumpper.prefix());
    }

    public PrefixPrintWriter(final PrintWriter out, final String prefix) {
        super(new Writer() {
            private StringBuilder sb = new StringBuilder();

            @Override
            public void close() {
            }

            @Override
            public void flush() {
                // The prefix is added once per flush, so a buffer holding several lines gets it
                // only at the start.
                out.print(prefix + sb.toString());
                sb = new StringBuilder();
            }

            @Override
            public void write(char[] buf, int offset, int count) {
                sb.append(buf, offset, count);
            }
        }, true);
    }
}
