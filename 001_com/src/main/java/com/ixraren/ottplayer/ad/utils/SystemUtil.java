/*
 * Reads Android system properties through reflection and turns them into device identity strings:
 * model id and name, ROM type and channel, serial, and a composite version string. Most of the
 * other methods call getSystemPropty, which returns null when the reflective lookup fails. Two
 * static caches, modelName and romType, are filled by their getters and reused on later calls.
 * Several getters treat an empty value or "unknown" in any letter case as missing, and then fall
 * back to a second property or a default.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.utils.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtil {
    /**
     * Property holding the model id, read by getModelId and by the is4K, isP1 and isQ1 checks.
     */
    private static final String PERSIST_SYS_MODEL_ID = "persist.sys.ModelID";
    /**
     * Cache for getModelName; it is re-read whenever it is empty or "unknown", so a failed lookup
     * is retried on the next call.
     */
    private static String modelName;
    public static final int ROM_TYPE_M3 = 1;
    public static final int ROM_TYPE_M8 = 3;
    public static final int ROM_TYPE_MINI = 4;
    public static final int ROM_TYPE_MX = 2;
    /**
     * Zero means not resolved yet; getRomType looks again on every call while it stays zero, for
     * example when the build id matches none of the prefixes.
     */
    private static int romType;

    private static String getBuildDate() {
        String buildDate = getSystemPropty("ro.build.date.utc");
        // The property holds seconds, so it is multiplied by 1000 for Date's milliseconds; for
        // example 86400 becomes 86400000 ms, which formats as 19700102 in a UTC zone.
        return TextUtils.isEmpty(buildDate) ? "" : new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(Long.parseLong(buildDate) * 1000));
    }

    public static String getDevice() {
        return getSystemPropty("ro.product.model");
    }

    /**
     * Tries the serial from DeviceInfo first and asks NetworkUtils for the MAC only when the
     * serial is empty; any Throwable yields "".
     */
    public static String getDidOrMacValue(Context context) {
        String str = "";
        try {
            str = DeviceInfo.getSerialNumber();
            if (TextUtils.isEmpty(str)) {
                str = NetworkUtils.getMacAddressPure(context);
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
            // Reset so a failure returns "" rather than whatever str held when the throw happened.
            str = "";
        }
        return str;
    }

    /**
     * Unlike getDidOrMacValue there is no MAC fallback; only a thrown failure leaves the initial
     * "".
     */
    public static String getDidValue(Context context) {
        String str = "";
        try {
            str = DeviceInfo.getSerialNumber();
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        return str;
    }

    public static String getModelId() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        // isEmpty is true for null and short-circuits, so toLowerCase only runs on a non-null
        // value; a missing or "unknown" id falls back to ro.build.id.
        return (TextUtils.isEmpty(modelId) || "unknown".equals(modelId.toLowerCase())) ? getSystemPropty("ro.build.id") : modelId;
    }

    public static String getModelName() {
        // Example: persist.sys.Model reads "UNKNOWN", so the result comes from ro.product.model
        // and is cached if usable.
        if (TextUtils.isEmpty(modelName) || "unknown".equals(modelName.toLowerCase())) {
            modelName = getSystemPropty("persist.sys.Model");
            if (TextUtils.isEmpty(modelName) || "unknown".equals(modelName.toLowerCase())) {
                modelName = getSystemPropty("ro.product.model");
            }
        }
        return modelName;
    }

    /**
     * Returns null when the context is null or the package is not installed; otherwise the
     * package's versionName.
     */
    public static String getPackageVersion(String packageName, Context act) {
        String ver = null;
        if (act != null) {
            try {
                PackageInfo pInfo = act.getPackageManager().getPackageInfo(packageName, 0);
                if (pInfo != null) {
                    ver = pInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return ver;
    }

    public static String getRomChannel() {
        String romChannel = getSystemPropty("persist.sys.ChannelROM");
        if (romChannel != null && !TextUtils.isEmpty(romChannel)) {
            return romChannel;
        }
        // The channel property wins when set; otherwise the ROM type picks a default, and type 1
        // (ROM_TYPE_M3) and an unresolved 0 both give "".
        switch (getRomType()) {
            case 2:
                return "ppbox_2001";
            case 3:
                return "ppbox_3001";
            case 4:
                return "4001";
            default:
                return "";
        }
    }

    public static int getRomType() {
        String releaseId;
        // Example: ro.build.id "ppbox1s_r..." sets 2 (ROM_TYPE_MX); the literals 1 to 4 match
        // ROM_TYPE_M3, MX, M8 and MINI.
        if (romType <= 0) {
            releaseId = getSystemPropty("ro.build.id");
            // A failed property read gives null; replacing it with "" keeps startsWith safe and
            // leaves romType at 0.
            if (releaseId == null) {
                releaseId = "";
            }
            if (releaseId.startsWith("ppbox_r")) {
                romType = 1;
            } else if (releaseId.startsWith("ppbox1s_r")) {
                romType = 2;
            } else if (releaseId.startsWith("ppbox2s_r")) {
                romType = 3;
            } else if (releaseId.startsWith("ppboxmini_r")) {
                romType = 4;
            }
        }
        return romType;
    }

    public static String getSerial() {
        String serial = getSystemPropty("ro.serialno");
        if (TextUtils.isEmpty(serial)) {
            // Fall back to the eMMC card id when no serial property is set
            File file = new File("/sys/block/mmcblk0/device/cid");
            if (file.exists()) {
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    // Only the first line of the cid file is used, and the finally block still
                    // closes the reader after this return.
                    serial = br.readLine();
                    return serial;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
            // Reached when the cid file is absent or could not be read, so an empty property value
            // comes back as null.
            serial = null;
        }
        return serial;
    }

    public static String getSystemPropString(String propertyKey, String defaultValue) {
        String systemPropty = getSystemPropty(propertyKey);
        // Example: getSystemPropString("ro.product.market", "CN") with the property set to
        // "Unknown" returns "CN".
        return (TextUtils.isEmpty(systemPropty) || "unknown".equals(systemPropty.toLowerCase())) ? defaultValue : systemPropty;
    }

    public static String getSystemPropty(String key) {
        String value = null;
        try {
            // SystemProperties is hidden from the SDK, so it is reached through reflection
            Class<?> cla = Class.forName("android.os.SystemProperties");
            Method method = cla.getDeclaredMethod("get", new Class[]{String.class});
            // get is a static method, so Method.invoke ignores the receiver passed here.
            value = (String) method.invoke(cla, new Object[]{key});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            value = null;
        }
        return value;
    }

    public static String getSystemVersion(Context act) {
        // Builds <modelId>_V<product version>_P<launcher version>_<rom
        // channel>_<MARKET>_B<yyyyMMdd>_<BUILD TYPE>; a null launcher version is concatenated as
        // the text "null".
        return ((((((((((getModelId() + "_") + "V") + getSystemPropString("ro.product.version", "0.0.0")) + "_") + "P") + getPackageVersion("com.ixraren.launcher", act)) + "_") + getRomChannel()) + "_") + getSystemPropString("ro.product.market", "CN").toUpperCase()) + "_B" + getBuildDate() + "_" + getSystemPropty("ro.build.type").toUpperCase();
    }

    public static boolean is4K() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        // Uses a substring match, so any model id containing the marker counts.
        return modelId != null ? modelId.contains("PPBOX_4K") : false;
    }

    public static boolean isP1() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        return modelId != null ? modelId.contains("PPBOX_P1") : false;
    }

    public static boolean isQ1() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        return modelId != null ? modelId.contains("PPBOX_Q1") : false;
    }

    /**
     * True when the model id carries any of the P1, Q1 or 4K markers.
     */
    public static boolean isUseMacForDeviceID() {
        return isP1() || isQ1() || is4K();
    }
}
