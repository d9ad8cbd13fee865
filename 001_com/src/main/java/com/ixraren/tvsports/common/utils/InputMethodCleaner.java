/*
 * Uses reflection to clear InputMethodManager's private fields mCurRootView, mServedView and
 * mNextServedView when they hold a view belonging to the given context, so the manager no longer
 * refers to those views.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class InputMethodCleaner {

    public static void clearInputMethodFocus(Context c) {
        if (c == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            String[] names = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
            for (String name : names) {
                try {
                    Field field = imm.getClass().getDeclaredField(name);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    Object objGet = field.get(imm);
                    if (objGet != null && objGet instanceof View) {
                        View v = (View) objGet;
                        // The comparison is by identity with c. The first field holding a view
                        // from another context ends the loop, and the fields after it are left
                        // untouched.
                        if (v.getContext() == c) {
                            field.set(imm, null);
                        } else {
                            break;
                        }
                    }
                } catch (Throwable e) {
                    // A reflection failure, such as a field absent on this platform build, is
                    // printed, and the next name is tried.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

}
