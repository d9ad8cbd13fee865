package com.ixraren.tvsports.bip;

import android.content.Context;

public enum BipKeyLogHelper {
    INSTANCE;

    private String mPPOSVersion;
    private String mRomVersion;

    /**
     * Reads the launcher's version name and derives the ROM version from it. With a null context
     * both fields stay null.
     */
    public void init(Context context) {
        if (context != null) {
            mPPOSVersion = DeviceInfo2.getAppVersionName("com.ixraren.launcher", context);
            mRomVersion = DeviceInfo2.getSystemInfo(mPPOSVersion);
        }
    }

    public String getRomVersion() {
        return mRomVersion;
    }

    public String getPPOSVersion() {
        return mPPOSVersion;
    }

    /** Sends the default start-up key log (BipKeyLogStartup, with the app's parameters). */
    public static void sendStartupLog() {
        com.zalnera.tvbip.keylog.BipKeyLogManager.INSTANCE.sendKeyLog(new BipKeyLogStartup());
    }

    /** A click at a location (BipKeyLogUserAction.LOCATION_*) of a page (PAGE_HOME, ...). */
    public static void sendUserActionLog(int page, int location) {
        BipKeyLogUserAction log = new BipKeyLogUserAction();
        log.onEvent(page, location);
        com.zalnera.tvbip.keylog.BipKeyLogManager.INSTANCE.sendKeyLog(log);
    }
}
