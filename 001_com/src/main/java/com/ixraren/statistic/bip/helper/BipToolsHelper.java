/*
 * Gathers device identifiers and build details for statistics reporting, and hands them to the
 * OttStatistics class. Most values come from Android system properties read through
 * getSystemPropty, which the model checks, serial lookups and version lookups all call. MAC
 * addresses come from java.net.NetworkInterface (eth0 or wlan0) or from the Bluetooth adapter.
 * initSaStatistics and initExtSaData pass the collected data on to OttStatistics. All members are
 * static and the class holds no mutable state; most lookups catch their own exceptions and return
 * an empty string or null instead of throwing.
 */
package com.ixraren.statistic.bip.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings.Secure;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;
import com.mivaro.ottstatistics.OttStatistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于记录统计信息时取关键辅助数据的工具类
 */
public class BipToolsHelper {
    private static final String TAG = "BipToolsHelper";

    /**
     * System property key holding the model ID; the getOsVersionName prefix and each PPBOX/PPTV
     * model check read it.
     */
    private static final String PERSIST_SYS_MODEL_ID = "persist.sys.ModelID";
    /**
     * Preference key and file name that getDeviceId reads; nothing in this class writes them.
     */
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String PREFERENCE_NAME = "CIBN_PREF";

    /**
     * Formats raw hardware-address bytes as lower-case hex pairs joined by colons, for example {0,
     * 26, -1} gives "00:1a:ff". Returns null for a null array and "" for an empty one.
     */
    private static String convertToMac(byte[] address) {
        if (address == null)
            return null;
        String addressString = null;
        int len = address.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Bytes 0 to 15 get a leading zero, values from 16 up print as they are, and negative
            // bytes are shifted by 256 into 128..255 so no sign-extended "ffffff" prefix appears.
            if (address[i] >= 0 && address[i] < 16) {
                sb.append("0" + Integer.toHexString(address[i]));
            } else if (address[i] >= 16) {
                sb.append(Integer.toHexString(address[i]));
            } else {
                sb.append(Integer.toHexString((address[i] + 256)));
            }
            // A colon goes after every byte except the last, so six bytes yield five separators.
            if (i != address.length - 1) {
                sb.append(":");
            }
        }
        addressString = sb.toString();
        return addressString;
    }

    /**
     * Performs a blocking HTTP GET and returns the whole body as a string, decoded with the
     * platform default charset. It returns null on any failure, because the empty catch swallows
     * every exception, including the RuntimeException thrown for a non-200 status.
     */
    public static String doGet(String url2) {
        String result = null;
        HttpURLConnection httpConnection = null;
        ByteArrayOutputStream outstream = null;
        InputStream instream = null;
        try {
            URL url = new URL(url2);
            // The connection comes from CloudyTraceUtil rather than url.openConnection(). Both the
            // connect and read timeouts are 5000 ms.
            httpConnection = CloudyTraceUtil.getConnection(url);
            httpConnection.setReadTimeout(5000);
            httpConnection.setConnectTimeout(5000);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("accept", "*/*");
            httpConnection.setRequestProperty("connection", "Keep-Alive");
            int code = httpConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                instream = httpConnection.getInputStream();
                outstream = new ByteArrayOutputStream();
                // The body is copied through a 128-byte buffer into memory; read returning -1
                // marks the end of the stream.
                byte buf[] = new byte[128];
                int len;
                while ((len = instream.read(buf)) != -1) {
                    outstream.write(buf, 0, len);
                }
                outstream.flush();
                LogUtils.i("StatisticsManager", "[BipToolsHelper][doGet] url:" + url2);
                result = outstream.toString();
            } else {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }
        } catch (Exception e) {
        } finally {
            // Cleanup runs on both success and failure. Close errors are ignored so that the
            // connection is still disconnected.
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                }
            }
            if (outstream != null) {
                try {
                    outstream.close();
                } catch (IOException e) {
                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID. It returns "" only when the lookup throws; otherwise it
     * returns whatever the resolver gives back.
     */
    public static String getAndroidId(Context context) {
        String result = "";
        try {
            result = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns this package's versionName. A null or empty name, a missing package, or any
     * exception all produce "".
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            } else {
                LogUtils.i(TAG, "[BipToolsHelper][getAppVersionName] os version name:" + versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * 获取蓝牙地址; Android 6.0需要使用其他的方式
     */
    public static String getBTMac() {
        // On API 23 (M) and later the address comes through reflection. Below that, a DB1016 model
        // returns "" at once without logging, and other devices ask the adapter directly. A
        // non-empty result is lower-cased.
        String macString = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macString = getBtMacAddressForM();
        } else if (isDB1016()) {
            macString = "";
            return macString;
        } else {
            macString = getBtMacAddress();
        }
        LogUtils.i("StatisticsManager", "[BipToolsHelper][getBTMac] BTMac:" + macString);
        if (!TextUtils.isEmpty(macString)) {
            return macString.toLowerCase();
        }
        return "";
    }

    /**
     * Concatenates the current time in milliseconds, the eth0 MAC string and ANDROID_ID without
     * hashing or separators, so the result varies with the clock. A missing MAC appears as "null"
     * in the text.
     */
    public static String getBipLogRandomSN(Context context) {
        String uuidSource = Calendar.getInstance().getTimeInMillis() + getMacAddStr()
                + Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        return uuidSource;
    }

    /**
     * Reads the address from the default adapter even when Bluetooth is switched off; that case is
     * only logged. Returns "" if there is no adapter or the call throws.
     */
    private static String getBtMacAddress() {
        String mBtMacAddress = "";
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // 如果有蓝牙模块，则读取Mac地址
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    LogUtils.d(TAG, "[BipToolsHelper][getBtMacAddress] Bluetooth is closed!");
                }
                mBtMacAddress = mBluetoothAdapter.getAddress();
            } else {
                LogUtils.d(TAG, "[BipToolsHelper][getBtMacAddress] No Bluetooth Device!");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "[BipToolsHelper][getBtMacAddress] getBtMacAddress  Exception!" + e.toString());
        }
        return mBtMacAddress;
    }

    /**
     * Reflectively reads the adapter's private mService field and invokes getAddress on it. If
     * there is no default adapter, the null dereference is caught like any other failure, and the
     * method returns "".
     */
    private static String getBtMacAddressForM() {
        String bluetoothMac = "";
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Field mServiceField = adapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Method getAddressMethod = mServiceField.getType().getDeclaredMethod("getAddress");
            getAddressMethod.setAccessible(true);
            bluetoothMac = (String) getAddressMethod.invoke(mServiceField.get(adapter));
        } catch (Exception e) {
            LogUtils.d("StatisticsManager", "[BipToolsHelper][getBtMacAddressForM] Failed to get bluetooth mac address for above android 6.0.");
            ThrowableExtension.printStackTrace(e);
        }
        return bluetoothMac;
    }

    /**
     * Converts ro.build.date.utc, a count of seconds, to milliseconds and formats it as yyyyMMdd
     * in the default time zone. An empty or missing property gives "".
     */
    private static String getBuildTime() {
        String time = getSystemPropty("ro.build.date.utc");
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            // Long.parseLong is outside any try block, so a non-numeric property value throws
            // NumberFormatException out to the caller.
            long remoteTime = Long.parseLong(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar c = Calendar.getInstance();
            Date old = c.getTime();
            old.setTime(remoteTime * 1000);
            result = sdf.format(old);
        }
        return result;
    }

    /**
     * Returns the deviceId string stored in the private preferences file, or "" if the key is
     * absent or the read throws.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            deviceId = preferences.getString(KEY_DEVICE_ID, "");
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return deviceId;
    }

    /**
     * Prefers persist.sys.Model and falls back to ro.product.model. It can still return null when
     * both property reads fail.
     */
    public static String getDeviceName() {
        String result = null;
        try {
            result = getSystemPropty("persist.sys.Model");
            if (TextUtils.isEmpty(result)) {
                result = getSystemPropty("ro.product.model");
            }
        } catch (Throwable e) {
            result = "";
        }
        return result;
    }

    /**
     * Y5序列号的规则是：如果是P1、4K、55P、50P、1S则使用mac，其他使用由固件提供的机器的序列号，
     * 序列号为空或出错时使用mac。
     */
    public static String getDeviceSerialForY5() {
        // The listed models use the eth0 MAC directly. Other models use the firmware serial and
        // fall back to the MAC when that serial is empty or any step throws. The result can be
        // null if no eth0 interface is found.
        String serial;
        try {
            if (isUseMacForDeviceID()) {
                serial = getMacAddStr();
            } else {
                // 使用其他硬件序列号
                serial = getSerialNumber();
                if (TextUtils.isEmpty(serial)) {
                    serial = getMacAddStr();
                }
            }
        } catch (Throwable e) {
            serial = getMacAddStr();
        }
        return serial;
    }

    /**
     * Returns the wlan0 MAC lower-cased, or "" when the interface or its address is missing.
     */
    public static String getFxWifiMacAddr() {
        String wlanString = getNewMac("wlan0");
        if (!TextUtils.isEmpty(wlanString)) {
            return wlanString.toLowerCase();
        }
        return "";
    }

    /**
     * Returns the eth0 MAC lower-cased, or "" when it is unavailable.
     */
    public static String getMac() {
        String mac = null;

        String ethMac = getNewMac("eth0");

        if (!TextUtils.isEmpty(ethMac)) {
            mac = ethMac;
        }
        if (!TextUtils.isEmpty(mac)) {
            return mac.toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Takes the first interface whose display name is exactly "eth0" and formats its address with
     * convertToMac. Returns null when no such interface exists or it has no hardware address; only
     * SocketException is caught.
     */
    public static String getMacAddStr() {
        String macStr = null;
        try {
            for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
                NetworkInterface item = e.nextElement();
                String displayName = item.getDisplayName();
                if (displayName != null && displayName.equals("eth0")) {
                    byte[] address = item.getHardwareAddress();
                    macStr = convertToMac(address);
                    // 修复mac首位为0时丢失的问题
                    if (macStr != null && macStr.startsWith("0:")) {
                        macStr = "0" + macStr;
                    }
                    break;
                }
            }
        } catch (SocketException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return macStr;
    }

    /***
     * Get the current active network status.
     */
    public static int getNetStatus(Context context) {
        // Ethernet is checked before Wi-Fi, so with both connected the result is 1. The result is
        // 2 for Wi-Fi only, and -1 when neither is connected, the service is missing, or a lookup
        // throws.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return -1;
            }
            NetworkInfo networkInfo9 = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            NetworkInfo networkInfo1 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo9 != null && networkInfo9.isConnected()) {
                return 1;
            }
            if (networkInfo1 != null && networkInfo1.isConnected()) {
                return 2;
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return -1;
    }

    /**
     * Matches the interface name case-insensitively and formats the first match as upper-case
     * "XX:XX:..." pairs. An unmatched name, a null address or an exception all give "".
     */
    private static String getNewMac(String netInterfaceName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(netInterfaceName))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // The Formatter prints a negative Byte unsigned, so -1 becomes "FF:"; the
                    // trailing colon is deleted after the loop.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * os version: 显示所有版本信息，格式为
     * ModelID_V版本号_P(PPOS版本号或应用版本号)_ROM渠道号_市场_B编译日期_编译类型，结果转为大写
     *
     * @param context
     *            用于获取PPOS版本号和应用版本号
     */
    public static String getOsVersionName(Context context) {
        // Example: ID "A", version "1", launcher version "2", channel "C", empty market, build
        // date D and type "user" give "A_V1_P2_C_CN_BD_USER". A null property is appended as
        // "null" and so shows up as "NULL".
        StringBuilder sBuilder = new StringBuilder();
        String id = getSystemPropty(PERSIST_SYS_MODEL_ID);
        if (TextUtils.isEmpty(id)) {
            id = getSystemPropty("ro.build.id");
        }
        sBuilder.append(id);
        sBuilder.append("_V").append(getSystemPropty("ro.product.version"));
        sBuilder.append("_P");
        // Falls back to this app's own versionName when the launcher package's version is empty.
        String pposVersion = getPPOSVserion(context);
        if (TextUtils.isEmpty(pposVersion)) {
            pposVersion = getAppVersionName(context);
        }
        sBuilder.append(pposVersion).append("_");
        // The market defaults to "CN" when the property is empty. The channel has no default, so a
        // null from getRoomVersion is printed as text.
        sBuilder.append(getRoomVersion()).append("_");
        String market = getSystemPropty("ro.product.market");
        if (TextUtils.isEmpty(market)) {
            market = "CN";
        }

        sBuilder.append(market).append("_B").append(getBuildTime()).append("_")
                .append(getSystemPropty("ro.build.type"));

        return sBuilder.toString().toUpperCase();
    }

    /**
     * Creates a package context for the launcher package named in the call and reads its
     * versionName. Because the name is concatenated onto "", a null versionName becomes "null". A
     * missing package gives "".
     */
    public static String getPPOSVserion(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.createPackageContext("com.ixraren.launcher", Context.CONTEXT_IGNORE_SECURITY)
                    .getPackageManager()
                    .getPackageInfo("com.ixraren.launcher", PackageManager.GET_CONFIGURATIONS);

            version = version + pi.versionName;
        } catch (NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return version;
    }

    /**
     * Prefers persist.sys.ChannelROM and falls back to ro.product.channel. Either step may yield
     * null.
     */
    public static String getRoomVersion() {
        String result = null;
        try {
            result = getSystemPropty("persist.sys.ChannelROM");
            if (TextUtils.isEmpty(result)) {
                result = getSystemPropty("ro.product.channel");
            }
        } catch (Throwable e) {
            result = null;
        }
        return result;
    }

    /**
     * 首先获取固件提供的序列号，无效时返回空串
     */
    public static String getSerialNumber() {
        // A non-empty persist.sys.sn is returned without further checks. Only the ro.serialno
        // fallback is cleared when it is empty or starts with "123456".
        String serial = "";
        try {
            serial = getSystemPropty("persist.sys.sn");
            if (TextUtils.isEmpty(serial)) {
                serial = getSystemPropty("ro.serialno");
                if (TextUtils.isEmpty(serial) || serial.startsWith("123456")) {
                    serial = "";
                }
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return serial;
    }

    /**
     * Invokes the hidden static android.os.SystemProperties.get(String) by reflection; the Class
     * object is passed as the receiver, which a static call ignores. Returns null when the
     * reflection fails.
     */
    public static String getSystemPropty(String key) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }

    /**
     * Uses the eth0 MAC, then the wlan0 MAC, and otherwise "". The result serves as the pptvuid
     * common parameter.
     */
    private static String getUID() {
        String dtis = getMac();
        if (TextUtils.isEmpty(dtis)) {
            dtis = getFxWifiMacAddr();
            if (TextUtils.isEmpty(dtis)) {
                dtis = "";
            }
        }
        return dtis;
    }

    /**
     * Builds the common parameter map sent with every statistics record: identifiers from the MAC
     * and serial lookups, a fixed SDK version string, and the supplied appkey as "pf".
     */
    public static void initExtSaData(String appkey) {
        Map<String, String> commonInfo = new HashMap<String, String>();

        commonInfo.put("pptvuid", getUID());
        commonInfo.put("IDFA", "");
        commonInfo.put("sn", getSerialNumber());
        commonInfo.put("mac", getMac());
        commonInfo.put("WiFimac", getFxWifiMacAddr());
        commonInfo.put("sdk_version", "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT");
        commonInfo.put("pf", appkey);

        OttStatistics.setCommonParams(commonInfo);
    }

    /**
     * Sets page, user, product and session values, then blanks the user info. The device name is
     * the first non-empty value among the ethernet MAC, the Wi-Fi MAC and the Bluetooth MAC.
     */
    public static void initSaStatistics() {
        OttStatistics.recordPageView("2", "");
        OttStatistics.setUserId("0");

        OttStatistics.setPageName("androidtv");

        // Build.CPU_ABI, the primary ABI string, is sent as the product ID.
        OttStatistics.setProductId(Build.CPU_ABI);

        OttStatistics.setSessionInterval(30L);
        initUserInfo();
        String mac = getMac();
        String WiFimac = getFxWifiMacAddr();
        String btmac = getBTMac();
        if (TextUtils.isEmpty(mac)) {
            if (!TextUtils.isEmpty(WiFimac)) {
                mac = WiFimac;
            } else {
                mac = btmac;
            }
        }
        OttStatistics.setDeviceName(mac);
    }

    /**
     * Resets user name, app version and channel to "", and records a labeled event whose three
     * arguments are all empty.
     */
    private static void initUserInfo() {
        OttStatistics.setUserName("");
        OttStatistics.setAppVersion("");

        OttStatistics.recordLabeledEvent("", "", "");

        OttStatistics.setChannel("");
    }

    /**
     * Each model check does a substring match on the model ID property and returns false when the
     * property read fails.
     */
    private static boolean is1S() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        if (modelId != null) {
            return modelId.contains("PPBOX_1S");
        } else {
            return false;
        }
    }

    private static boolean is4K() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        if (modelId != null) {
            return modelId.contains("PPBOX_4K");
        } else {
            return false;
        }
    }

    private static boolean is50P() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        if (modelId != null) {
            return modelId.contains("PPTV_50P");
        } else {
            return false;
        }
    }

    private static boolean is55P() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        if (modelId != null) {
            return modelId.contains("PPTV_55P");
        } else {
            return false;
        }
    }

    /**
     * b2c 无法获得btmac的盒子型号
     */
    private static boolean isDB1016() {
        // Unlike the other model checks, this one reads ro.product.model rather than the model ID
        // property.
        String modelId = getSystemPropty("ro.product.model");
        if (modelId != null) {
            return modelId.contains("DB1016");
        } else {
            return false;
        }
    }

    private static boolean isP1() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        if (modelId != null) {
            return modelId.contains("PPBOX_P1");
        } else {
            return false;
        }
    }

    private static boolean isQ1() {
        String modelId = getSystemPropty(PERSIST_SYS_MODEL_ID);
        if (modelId != null) {
            return modelId.contains("PPBOX_Q1");
        } else {
            return false;
        }
    }

    /**
     * True for the five model IDs whose device serial comes from the MAC address;
     * getDeviceSerialForY5 relies on it.
     */
    private static boolean isUseMacForDeviceID() {
        return isP1() || is4K() || is55P() || is50P() || is1S();
    }

}
