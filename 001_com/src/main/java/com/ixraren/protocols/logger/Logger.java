/*
 * Static logger that formats messages and objects and hands them to every registered LogAdapter.
 * The static methods go through a shared printer with the default tag, while t makes a printer
 * with its own tag. Each call formats the text first, then gives every adapter a chance to accept
 * or reject it. With no adapters registered, messages are still formatted but go nowhere. Adapters
 * can be added or cleared from any thread, because the list is copy-on-write.
 */
package com.ixraren.protocols.logger;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small structured logger: formats messages and objects (maps, collections, arrays) and hands them
 * to every added LogAdapter. Nothing is printed until an adapter is added.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "PLAYER--";
    /**
     * Copy-on-write, so log can iterate without locking while another thread adds or clears
     * adapters.
     */
    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();
    /**
     * Shared by the static d, i and e methods; its tag is DEFAULT_TAG.
     */
    private static final Printer DEFAULT_PRINTER = new Printer(DEFAULT_TAG);

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        // Null adapters are ignored, so log never meets a null entry.
        if (adapter != null) {
            ADAPTERS.add(adapter);
        }
    }

    public static void clearLogAdapters() {
        ADAPTERS.clear();
    }

    /** Printer that logs with the given tag. */
    public static Printer t(String tag) {
        // A new printer on every call; a null tag falls back to DEFAULT_TAG.
        return new Printer(tag == null ? DEFAULT_TAG : tag);
    }

    public static void d(String message, Object... args) {
        DEFAULT_PRINTER.d(message, args);
    }

    public static void d(Object object) {
        DEFAULT_PRINTER.d(object);
    }

    public static void i(String message, Object... args) {
        DEFAULT_PRINTER.i(message, args);
    }

    public static void e(String message, Object... args) {
        DEFAULT_PRINTER.e(message, args);
    }

    static String toText(Object object) {
        if (object == null) {
            return "null";
        }
        // Non-arrays use their own toString, so maps and collections print in their usual form.
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        if (object instanceof Object[]) {
            // deepToString also expands nested arrays, so an Object[] holding an int[] prints its
            // numbers.
            return Arrays.deepToString((Object[]) object);
        }
        if (object instanceof int[]) {
            return Arrays.toString((int[]) object);
        }
        if (object instanceof long[]) {
            return Arrays.toString((long[]) object);
        }
        if (object instanceof byte[]) {
            return Arrays.toString((byte[]) object);
        }
        // Arrays of other primitive types, such as float[], fall back to the type-and-hash form of
        // toString.
        return object.toString();
    }

    static void log(int priority, String tag, String message) {
        for (LogAdapter adapter : ADAPTERS) {
            // Each adapter decides for itself, so one message may reach some adapters and not
            // others.
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    /** Logs with one tag. */
    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        private static String format(String message, Object... args) {
            // Without args the message is used as is, so a literal % is never parsed and a null
            // message becomes "null"; with args it goes through String.format.
            return (args == null || args.length == 0) ? String.valueOf(message) : String.format(message, args);
        }

        public void d(String message, Object... args) {
            log(Log.DEBUG, tag, format(message, args));
        }

        public void d(Object object) {
            // Objects are turned into text by toText, so arrays print their contents.
            log(Log.DEBUG, tag, toText(object));
        }

        public void i(String message, Object... args) {
            log(Log.INFO, tag, format(message, args));
        }

        public void e(String message, Object... args) {
            log(Log.ERROR, tag, format(message, args));
        }
    }
}
