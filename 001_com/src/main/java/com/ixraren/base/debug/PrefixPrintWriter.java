/*
 * A PrintWriter that buffers its output and, on each flush, forwards it to another writer with a
 * prefix, dropping any chunk that already starts with the line prefix; autoflush makes println and
 * format trigger that flush.
 */
package com.ixraren.base.debug;

import java.io.PrintWriter;
import java.io.Writer;

public class PrefixPrintWriter extends PrintWriter {
    public PrefixPrintWriter(Dumpper dumpper) {
        this(dumpper, "  ");
    }

    public PrefixPrintWriter(Dumpper dumpper, String layout) {
        this(dumpper.writer(), dumpper.prefix(), prefix(layout, dumpper.detail()));
    }

    public PrefixPrintWriter(final PrintWriter writer, final String prefix, final String linePrefix) {
        super(new Writer() {
            private StringBuilder sb = new StringBuilder();

            @Override
            public void write(char[] buffer, int offset, int count) {
                sb.append(buffer, offset, count);
            }

            @Override
            public void flush() {
                String line = sb.toString();
                sb = new StringBuilder();
                if (!line.startsWith(linePrefix)) {
                    writer.print(prefix + line);
                }
            }

            // The empty close leaves the wrapped writer open.
            @Override
            public void close() {
            }

        }, true);
    }

    /**
     * Repeats layout nest + 2 times when nest >= 0, e.g. "  " with nest 1 gives six spaces; a
     * negative nest gives layout once.
     */
    private static String prefix(String layout, int nest) {
        String prefix = layout;
        for (; nest >= 0; --nest) {
            prefix += layout;
        }
        return prefix;
    }
}
