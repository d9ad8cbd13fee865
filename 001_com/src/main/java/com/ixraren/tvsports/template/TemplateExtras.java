/*
 * Parses template start values into ints with a fallback, for callers that receive them as
 * strings.
 */
package com.ixraren.tvsports.template;

/**
 * Reads the string values that templates and pages are started with.
 */
public final class TemplateExtras {

    private TemplateExtras() {
    }

    /** The value as an int, or def when it is empty or no number. */
    public static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Trims first, so " 12 " gives 12; values such as "" or "12a" throw and fall back to
            // def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
