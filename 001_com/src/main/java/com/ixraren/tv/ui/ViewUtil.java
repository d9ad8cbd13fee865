/*
 * Looks up R.styleable members of the app's own package by reflection, so code outside that
 * package can read attribute arrays and indices it can't reference at compile time. Every failure,
 * such as a missing class or field, becomes null or -1.
 */
package com.ixraren.tv.ui;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Reads the app's R.styleable entries by name, so library views can use attributes the app
 * declares.
 */
public class ViewUtil {

    /**
     * The int[] of R.styleable.name of the app's package, or null.
     */
    public static Object getFieldFromStyleable(Context context, String name) {
        try {
            Field field = Class.forName(context.getPackageName() + ".R$styleable").getField(name);
            return field.get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The index of attribute attr within R.styleable.styleable of the app's package, or -1.
     */
    public static int getAttributeIndex(Context context, String styleable, String attr) {
        Object index = getFieldFromStyleable(context, styleable + "_" + attr);
        // Index fields are named styleable_attr, so ("MyView", "color") reads MyView_color. A
        // missing or non-int field gives -1.
        return index instanceof Integer ? (Integer) index : -1;
    }

    private ViewUtil() {
    }
}
