/*
 * Holds a single process-wide registry of named property sets, kept in PropertyManager under the
 * Monitor class key, and binds ListViews to a MonitorAdapter that displays that registry.
 * getInstance(Context) must run first, because the no-argument getInstance returns null until
 * then. The constructor registers SystemDebugInfo by default.
 */
package com.ixraren.base.monitor;

import android.content.Context;
import android.widget.ListView;

import com.ixraren.base.debug.SystemDebugInfo;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;

public class Monitor {
    private static Monitor sMonitor;
    private PropertyManager mPropertyManager;

    private Monitor(Context context) {
        mPropertyManager = PropertyManager.getInstance(context);
        add("SystemDebugInfo", new SystemDebugInfo());
    }

    public static Monitor getInstance() {
        return sMonitor;
    }

    public synchronized static Monitor getInstance(Context context) {
        if (sMonitor == null)
            sMonitor = new Monitor(context);
        return sMonitor;
    }

    public void attach(ListView list) {
        list.setAdapter(new MonitorAdapter());
    }

    /**
     * Stops the adapter's periodic refresh before unbinding it; the cast assumes the adapter was
     * set by attach.
     */
    public void dettach(ListView list) {
        ((MonitorAdapter) list.getAdapter()).stop();
        list.setAdapter(null);
    }

    public void add(String name, PropertySet set) {
        mPropertyManager.register(Monitor.class, name, set);
    }

    public void remove(String name) {
        mPropertyManager.unregister(Monitor.class, name);
    }
}
