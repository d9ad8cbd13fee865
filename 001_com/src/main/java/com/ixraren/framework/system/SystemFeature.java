/*
 * Fixed device capability flags; only the Bluetooth flag is computed, probed once when the class
 * is first loaded.
 */
package com.ixraren.framework.system;

import android.bluetooth.BluetoothAdapter;

public class SystemFeature {

    public static final boolean IS_BOX = false;
    public static final boolean IS_TV = false;

    public static final boolean HAS_WIFI = true;

    public static final boolean HAS_BLUETOOTH = hasBluetooth();

    public static final boolean HAS_USB = true;

    public static final boolean HAS_SDCARD = true;

    public static final boolean HAS_ETHRENET = false;


    /**
     * True whenever a default adapter object exists, whether or not it is switched on.
     */
    private static boolean hasBluetooth() {
        boolean result = false;

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            result = true;
        }

        return result;
    }

}
