/*
 * Delegates to TemplateExtras.parseInt, so both give the same result for the same value and
 * default.
 */
package com.ixraren.tvsports.template;

/**
 * Same job as {@link TemplateExtras}, under the name the player manager uses.
 */
public final class TemplateUtils {

    private TemplateUtils() {
    }

    public static int parseInt(String value, int def) {
        return TemplateExtras.parseInt(value, def);
    }
}
