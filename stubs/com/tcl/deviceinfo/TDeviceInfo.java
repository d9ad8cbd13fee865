package com.tcl.deviceinfo;

/**
 * Stand-in for the TCL device info library (a TV-maker system jar, not on Maven Central). Outside
 * TCL firmware there is no project id or client type, so both answers are empty and callers fall
 * back to their defaults.
 */
public class TDeviceInfo {
    private static final TDeviceInfo INSTANCE = new TDeviceInfo();

    public static TDeviceInfo getInstance() {
        return INSTANCE;
    }

    public int getProjectID() {
        return 0;
    }

    public String getClientType(int projectId) {
        return "";
    }
}
