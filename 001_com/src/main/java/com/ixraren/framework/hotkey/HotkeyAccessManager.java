/*
 * Holds the hotkey priority rules. A fixed table maps known package names to the highest priority
 * each may ask for, inside a global range of 0 to 20. Callers check access by package name, then
 * validate a requested priority with getError. getErrorMessage turns the resulting code into text.
 */
package com.ixraren.framework.hotkey;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

class HotkeyAccessManager {

    public static final String PACKAGE_COM_PPTV_GUIDE = "com.ixraren.guide";
    public static final String PACKAGE_COM_PPTV_TV = "com.ixraren.tv";
    public static final String PACKAGE_COM_PPTV_LAUNCHER = "com.ixraren.launcher";
    public static final String PACKAGE_COM_ANDROID_SYSTEMUI = "com.android.systemui";
    public static final String PACKAGE_COM_PPTV_TVSERVICE = "com.ixraren.framework.tvservice";
    public static final String PACKAGE_COM_PPTV_PPTVTM = "com.ixraren.terminalmanager";

    public static final int HOTKEY_SYSTEM_MAX_PRIORITY = 20;
    public static final int HOTKEY_COM_ANDROID_SYSTEMUI_MAX_PRIORITY = 9;
    public static final int HOTKEY_APP_MAX_PRIORITY = 10;
    public static final int HOTKEY_DEFAULT_PRIORITY = 5;
    public static final int HOTKEY_MAX_PRIORITY = HOTKEY_SYSTEM_MAX_PRIORITY;
    public static final int HOTKEY_MIN_PRIORITY = 0;

    public static final int ERROR_NO_ERROR = 0x0;
    public static final int ERROR_PRIORITY_GREATER_MAX = 0x01;
    public static final int ERROR_PRIORITY_LESS_MIN = 0x02;
    public static final int ERROR_PRIORITY_GREATER_PERMISSION = 0x03;

    /**
     * An entry here both grants access in accessHotkeyService and sets the ceiling returned by
     * getHotkeyPriority.
     */
    public static final Map<String, Integer> mPkgPriorityMap = new HashMap<String, Integer>();
    static {
        mPkgPriorityMap.put(PACKAGE_COM_PPTV_LAUNCHER, HOTKEY_DEFAULT_PRIORITY);
        mPkgPriorityMap.put(PACKAGE_COM_PPTV_TV, HOTKEY_DEFAULT_PRIORITY);
        mPkgPriorityMap.put(PACKAGE_COM_ANDROID_SYSTEMUI,HOTKEY_COM_ANDROID_SYSTEMUI_MAX_PRIORITY);
        mPkgPriorityMap.put(PACKAGE_COM_PPTV_GUIDE, HOTKEY_APP_MAX_PRIORITY);
        mPkgPriorityMap.put(PACKAGE_COM_PPTV_PPTVTM, HOTKEY_APP_MAX_PRIORITY);
        mPkgPriorityMap.put(PACKAGE_COM_PPTV_TVSERVICE, HOTKEY_MAX_PRIORITY);
    }

    /**
     * Works the same as a key lookup. A null name never matches, so it returns false.
     */
    protected static boolean accessHotkeyService(String pkgName) {
        for (String str : mPkgPriorityMap.keySet()) {
            if (str.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Packages missing from the table get the default ceiling of 5.
     */
    protected static int getHotkeyPriority(String pkgName) {
        Integer priority = mPkgPriorityMap.get(pkgName);
        if (priority == null) {
            priority = HOTKEY_DEFAULT_PRIORITY;
        }
        return priority.intValue();
    }

    protected static boolean isPriorityValid(String pkgName, int p) {
        return getError(pkgName, p) == ERROR_NO_ERROR;
    }

    /**
     * Global bounds are checked before the package ceiling. For example, com.android.systemui
     * asking for 10 passes 0..20 but exceeds its ceiling of 9, giving
     * ERROR_PRIORITY_GREATER_PERMISSION. An unlisted package asking for 6 fails against the
     * default 5. Any package asking for 21 gets ERROR_PRIORITY_GREATER_MAX without its ceiling
     * being read.
     */
    protected static int getError(String pkgName, int p) {
        if (p > HOTKEY_MAX_PRIORITY) {
            return ERROR_PRIORITY_GREATER_MAX;
        }
        if (p < HOTKEY_MIN_PRIORITY) {
            return ERROR_PRIORITY_LESS_MIN;
        }
        int permissionPriority = getHotkeyPriority(pkgName);
        if (p > permissionPriority) {
            Log.e("HotkeyService", "register listener priority is error, priority cannot greater then "
                    + permissionPriority);
            return ERROR_PRIORITY_GREATER_PERMISSION;
        }
        return ERROR_NO_ERROR;
    }

    /**
     * Wraps the text in brackets. ERROR_NO_ERROR or an unknown code gives "[]".
     */
    protected static String getErrorMessage(String pkgName, int error) {
        String msg = "[";
        switch (error) {
        case ERROR_PRIORITY_GREATER_MAX:
            msg += "Priority is greater then the max priority" + HOTKEY_MAX_PRIORITY;
            break;
        case ERROR_PRIORITY_LESS_MIN:
            msg += "Priority is less then the min priority" + HOTKEY_MIN_PRIORITY;
            break;
        case ERROR_PRIORITY_GREATER_PERMISSION:
            msg += "Priority is greater then permission, the permission priority of " + pkgName
            + " is " + getHotkeyPriority(pkgName);
            break;
        default:
            break;
        }
        msg += "]";
        return msg;
    }

}
