// Stand-in for the TV device's factory-data service (com.ixraren.framework.factory), which only
// the device firmware provides: it answers the device serial number the system reports.
package com.ixraren.framework.factory;

import android.content.Context;
import android.os.Build;

public class FactoryManager {
    private static FactoryManager sInstance;

    public static synchronized FactoryManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FactoryManager();
        }
        return sInstance;
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }
}
