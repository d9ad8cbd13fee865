// Stand-in for the DToast library's SystemToast (not served by Maven Central): keeps the toasts
// that are showing so that cancelAll can cancel them.
package com.dovar.dtoast.inner;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SystemToast {

    private static final List<Toast> SHOWN = new ArrayList<>();

    private SystemToast() {
    }

    public static synchronized void track(Toast toast) {
        SHOWN.add(toast);
    }

    public static synchronized void cancelAll() {
        for (Toast toast : SHOWN) {
            toast.cancel();
        }
        SHOWN.clear();
    }
}
