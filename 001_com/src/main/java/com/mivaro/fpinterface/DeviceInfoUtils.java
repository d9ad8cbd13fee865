/*
 * Gathers device, app, telephony, storage, sensor, network and location attributes through
 * standalone static methods that return plain strings, numbers or small arrays, and most of them
 * swallow failures and return a default such as null, "", 0 or -1. Many methods first check a
 * permission through Common before touching a guarded API, and fall back when it is missing. A
 * second group tests the runtime environment: su binaries, this process's memory maps against a
 * fixed set of fragments, duplicate package entries, and the shell's ps output for the app's own
 * uid. getUUIDS ties a hidden file on external storage to a shared-preferences entry, so an
 * identifier generated once can be read back on later calls. The methods that query the package
 * manager lock on Detect.class, so they run one at a time with any other code holding that lock.
 */
package com.mivaro.fpinterface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 收集想要获取的信息
 */

public class DeviceInfoUtils {

    /**
     * 已知的虚拟软件
     */
    static Set<String> virtualPkgs;

    static {
        // Only the key set of this map is kept, as virtualPkgs. checkByMaps matches each key as a
        // substring of every line of /proc/self/maps. Keys are either library file names or path
        // fragments, so one key can match a mapping from any directory. The values are labels that
        // nothing in this class reads.
        Map<String, String> map = new HashMap<String, String>();
        map.put("libbreakpad-jni-1.5.so", "360");
        map.put("libchaos.so", "duokaifenshen");
        map.put("libGodinNativeHook.so", "xfenshen");
        map.put("libGodinVmare.so", "xfenshen");
        map.put("libdaclient.so", "pingxingkongjian");
        map.put("libkxqpplatform.so", "goshuangkai");
        map.put("libcloneload.so", "clonedashi");
        map.put("libva++.so", "wuxianfenshen");
        map.put("libepic.so", "wuxianfenshen");
        map.put("libva-native.so", "weixinfenshenzhushou");
        map.put("libna-hook.so", "xxmojishenqi");
        map.put("libindoor.so", "xxmojishenqi");
        map.put("libv++.so", "nxfenshen");
        map.put("libAK.so", "nxfenshen");
        map.put("libAKCompat.so", "nxfenshen");
        map.put("libnxfs_va.so", "nxfenshen");
        map.put("/com.vmos.app/osimg/r/ot01/system/bin/app_process32", "xunidashi");
        map.put("/com.vmos.app/osimg/r/ot01/data/dalvik-cache/arm/system@framework@boot.art", "xunidashi");
        map.put("/com.pomelo.doublebox/.jiagu/libjiagu.so", "youzishuangkai");
        map.put("/com.pomelo.doublebox/virtual/", "youzishuangkai");
        // keySet returns a view backed by the local map rather than a copy. Nothing in this class
        // adds to or removes from it after this block.
        virtualPkgs = map.keySet();
    }

    /**
     * Takes the first signing certificate of this package and hashes its bytes with
     * Common.encryptionMd5. Returns null when the package lookup throws NameNotFoundException.
     */
    static String getSignMd5(Context context) {
        synchronized (Detect.class) {
            String result = null;
            //已知安装包签名
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                // Only signatures[0] is hashed, so any further signer of a multi-signed package
                // does not change the result.
                result = Common.encryptionMd5(packageInfo.signatures[0].toByteArray());

            } catch (PackageManager.NameNotFoundException e) {
            }
            return result;
        }
    }


    /**
     * 获取基带版本信息
     */
    static String getBasebandVersion() {
        // Calls the hidden SystemProperties.get(key, default) through reflection. The result is
        // "no message" when the baseband property is unset, and stays "" when any reflective step
        // throws.
        String result = "";
        try {
            Class<?> clzz = Class.forName("android.os.SystemProperties");
            // get is a static method, so the receiver built here is ignored by invoke. If this
            // construction throws, the catch below still returns "".
            Object obj = clzz.newInstance();
            Method method = clzz.getMethod("get", String.class, String.class);
            result = (String) method.invoke(obj, "gsm.version.baseband",
                    "no message");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取蓝牙的MAC地址
     */
    static String getBluetoothInfo(Context context) {
        // Returns the adapter address only when the BLUETOOTH permission is held, a default
        // adapter exists and it is switched on; every other case gives "".
        if (Common.checkPermission(context, "android.permission.BLUETOOTH")) {
            BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
            if (blueAdapter != null && blueAdapter.isEnabled()) {
                return blueAdapter.getAddress();
            }
        }
        return "";
    }

    /**
     * 获取序列号
     */
    public static String getSerialNumber(Context context) {
        // Below API 28 this reads Build.SERIAL. From API 28 it calls Build.getSerial() only when
        // READ_PHONE_STATE is granted, and otherwise falls back to Build.SERIAL. The Throwable
        // catch also absorbs errors such as a missing method on an older runtime.
        String serialNumber = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                serialNumber = Build.SERIAL;
            } else {
                if (Common.checkPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                    serialNumber = Build.getSerial();
                } else {
                    serialNumber = Build.SERIAL;
                }
            }

        } catch (Exception e) {
        } catch (Throwable e) {
        }
        // TextUtils.isEmpty treats null and "" alike, so both cases are reported as "unknown".
        serialNumber = TextUtils.isEmpty(serialNumber) ? "unknown" : serialNumber;
        return serialNumber;
    }

    /**
     * 获取唯一识别码IMEI
     */
    public static String getIMEI(Context context) {
        // Returns null without READ_PHONE_STATE or when the telephony call throws. API 26 and
        // later use getImei(); older releases use getDeviceId().
        String IMEI = null;
        try {
            if (!Common.checkPermissions(context,
                    new String[]{Manifest.permission.READ_PHONE_STATE})) {
                return null;
            }
            TelephonyManager tp = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                IMEI = tp.getImei();
            } else {
                IMEI = tp.getDeviceId();
            }
        } catch (Exception ex) {
        }
        return IMEI;
    }

    /**
     * 获取运营商标识
     */
    public static String getIMSI(Context context) {
        // Returns null when the permission is missing or the call throws. A device without a SIM
        // can also make getSubscriberId itself return null.
        String IMSI = null;
        try {
            if (!Common.checkPermission(context,
                    "android.permission.READ_PHONE_STATE")) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = tm.getSubscriberId();
        } catch (Exception ex) {
        }
        return IMSI;
    }

    /**
     * 是否存在Root权限
     *
     * @return 权限存在返回true
     */
    static boolean hasRoot() {
        // Either check is enough. The || short-circuits, so the costlier isRootSystem, which may
        // start one shell process per candidate path, runs only when no fixed su file exists.
        return (hasRootFile() || isRootSystem()) ? true : false;
    }

    private static boolean hasRootFile() {
        // Only existence is tested here, with no execute check, unlike isRootSystem.
        String[] root_files = new String[]{"/system/app/Superuser.apk", "/su/bin/su"};
        for (String root_file : root_files) {
            File file = new File(root_file);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRootSystem() {
        boolean result = false;
        // Candidates are these fixed directories followed by every entry of the PATH variable. A
        // directory listed in both places is simply checked twice.
        String paths[] = {"/system/bin", "/system/xbin", "/sbin",
                "/data/local/xbin", "/data/local/bin", "/data/local",
                "/system/sd/xbin", "/system/bin/failsafe", "/vendor/bin"};
        List<String> pathList = new ArrayList<String>();
        String systemPATH = System.getenv("PATH");
        List<String> systemPathList = Arrays.asList(systemPATH.split(":"));
        pathList.addAll(Arrays.asList(paths));
        pathList.addAll(systemPathList);
        // First pass: asks Java whether dir/su exists and is executable by this process.
        for (int i = 0; i < pathList.size(); i++) {
            File f = new File(pathList.get(i), "su");
            if (f.exists() && f.canExecute()) {
                return true;
            }
        }
        // Second pass, reached only when the first pass found nothing. It reads the mode string
        // printed by ls for each candidate instead of relying on File.canExecute.
        for (int i = 0; i < pathList.size(); i++) {
            String filePath = pathList.get(i) + "/su";
            if (hasExecuteFile(filePath)) {
                return true;
            }
        }
        return result;
    }

    /**
     * 是否存在可执行的Su文件
     *
     * @param filePath 文件路径
     * @return true表示存在；否则为不存在
     */
    private static boolean hasExecuteFile(String filePath) {
        // Runs "ls -l path" and inspects only the first line it prints. Index 3 is the
        // owner-execute slot of a mode string. For example "-rwxr-xr-x ..." gives 'x' and
        // "-rwsr-xr-x ..." gives 's', and both count. A shorter line, no output or an exception
        // leaves the result false.
        Process proc = null;
        boolean result = false;
        try {
            proc = Runtime.getRuntime().exec("ls -l " + filePath);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(proc.getInputStream()));
            String str = in.readLine();
            if (str != null) {
                if (str.length() >= 4) {
                    char flag = str.charAt(3);
                    if (flag == 's' || flag == 'x') {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (proc != null) {
                // Destroying the child in finally ends it whether or not reading succeeded.
                proc.destroy();
            }
        }
        return result;
    }

    /**
     * 获得无线电固件版本
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static String getRadioInfo() {
        // Build.RADIO is used before API 14 and Build.getRadioVersion() from API 14 on. Either one
        // can be null when the radio version is not known.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return Build.RADIO;
        } else {
            return Build.getRadioVersion();
        }
    }

    /**
     * 获取配置
     */
    public static String getProperty(String key, String def) {
        // Reflectively calls SystemProperties.get(key, "unknown"). The result is the property
        // value, "unknown" when the property is unset, or "" when reflection throws.
        String result = "";
        try {
            Class<?> clzz = Class.forName("android.os.SystemProperties");
            Method method = clzz.getMethod("get", String.class, String.class);
            // The Class object is passed as the receiver, which a static method ignores.
            result = (String) method.invoke(clzz, key, "unknown");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取程序的名称
     */
    public static String getAppName(Context context) {
        // Looks up a string resource named app_name in this package. When none exists
        // getIdentifier yields 0, getString(0) throws, the catch leaves appName null, and the
        // package name is used instead.
        String appName = null;
        try {
            int labelRes = context.getResources().getIdentifier(
                    "app_name", "string", context.getPackageName());
            appName = context.getString(labelRes);
        } catch (Exception e) {
        }
        appName = TextUtils.isEmpty(appName) ? context.getPackageName() : appName;
        return appName;
    }

    /**
     * 获得屏幕分辩率大小
     */
    @SuppressLint("NewApi")
    static double[] getScreenInfo(Context context) {
        // getRealSize reports the full display including system bars. The diagonal comes from
        // Pythagoras using each axis's own dpi. For example, 1080x1920 at 440 dpi on both axes
        // gives 2.4545² + 4.3636² ≈ 25.07, and its square root is about 5.01 inches. The result is
        // {width px, height px, inches}.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        // point.x is an int and dm.xdpi a float, so this is float division and the fractional
        // inches are kept.
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        double[] rst =
                new double[]{(double) point.x, (double) point.y, screenInches};
        return rst;
    }

    /**
     * 获得内存大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static long getTotalMem(Context context) {
        // From API 16 the total comes from ActivityManager.MemoryInfo.totalMem, which is in bytes.
        // Older releases parse the MemTotal line of /proc/meminfo, where the kernel prints kB. The
        // two branches therefore return different units. If the file cannot be opened the result
        // stays 0.
        long totalMemSz = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //get the information about the memory
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            totalMemSz = mi.totalMem;
        } else {
            FileInputStream fis = null;
            try {
                //Collect proc/meminfo storage
                fis = new FileInputStream("/proc/meminfo");
                //Get the total memory size
                totalMemSz = parseFileForValue("MemTotal", fis);
            } catch (FileNotFoundException e) {
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return totalMemSz;
    }

    /**
     * Measure of the amount of memory in a hard file from
     *
     * @param textToMatch Measure of the amount of memory consumed keywords ("MemTotal" total memory space, "MemFree" amount of free memory)
     * @param fis         The memory of the hard disk file
     * @return the value of the first matching key, or 0
     */
    public static int parseFileForValue(String textToMatch, FileInputStream fis) {
        // Reads a single chunk of at most 1024 bytes, then tries a match at each line start: index
        // 0 and the byte after each '\n'. Bytes are compared with textToMatch one character at a
        // time. On a full match, extractValue parses the number after the key. For "MemTotal:
        // 3809584 kB" the match ends on 'l' at index 7, and extractValue returns 3809584. With no
        // match, an empty stream (read returns -1, so the loop never runs) or an IOException, the
        // result is 0.
        int freeMem = 0;
        byte[] buffer = new byte[1024];
        try {
            int length = fis.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        // Stepping past '\n' makes i the first byte of the next line. If '\n' is
                        // the final byte, i equals length and the inner loop does nothing.
                        i++;
                    }
                    int j = i;
                    for (j = i; j < length; j++) {
                        int text = j - i;
                        // The return below fires at the last key character, so text never reaches
                        // textToMatch.length(). The comparison is byte against char, so it works
                        // for ASCII keys.
                        if (buffer[j] != textToMatch.charAt(text)) {
                            break;
                        }
                        if (text == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException ex) {
        }
        return freeMem;
    }

    /**
     * Extract the key (MemTotal, MemFree) corresponding value.
     *
     * @param buffer    measure of the amount of memory in the file byte array
     * @param index     the end characters of the currentkey (MemTotal or MemFree)
     * @return mem size
     */
    public static int extractValue(byte[] buffer, int index) {
        // Scans from index up to the next newline or the buffer end and parses the first run of
        // ASCII digits. Everything else, such as ':' and spaces, is skipped. If no digit appears
        // before the newline the result is 0.
        int mem = 0;
        while (index < buffer.length && buffer[index] != '\n') {
            if (buffer[index] >= '0' && buffer[index] <= '9') {
                int start = index;
                index++;
                while (index < buffer.length && buffer[index] >= '0'
                        && buffer[index] <= '9') {
                    index++;
                }
                // With a high byte of 0, this String constructor maps each byte to the same char
                // value, which is exact for ASCII digits. A digit run beyond int range makes
                // parseInt throw NumberFormatException, which parseFileForValue does not catch.
                String str = new String(buffer, 0, start, index - start);
                mem = Integer.parseInt(str);
                break;
            }
            index++;
        }
        return mem;
    }

    /**
     * 获取SDCard的总量和可用空间
     */
    static long[] getSdcardStorageInfo() {
        // Returns null when external storage is not mounted or StatFs throws. Otherwise it returns
        // {total KB, available KB}. The block values are held in longs before multiplying, so for
        // example 4096 × 1,000,000 = 4,096,000,000 bytes does not overflow, and dividing by 1024
        // gives 4,000,000 KB.
        long rst[] = null;
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                //没有插入SD卡
                return null;
            }
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            rst = new long[2];
            //获取SD存储卡的总容量(KB)
            rst[0] = blockSize * blockCount / 1024;
            //获取SD存储卡的可用容量(KB)
            rst[1] = blockSize * availCount / 1024;
        } catch (Exception e) {
        }
        return rst;
    }

    /**
     * 获取当前应用的版本号
     *
     * @return 返回版本号
     */
    static int getAppVersionCode(Context ctx) {
        // Returns -1000 as a sentinel when the package lookup fails.
        synchronized (Detect.class) {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo;
            int versionCode = -1000;
            try {
                packInfo = packageManager.getPackageInfo(ctx.getPackageName(),
                        0);
                versionCode = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            return versionCode;
        }
    }

    /**
     * 获取当前应用的版本名称
     *
     * @return 返回版本名称
     */
    static String getAppVersionCodeName(Context ctx) {
        // Returns null when the package lookup fails or the package has no version name.
        synchronized (Detect.class) {
            PackageManager packageManager = ctx.getPackageManager();
            String versionName = null;
            PackageInfo packInfo;
            try {
                packInfo = packageManager.getPackageInfo(ctx.getPackageName(),
                        0);
                versionName = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            return versionName;
        }
    }


    /**
     * Reads only the first line of the hidden file ".sys.device.log" in the external storage root.
     * Returns null when the file is absent or cannot be read.
     */
    private static String readExtDeviceFp() {
        String deviceFp = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory(),
                    ".sys.device.log");
            if (f.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(f));
                deviceFp = br.readLine();
                br.close();
                br = null;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return deviceFp;
    }

    private static String getUid() {
        // A random UUID has the form 8-4-4-4-12 with hyphens at indices 8, 13, 18 and 23. These
        // substrings drop the hyphens and leave 32 hexadecimal characters.
        String uid = UUID.randomUUID().toString();
        uid = uid.substring(0, 8) + uid.substring(9, 13)
                + uid.substring(14, 18) + uid.substring(19, 23)
                + uid.substring(24);
        return uid;
    }

    /**
     * Overwrites the hidden file with the id bytes in the platform default charset and no trailing
     * newline, so readExtDeviceFp's readLine returns the whole id. I/O failures are ignored.
     */
    public static void saveExtDeviceFp(String deviceFp) {
        try {
            File f = new File(Environment.getExternalStorageDirectory(),
                    ".sys.device.log");
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(deviceFp.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Reads only the cached hash that getUUIDS stores under the same preferences file and key.
     * Returns "" when it is absent or the read throws.
     */
    public static String getUUID3(Context context) {
        String uuid = "";
        try {
            uuid = context.getSharedPreferences("suning_fp_cache", Context.MODE_PRIVATE).getString("cache", "");
        } catch (Exception e) {
        }
        return uuid;
    }

    /**
     * 得到设备的唯一标识码（外部设备文件中的uid或新生成的uid，以及其md5摘要）
     *
     * @return {uid, md5(uid)}
     */
    public static String[] getUUIDS(Context ctx) {
        // The file id is read first, and only when WRITE_EXTERNAL_STORAGE is held. The cached hash
        // comes next, from private preferences. Only when the cache is empty is a hash computed:
        // from the file id if it exists, otherwise from a freshly generated id that is also
        // written to the file when permitted. With a cached hash the returned uid is whatever the
        // file gave: "" without permission, null if the file is missing. It need not match the
        // hash. Example: a first run with no file returns {32-hex id, MD5 of that id}.
        String uid = "";
        String uuid = "";
        try {
            if (Common.checkPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                uid = readExtDeviceFp();
            }
            uuid = ctx.getSharedPreferences("suning_fp_cache", Context.MODE_PRIVATE).getString("cache", "");
            if (TextUtils.isEmpty(uuid)) {
                if (!TextUtils.isEmpty(uid)) {
                    uuid = Common.encryptionMd5(uid.getBytes("UTF-8"));
                    // commit writes synchronously, so a following call in the same process sees
                    // the cached hash.
                    ctx.getSharedPreferences("suning_fp_cache", Context.MODE_PRIVATE).edit().putString("cache", uuid).commit();
                } else {
                    uid = getUid();
                    if (Common.checkPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        saveExtDeviceFp(uid);
                    }
                    uuid = Common.encryptionMd5(uid.getBytes("UTF-8"));
                    ctx.getSharedPreferences("suning_fp_cache", Context.MODE_PRIVATE).edit().putString("cache", uuid).commit();
                }
            }
        } catch (Exception e) {
        }
        // Final fallback when every step failed or produced nothing. A fixed literal id and its
        // MD5 are returned, so the array never holds an empty hash.
        if (TextUtils.isEmpty(uuid)) {
            uuid = Common.encryptionMd5("0123456789".getBytes());
            uid = "0123456789";
        }
        return new String[]{uid, uuid};
    }


    /**
     * 获取运行中的APP包名
     *
     * @param context 上下文
     * @return 返回应用包名
     */
    static String getRunningApps(Context context) {
        // Joins the package names of the base activities of the running tasks, each followed by a
        // comma. Returns "" without GET_TASKS or when the query throws. The same package can
        // appear once per task.
        String pkgName = "";
        try {
            StringBuffer sb = new StringBuffer();
            //需要权限:<uses-permission android:name="android.permission.GET_TASKS"></uses-permission>
            if (Common.checkPermission(context, "android.permission.GET_TASKS")) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
                for (ActivityManager.RunningTaskInfo rti : list) {
                    String itemPkgName = rti.baseActivity.getPackageName();
                    sb.append(itemPkgName).append(",");
                }
            }
            pkgName = sb.toString();
        } catch (Exception e) {
        }
        return pkgName;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores (1 on API 10 and below), or 0 if failed to get result  获取CPU核心数。
     */
    static int getNumberOfCPUCores() {
        // API 10 and below report a single core without scanning the file system.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores;
        try {
            // Counts the entries of the cpu directory accepted by CPU_FILTER, such as cpu0 to
            // cpu7, and skips siblings like cpufreq. If listFiles returns null, the resulting
            // NullPointerException is caught and the count is 0.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = 0;
        } catch (Exception e) {
            cores = 0;
        }
        return cores;
    }

    /**
     * Accepts a name that starts with "cpu" and has only digits after it. "cpu7" passes and
     * "cpufreq" fails at 'f'. A bare "cpu" also passes, because the digit loop never runs.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // accepts "cpu" followed only by digits
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };


    /**
     * 获取传感器数据
     */
    static String getSensorList(Context context) {
        // Joins the integer type of each sensor, not its name, with a trailing comma; for example
        // "1,4,2,". Several sensors of the same type repeat the number. Returns null when the list
        // is null or empty.
        String sensorinfo = null;
        SensorManager mSensorMgr = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> lst = mSensorMgr.getSensorList(Sensor.TYPE_ALL);
        if (lst != null) {
            if (lst.size() > 0) {
                StringBuffer sensorsb = new StringBuffer();
                for (Sensor sn : lst) {
                    sensorsb.append(sn.getType()).append(",");
                }
                sensorinfo = sensorsb.toString();
            }
        }
        return sensorinfo;
    }

    /**
     * 获得Wifi信息（当前不采集，返回null）
     */
    static String[] getWifiInfo(Context context) {
        // Returns null in every case.
        String[] wifis = null;
        return wifis;
    }

    /**
     * 获取屏幕亮度等级
     */
    static int getScreenLightDegree(Context context) {
        // Reads the system brightness setting. Returns -1 when the setting is not found.
        int degree = -1;
        try {
            degree = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return degree;
    }

    /**
     * 获取当前电池状态信息（充放电状态，当前百分比，温度)
     */
    static int[] getBatteryInfo(Context context) {
        // registerReceiver with a null receiver registers nothing and just returns the current
        // sticky battery intent. The result is {status, level, temperature}, and each absent extra
        // reads as 0. All three are -1 when no intent is available and -2 when anything throws.
        // The level is the raw value, since the scale extra is not read. The temperature is in
        // tenths of a degree Celsius, so 305 means 30.5 °C.
        int[] rst = new int[3];
        try {
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent battery = context.registerReceiver(null, ifilter);
            if (battery != null) {
                int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS,
                        0);
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int temperature = battery.getIntExtra(
                        BatteryManager.EXTRA_TEMPERATURE, 0);
                rst[0] = status;
                rst[1] = level;
                rst[2] = temperature;
            } else {
                rst[0] = rst[1] = rst[2] = -1;
            }
        } catch (Exception e) {
            rst[0] = rst[1] = rst[2] = -2;
        }
        return rst;
    }

    /**
     * 获取系统存储情况
     */
    static long[] getSystemStorageInfo() {
        // Same KB calculation as getSdcardStorageInfo, applied to the system partition. There is
        // no try block, so a StatFs failure propagates to the caller. The two null assignments
        // below do not affect the returned array.
        long rst[] = new long[2];
        File root = Environment.getRootDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        //获取系统存储总容量(KB)
        rst[0] = blockSize * blockCount / 1024;
        //获取系统存储可用容量(KB)
        rst[1] = blockSize * availCount / 1024;
        root = null;
        sf = null;
        return rst;
    }

    /**
     * 检查是否运行宿主模式下
     *
     * @param context            上下文
     * @param appStrArray        运行在那些宿主中
     * @return true:在宿主模式   false:非宿主模式
     */
    public static boolean check(Context context, String[] appStrArray) {
        // Uses non-short-circuit |, so all three checks, including the shell commands in
        // checkByPs, run on every call even when an earlier one is already true.
        return checkByPkgNum(context) | checkByMaps()
                | checkByPs(appStrArray);
    }

    /**
     * Counts installed package entries whose name equals this app's package. More than one entry
     * makes the result true. A null context or any exception gives false.
     */
    public static boolean checkByPkgNum(Context context) {
        synchronized (Detect.class) {
            boolean checkResult = false;
            if (context == null) {
                return false;
            }
            try {
                String packageName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                int pkgNum = 0;
                for (PackageInfo info : packageInfos) {
                    if (packageName.equals(info.packageName)) {
                        ++pkgNum;
                    }
                }
                checkResult = pkgNum > 1;
            } catch (Exception e) {
                return false;
            }
            return checkResult;
        }
    }

    /**
     * 获取当前应用Maps进行检查
     */
    public static boolean checkByMaps() {
        // Scans this process's own memory maps line by line and stops at the first line containing
        // any virtualPkgs key. An exception while opening or reading gives false, even if earlier
        // lines were read. The reader is closed in finally.
        BufferedReader bufferedReader = null;
        boolean isResultFlag = false;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {

                // break here leaves only the key loop; the flag check below then ends the line
                // loop as well.
                for (String map : virtualPkgs) {
                    if (line.contains(map)) {
                        isResultFlag = true;
                        break;
                    }
                }
                if (isResultFlag) {
                    break;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return isResultFlag;
    }

    /**
     * 获取当前应用PS信息
     */
    public static boolean checkByPs(String[] appStrArray) {
        // Reads the cgroup file through a shell and takes the text after the last "uid" plus four
        // characters, up to the last "/pid". For example ".../uid_10123/pid_4567" gives "10123".
        // Null or empty shell output returns false.
        String cg = exec("cat /proc/self/cgroup");
        int index = 0;
        String pkgName = "";
        if (null == cg || cg.length() == 0) {
            return false;
        }

        int uidStart = cg.lastIndexOf("uid");
        int uidEnd = cg.lastIndexOf("/pid");
        if (uidStart >= 0) {
            // When no "/pid" follows, the uid text runs to the end of the output, and any trailing
            // newline is stripped below.
            if (uidEnd <= 0) {
                uidEnd = cg.length();
            }
            cg = cg.substring(uidStart + 4, uidEnd);
        } else {
            return false;
        }
        try {
            pkgName = cg.replaceAll("\n", "");
            if (pkgName.length() == 0) {
                return false;
            }
            for (int index2 = 0; index2 < pkgName.length(); ++index2) {
                // Any non-digit character returns false, so Integer.valueOf only ever sees digits.
                // An overflow there is absorbed by the outer catch.
                if (!Character.isDigit(pkgName.charAt(index2))) {
                    return false;
                }
            }
            index = Integer.valueOf(pkgName);
            String uidName = cg;
            // Converts an app uid to the user-0 name that ps prints: 10123 − 10000 gives
            // "u0_a123". The test is strictly greater, so a uid equal to FIRST_APPLICATION_UID
            // keeps its plain numeric text.
            if (index > android.os.Process.FIRST_APPLICATION_UID) {
                uidName = String.format("u0_a%d", index - android.os.Process.FIRST_APPLICATION_UID);
            }

            int iCount = 0;
            // Runs ps through the same shell helper and splits its output into lines. For each
            // line containing the user name, the last space-separated field is taken as the
            // process name.
            String psRstStr = exec("ps");
            if (null == psRstStr || psRstStr.isEmpty()) {
                return false;
            }
            String[] psInfo = psRstStr.split("\n");
            if (null != psInfo && psInfo.length > 0) {
                for (int index2 = 0; index2 < psInfo.length; ++index2) {
                    int sep = 0;
                    if (psInfo[index2].contains(uidName)) {
                        sep = psInfo[index2].lastIndexOf(" ");
                        cg = psInfo[index2].substring(sep > 0 ? sep + 1 : 0, psInfo[index2].length());
                        if (null != appStrArray) {
                            for (String app : appStrArray) {
                                if (cg.contains(app)) {
                                }
                            }
                        }

                        // A line counts only when /data/data/ followed by that process name exists
                        // as a path.
                        String path = "/data/data/" + cg;
                        File checkPath = new File(path);
                        if (checkPath.exists()) {
                            ++iCount;
                        }
                    }
                }
                // More than one counted process under this uid gives true. For example, two
                // matching processes with existing data paths give iCount 2 and true; one gives
                // false.
                index = iCount > 1 ? 1 : 0;
                return index == 0 ? false : true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts sh, writes the command and a newline to its stdin, then closes stdin so the shell
     * exits after running it. It waits for the shell to finish and reads all of its standard
     * output; despite its name, the stream named error is that standard output. Standard error is
     * not read. Returns null when any step throws.
     */
    private static String exec(String command) {
        String resStr = null;
        java.lang.Process process = null;
        BufferedInputStream error = null;

        try {
            process = Runtime.getRuntime().exec("sh");
            BufferedOutputStream out = new BufferedOutputStream(process.getOutputStream());
            error = new BufferedInputStream(process.getInputStream());

            out.write(command.getBytes());
            out.write('\n');
            out.flush();
            out.close();
            process.waitFor();

            StringBuilder result = new StringBuilder();
            byte[] buffer = new byte[8192]; // 读取输入流数据、读出

            for (int size; (size = error.read(buffer)) != -1; ) {
                String readed = new String(buffer, 0, size);
                result.append(readed);
            }
            resStr = result.toString();
        } catch (Exception e) {
            return resStr;
        } finally {
            try {
                if (error != null) {
                    error.close();
                }
            } catch (IOException e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        return resStr;
    }

    /**
     * Builds ten "1"/"0" flags in a fixed order: INTERNET, READ_PHONE_STATE,
     * WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
     * ACCESS_NETWORK_STATE, GET_TASKS, ACCESS_WIFI_STATE, BLUETOOTH. An example is
     * "1,0,1,1,0,0,1,0,1,1". Each flag's position is its only label, so reordering these calls
     * changes what every field means.
     */
    public static String getPermissionStatus(Context context) {
        StringBuilder sb = new StringBuilder();
        boolean rst0 = Common.checkPermission(context,
                "android.permission.INTERNET");
        sb.append(rst0 ? "1" : "0").append(",");

        boolean rst1 = Common.checkPermission(context,
                "android.permission.READ_PHONE_STATE");
        sb.append(rst1 ? "1" : "0").append(",");

        boolean rst2 = Common.checkPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        sb.append(rst2 ? "1" : "0").append(",");

        boolean rst3 = Common.checkPermission(context,
                "android.permission.READ_EXTERNAL_STORAGE");
        sb.append(rst3 ? "1" : "0").append(",");

        boolean rst4 = Common.checkPermission(context,
                "android.permission.ACCESS_COARSE_LOCATION");
        sb.append(rst4 ? "1" : "0").append(",");

        boolean rst5 = Common.checkPermission(context,
                "android.permission.ACCESS_FINE_LOCATION");
        sb.append(rst5 ? "1" : "0").append(",");

        boolean rst6 = Common.checkPermission(context,
                "android.permission.ACCESS_NETWORK_STATE");
        sb.append(rst6 ? "1" : "0").append(",");

        boolean rst7 = Common.checkPermission(context,
                "android.permission.GET_TASKS");
        sb.append(rst7 ? "1" : "0").append(",");

        boolean rst8 = Common.checkPermission(context,
                "android.permission.ACCESS_WIFI_STATE");
        sb.append(rst8 ? "1" : "0").append(",");

        boolean rst9 = Common.checkPermission(context,
                "android.permission.BLUETOOTH");
        sb.append(rst9 ? "1" : "0");
        return sb.toString();
    }

    /**
     * Returns false when the real files directory contains either the /data/data or the
     * /data/user/0 form of this package's files path. It returns true only when the directory
     * matches neither, for example when it sits under another package's data directory.
     */
    public static boolean checkFilePath(Context context) {
        String filePath = context.getFilesDir().getPath();
        String filePath1 = "/data/data/" + context.getPackageName() + "/files";
        String filePath2 = "/data/user/0/" + context.getPackageName() + "/files";
        if (filePath.contains(filePath1) || filePath.contains(filePath2)) {
            return false;
        }
        return true;
    }

    /**
     * 获取可用内存大小
     *
     * @param context 上下文
     * @return size
     */
    public static long getAvailableMem(Context context) {
        // availMem is reported in bytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }

    /**
     * Returns the constant "unknown" and reads nothing from the context.
     */
    public static String getDeepMacAddress(Context context) {
        return "unknown";
    }

    /**
     * Returns "" in every case.
     */
    private static String getMacDefault(Context context) {
        return "";
    }

    /**
     * Returns null in every case.
     */
    private static String getMacAddressFromFile() {
        return null;
    }

    /**
     * Returns "" whatever interface name is passed.
     */
    public static String getMACAddressByName(String interfaceName) {
        String result = "";
        return result;
    }

    /**
     * Returns null without READ_PHONE_STATE. Otherwise it returns 16 strings in this order: device
     * id, IMSI, "", phone type, network country, provider label, operator name, network type,
     * voicemail number, MCC, MNC, cell id, area code, SIM operator, SIM serial, SIM country.
     */
    static String[] getCellInfo(Context context) {
        String results[] = null;
        if (Common.checkPermissions(context,
                new String[]{"android.permission.READ_PHONE_STATE"})) {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //国际移动用户识别码
            String imsi = tManager.getSubscriberId();
            String provider = null;
            int mcc = 0;
            int mnc = 0;
            int cid = 0;
            int lac = 0;
            if (imsi != null) {
                // The provider label comes from the first five IMSI digits, which are the MCC plus
                // MNC. Three prefix groups map to fixed carrier names and any other prefix maps to
                // "unknown". A null IMSI leaves the provider null and also skips the cell lookup.
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    provider = "China Mobile";
                } else if (imsi.startsWith("46001")) {
                    provider = "Chine Unicom";
                } else if (imsi.startsWith("46003")) {
                    provider = "China Telecom";
                } else {
                    provider = "unknown";
                }
                if (Common.checkPermissions(context,
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
                    try {
                        CellLocation cL = tManager.getCellLocation();
                        if (cL != null) {
                            // For GSM the cell id and LAC fill the last two numeric slots. For
                            // CDMA the base station id and network id fill the same slots.
                            if (cL instanceof GsmCellLocation) {
                                GsmCellLocation cL1 = (GsmCellLocation) tManager.getCellLocation();
                                String opsStr = tManager.getNetworkOperator();
                                // The network operator string is a 3-digit MCC followed by a 2- or
                                // 3-digit MNC, so more than four characters are needed. For
                                // example "31026" gives mcc 310 and mnc 26.
                                if (opsStr.length() > 4) {
                                    mcc = Integer.parseInt(opsStr
                                            .substring(0, 3));
                                    mnc = Integer.parseInt(opsStr.substring(3));
                                    cid = cL1.getCid();
                                    lac = cL1.getLac();
                                }
                            } else if (cL instanceof CdmaCellLocation) {
                                CdmaCellLocation cL2 = (CdmaCellLocation) tManager.getCellLocation();
                                String opsStr = tManager.getNetworkOperator();
                                if (opsStr.length() > 4) {
                                    mcc = Integer.parseInt(opsStr
                                            .substring(0, 3));
                                    mnc = Integer.parseInt(opsStr.substring(3));
                                    cid = cL2.getBaseStationId();
                                    lac = cL2.getNetworkId();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the cell zeroes all four numbers, so partly
                        // parsed values are never returned.
                        mcc = 0;
                        mnc = 0;
                        cid = 0;
                        lac = 0;
                    }
                }
            }

            // Entries joined with + "" turn a null value into the text "null". The other entries,
            // such as the device id, IMSI and voicemail number, stay null when the API returns
            // null.
            results = new String[]{tManager.getDeviceId(), imsi, "",
                    tManager.getPhoneType() + "", tManager.getNetworkCountryIso(),
                    provider, tManager.getNetworkOperatorName(),
                    tManager.getNetworkType() + "", tManager.getVoiceMailNumber(),
                    mcc + "", mnc + "", cid + "", lac + "", tManager.getSimOperator() + "",
                    tManager.getSimSerialNumber() + "", tManager.getSimCountryIso() + ""};
        }
        return results;
    }

    /**
     * 获取Linux内核版本
     *
     * @return 字符串
     */
    static String getKernelVersion() {
        // Runs cat on /proc/version and joins all output lines with no separator. Returns null on
        // IOException.
        String kernelVersion = null;
        InputStream inputStream;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("cat /proc/version");
            inputStream = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
            StringBuilder kernelVersionB = new StringBuilder();
            String content;
            while ((content = br.readLine()) != null) {
                kernelVersionB.append(content);
            }
            kernelVersion = kernelVersionB.toString();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return kernelVersion;
    }

    /**
     * 获取代理信息
     */
    static String getProxyInfo() {
        // Reads the JVM's http.proxyHost and http.proxyPort properties. Returns "host:port" only
        // when both are non-empty, and null otherwise.
        String rst = null;
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {
            rst = proxyHost + ":" + proxyPort;
        }
        return rst;
    }

    /**
     * 获取时区
     */
    static String getTimeZone() {
        // Short display name of the default time zone without daylight saving, such as
        // "GMT+08:00". Returns "" if the lookup throws.
        String timeZone = "";
        try {
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return timeZone;
    }

    /**
     * Needs both location permissions. Uses only last known fixes and requests no new ones. The
     * GPS part "gps,lat,lon" is followed directly by "network,lat,lon" with no separator, for
     * example "gps,1.5,2.5network,1.6,2.6". A disabled provider or a missing fix drops its part.
     * Returns "" when the permissions are missing or a call throws.
     */
    static String getLocationInfo(Context context) {
        String ox = "";
        try {
            final String LOCATION_NETWORK = "network";
            final String LOCATION_GPS = "gps";
            StringBuffer sb = new StringBuffer();
            boolean networkEnabled = false, gpsEnabled = false;
            LocationManager lm = null;
            Location loc = null;
            if (Common.checkPermissions(context,
                    new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"})) {
                lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnabled) {
                    loc = lm.getLastKnownLocation(LOCATION_GPS);
                    if (loc != null) {
                        sb.append(LOCATION_GPS).append(",").append(loc.getLatitude()).append(",").append(loc.getLongitude());
                    }
                }
                networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (networkEnabled) {
                    loc = lm.getLastKnownLocation(LOCATION_NETWORK);
                    if (loc != null) {
                        sb.append(LOCATION_NETWORK).append(",").append(loc.getLatitude()).append(",").append(loc.getLongitude());
                    }
                }
            }
            ox = sb.toString();
        } catch (Exception ex) {
        }
        return ox;
    }

    /**
     * 获得字体信息列表，目前只取系统字库
     */
    static String getFontInfo() {
        // Collects the names of the .ttf files under /system/fonts and sorts them, so the hash
        // does not depend on listing order. It concatenates them with no separator and returns
        // their SHA-1 hex. Returns null when there is no .ttf file.
        String fontList = null;
        StringBuffer sb = new StringBuffer();
        List<String> flst = new ArrayList<String>();
        File file = new File("/system/fonts");
        if (file.exists()) {
        }
        for (File font : file.listFiles()) {
            if (font.isFile()) {
                String fn = font.getName();
                if (fn.endsWith(".ttf")) {
                    flst.add(fn);
                }
            }
        }
        if (flst != null && flst.size() > 0) {
            Collections.sort(flst);
            for (int i = 0; i < flst.size(); i++) {
                sb.append(flst.get(i));
            }

            // getBytes uses the platform default charset; font file names are normally ASCII, so
            // the bytes equal the characters.
            fontList = encryptSha1(sb.toString().getBytes());
        }
        return fontList;
    }

    /**
     * 对输入的字节进行sha1散列，返回16进制字符串
     */
    public static String encryptSha1(byte[] input) {
        // Hex-encodes each digest byte and pads values below 0x10 with a leading zero, so 0x0a
        // becomes "0a" and the 20-byte SHA-1 becomes 40 characters. Returns "" if SHA-1 is
        // unavailable.
        StringBuffer result = new StringBuffer();
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.reset();
            // 使用指定的字节更新摘要
            sha1.update(input);
            // SHA1算法生成的摘要是二进制数据，可以通过下面的方法输出16进制的字符串
            byte[] digest = sha1.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result.toString();
    }

    /**
     * 获取CPU信息。0：硬件频率上限，1：硬件频率下限，2：硬件名称，3：处理器名称
     */
    static String[] getCpuInfo() {
        // Fills {max frequency, min frequency, hardware, processor} from cpu0's cpufreq files and
        // /proc/cpuinfo. The frequencies stay as the raw text of each file. Any failure stops
        // further reading and keeps what was already filled; every other slot stays null.
        FileInputStream fis = null;
        BufferedReader br = null;
        String info[] = new String[4];
        try {
            fis = new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(new InputStreamReader(fis));
            String maxFreq = br.readLine();
            br.close();
            fis.close();
            br = null;
            fis = null;
            info[0] = maxFreq;
            fis = new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            br = new BufferedReader(new InputStreamReader(fis));
            String minFreq = br.readLine();
            br.close();
            fis.close();
            br = null;
            fis = null;
            info[1] = minFreq;
            fis = new FileInputStream("/proc/cpuinfo");
            br = new BufferedReader(new InputStreamReader(fis));
            String content;
            while ((content = br.readLine()) != null) {
                if (content.startsWith("Hardware")) {
                    // Takes the text between the first and second ':' and trims it, so "Hardware :
                    // X" gives "X". A later matching line overwrites an earlier one. A matching
                    // line without ':' throws, and the generic catch leaves the remaining slots
                    // null.
                    info[2] = content.split(":")[1].trim();
                }
                if (content.startsWith("Processor")) {
                    info[3] = content.split(":")[1].trim();
                }
            }
            br.close();
            fis.close();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * 检测是否开VPN挂代理
     */
    static String getVpnNetworkInfo(Context context) {
        StringBuffer stringbuffer = new StringBuffer();
        if (Common.checkPermission(context,
                "android.permission.INTERNET")) {
            try {
                Enumeration<NetworkInterface> networkInterfaces = null;
                NetworkInterface intf = null;
                Enumeration<InetAddress> nifInetAddresses = null;
                InetAddress addr = null;
                networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    intf = networkInterfaces.nextElement();
                    if (intf.getName().equals("ppp0")) {
                        stringbuffer.append("ppp0:");
                        nifInetAddresses = intf.getInetAddresses();
                        while (nifInetAddresses.hasMoreElements()) {
                            addr = nifInetAddresses.nextElement();
                            if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                                stringbuffer.append(addr.getHostAddress()).append(",");
                            }
                        }
                        stringbuffer.append("#");
                    }
                    if (intf.getName().equals("tun0")) {
                        stringbuffer.append("tun0:");
                        nifInetAddresses = intf.getInetAddresses();
                        while (nifInetAddresses.hasMoreElements()) {
                            addr = nifInetAddresses.nextElement();
                            if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                                stringbuffer.append(addr.getHostAddress()).append(",");
                            }
                        }
                        stringbuffer.append("#");
                    }
                }
            } catch (SocketException e) {

            } catch (Exception e) {

            }
        }
        return stringbuffer.toString();
    }

    /**
     * 获取摄像头个数
     *
     * @return int
     */
    static int getCameraInfo() {
        // Counts cameras through the legacy Camera API. Returns 0 if the call throws.
        int nCam = 0;
        try {
            nCam = Camera.getNumberOfCameras();
        } catch (Exception e) {
        }
        return nCam;
    }

    /**
     * 获取所有IMEIS号
     */
    public static String getImeis(Context context) {
        // Returns "" below API 23, without READ_PHONE_STATE, or on error. Otherwise it returns
        // "slot0_slot1", where either side may be empty, so a device with no IMEIs gives "_". API
        // 26 and later use getImei(slot); API 23 to 25 use getDeviceId(slot).
        String imeiStr = "";
        try {
            int android = Build.VERSION.SDK_INT;
            if (android < Build.VERSION_CODES.M) {
                return imeiStr;
            }
            if (!Common.checkPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
                return imeiStr;
            }
            TelephonyManager tmgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            StringBuilder sb = new StringBuilder();
            String imei2 = null;
            if (android >= Build.VERSION_CODES.O) {
                imei2 = tmgr.getImei(0);
            } else {
                imei2 = tmgr.getDeviceId(0);
            }
            if (!TextUtils.isEmpty(imei2)) {
                sb.append(imei2);
            }
            sb.append("_");
            imei2 = null;
            if (android >= Build.VERSION_CODES.O) {
                imei2 = tmgr.getImei(1);
            } else {
                imei2 = tmgr.getDeviceId(1);
            }
            if (!TextUtils.isEmpty(imei2)) {
                sb.append(imei2);
            }
            imeiStr = sb.toString();
        } catch (Exception e) {
        }
        return imeiStr;
    }

    /**
     * 获取ANDROID ID
     */
    public static String getAndroidId(Context context) {
        // Returns "" only when the lookup throws. A missing setting can still make the result
        // null.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return androidId;
    }

    /**
     * 获取APP安装包的最后更新时间
     */
    public static String getAppPkgLastModify(Context context) {
        // Formats the APK file's modified time as "yy/MM/dd HH:mm:ss" in the default zone. A
        // missing file makes lastModified return 0, so the epoch is formatted. The "00/00/00
        // 00:00:00" text is kept only when formatting throws.
        String lastModifyTime = "00/00/00 00:00:00";
        try {
            String codePath = context.getPackageCodePath();
            File file = new File(codePath);
            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            lastModifyTime = sdf.format(new Date(file.lastModified()));
        } catch (Exception e) {
        }

        return lastModifyTime;
    }


    /**
     * 判断该包名是否在黑名单内
     */
    private static boolean isInBlackPkgs(String pkgName) {
        // Case-insensitive exact match against five fixed package names; a substring of a name
        // does not match.
        String[] blackNames = new String[]{"eu.chainfire.supersu", "com.noshufou.android.su", "com.hexview.android.memspector",
                "com.cih.game_cih", "jp.kbc.ma34.devicefaker"};
        boolean result = false;
        for (String str : blackNames) {
            if (str.equalsIgnoreCase(pkgName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 根据配置获取应用列表与系统应用数量
     */
    public static String getInstalledAppList(Context context, int limitType) {
        // Walks the installed packages. Non-system packages on the blacklist add their package
        // name with no limit. Other non-system packages add their display label, capped at
        // limitType when it is zero or more and uncapped when it is negative. System packages are
        // only counted. Every item ends with a comma and the system count is appended last. For
        // example, limitType 2 with non-system A, B, C and 40 system apps gives "A,B,40". Labels
        // may themselves contain commas.
        synchronized (Detect.class) {
            int nSystemCount = 0;
            StringBuilder appListSb = new StringBuilder();
            try {
                List<PackageInfo> lst = context.getPackageManager()
                        .getInstalledPackages(0);

                int cnt = 0;
                for (PackageInfo pi : lst) {
                    // FLAG_SYSTEM marks packages installed in the system image; only these add to
                    // the trailing count.
                    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (isInBlackPkgs(pi.applicationInfo.packageName)) {
                            appListSb.append(pi.applicationInfo.packageName).append(",");
                        } else if (limitType >= 0) {
                            if (cnt < limitType) {
                                appListSb.append(pi.applicationInfo.loadLabel(context.getPackageManager()).toString());
                                appListSb.append(",");
                                cnt++;
                            }
                        } else {
                            appListSb.append(pi.applicationInfo.loadLabel(context.getPackageManager()).toString());
                            appListSb.append(",");
                            cnt++;
                        }
                    } else {
                        nSystemCount++;
                    }

                }
            } catch (Exception e) {
            }
            appListSb.append(nSystemCount);
            return appListSb.toString();
        }
    }
}
