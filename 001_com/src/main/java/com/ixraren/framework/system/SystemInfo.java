/*
 * Collects device identity, build and network facts for callers. Most values are static constants
 * read from system properties once at class load, with "unknown" standing in for unset properties.
 * The rest are methods that take a Context and query system services, settings or sysfs files,
 * trying several sources in order and falling back to the next when one yields nothing. Static
 * initialisation runs top to bottom, so PRODUCT_SCREEN_SIZE depends on PRODUCT_MODEL being
 * declared above it. The machine name is the only writable value and lives in Settings.System.
 */
package com.ixraren.framework.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.framework.ethernet.LocalEthManager;
import com.ixraren.framework.ethernet.LocalEthernetDevInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

public class SystemInfo {

    private final static String TAG = "SystemInfo";

    private static final String DEFAULT_MACHINE_NAME = "PPBOX";

    /**
     * Sysfs file read as the last resort for the Ethernet MAC; only its first line is used.
     */
    private static final String ETH_CONFIG_PATH = "/sys/class/net/eth0/address";

    /**
     * First file fallback for the Wi-Fi MAC, tried before the wlan0 address file below.
     */
    private static final String WIFI_CONFIG_PATH = "/sys/class/efuse/mac";

    private static final String TV_WIFI_CONFIG_PATH = "/sys/class/net/wlan0/address";

    private static final String MACHINE_NAME_KEY = "machine_name";

    private static final String UNKNOWN = "unknown";
    /**
     * A non-empty persist.sys.Model wins over ro.product.model, which itself falls back to
     * "unknown"; must stay above PRODUCT_SCREEN_SIZE, whose initialiser reads this field.
     */
    public static final String PRODUCT_MODEL = TextUtils.isEmpty(getStringOrNull("persist.sys.Model"))
            ? getString("ro.product.model")
            : getStringOrNull("persist.sys.Model");

    public static final int PRODUCT_SCREEN_SIZE = getScreenSize();

    public static final String PHONE = "400-000-0000";

    public static final String PRODUCT_VERSION = getString("ro.product.version");

    /**
     * Same override pattern as PRODUCT_MODEL: a non-empty persist.sys.ChannelROM wins over
     * ro.product.channel.
     */
    public static final String PRODUCT_CHANNEL = TextUtils.isEmpty(
            getStringOrNull("persist.sys.ChannelROM"))
            ? getString("ro.product.channel")
            : getStringOrNull("persist.sys.ChannelROM");

    /**
     * Unlike most fields here, an unset market property yields "CN" rather than "unknown".
     */
    public static final String PRODUCT_MARKET = getString("ro.product.market", "CN");

    public static final String BUILD_ID = getString("ro.build.id");

    public static final Date BUILD_DATE = getBuildTime();

    public static final String BUILD_DISPLAY_ID = getString("ro.build.display.id");

    /**
     * Integer properties default to 0 when unset.
     */
    public static final int BUILD_VERSION_INCREMENTAL = SystemProperties.getInt(
            "ro.build.version.incremental", 0);

    public static final int BUILD_VERSION_SDK = SystemProperties.getInt("ro.build.version.sdk", 0);

    public static final String BUILD_VERSION_CODENAME = getString("ro.build.version.codename");

    public static final String BUILD_VERSION_RELEASE = getString("ro.build.version.release");

    public static final String BUILD_TYPE = getString("ro.build.type");

    public static final String BUILD_USER = getString("ro.build.user");

    public static final String BUILD_HOST = getString("ro.build.host");

    public static final String BUILD_TAGS = getString("ro.build.tags");

    public static final String PRODUCT_BRAND = getString("ro.product.brand");

    public static final String PRODUCT_NAME = getString("ro.product.name");

    public static final String PRODUCT_DEVICE = getString("ro.product.device");

    public static final String PRODUCT_BOARD = getString("ro.product.board");

    public static final String PRODUCT_CPU_ABI = getString("ro.product.cpu.abi");

    public static final String PRODUCT_CPU_ABI2 = getString("ro.product.cpu.abi2");

    public static final String PRODUCT_CPU_MANUFACTURER = getString("ro.product.manufacturer");

    public static final String PRODUCT_LOCALE_LANGUAGE = getString("ro.product.locale.language");

    public static final String PRODUCT_LOCALE_REGION = getString("ro.product.locale.region");

    /**
     * Returns ro.serialno when set; otherwise the first line of the eMMC cid file, or "unknown"
     * when that file is absent or cannot be read.
     */
    public static String getSerialNo(Context context) {
        String serialNo = SystemProperties.get("ro.serialno","");

        if (TextUtils.isEmpty(serialNo)) {
            File cidFile = new File("/sys/block/mmcblk0/device/cid");
            if (cidFile.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(cidFile));
                    serialNo = reader.readLine();

                    reader.close();
                    // Returns straight from here so the "unknown" assignment below applies only
                    // when the file is missing or reading threw.
                    return serialNo;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            serialNo = UNKNOWN;
        }
        return serialNo;
    }


    /**
     * Uses ro.product.screen.size when positive; otherwise extracts the first run of digits from
     * PRODUCT_MODEL, defaulting to 43. For example model "AB55X2" finds a digit at 2, trims to
     * "55X2", stops at the non-digit at index 2 and parses 55; a model with no digit, including
     * "unknown", keeps 43.
     */
    private static int getScreenSize() {
        int result = SystemProperties.getInt("ro.product.screen.size", 0);
        if (result > 0) {
            return result;
        }
        result = 43;
        String model = PRODUCT_MODEL;
        int i = 0;
        for (; i < model.length(); i++) {
            if (Character.isDigit(model.charAt(i))) {
                Log.d(TAG, "find digit at " + i);
                break;
            }
        }
        // no digit in the model name
        if (i >= model.length()) {
            // -1 marks the no-digit case so the extraction block below is skipped.
            i = -1;
        }
        if (i >= 0) {
            model = model.substring(i);

            for (i = 0; i < model.length(); i++) {
                if (!Character.isDigit(model.charAt(i))) {
                    Log.d(TAG, "find not digit at " + i);
                    break;
                }
            }
            // i is at least 1 here because the substring starts with a digit; when every remaining
            // character is a digit, i equals the length and the whole string is kept.
            if (i > 0) {
                model = model.substring(0, i);
            }
            Log.d(TAG, "model : " + model);
            // A digit run too long for an int makes parseInt throw; the exception is logged and
            // the 43 default is kept.
            try {
                result = Integer.parseInt(model);
            } catch (Exception e) {
                Log.e(TAG, "exception : " + e);
            }
        }

        return result;
    }

    /**
     * Tries the WifiManager connection info first, then the efuse file, then the wlan0 address
     * file, returning an upper-cased MAC or an empty string when all are empty.
     */
    public static String getWifiMacAddress(Context context) {
        String result = getWifiMacViaWifiManager(context);
        String address = "";
        if (!TextUtils.isEmpty(result)) {
            address = result.toUpperCase();
        } else {
            // getResult can return null when the file is empty, so upper-casing waits until the
            // empty checks have replaced any null.
            address = getResult(WIFI_CONFIG_PATH);
            if (TextUtils.isEmpty(address)) {
                address = getResult(TV_WIFI_CONFIG_PATH);
                if (TextUtils.isEmpty(address))
                    address = "";
            }
            address = address.toUpperCase();
        }
        return address;
    }

    public static String getIpAddress(Context context) {
        ConnectivityManager mConnManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isEthernetConnected = false;
        NetworkInfo mEthInfo = null;
        if (mConnManager != null) {
            mEthInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (mEthInfo != null) {
                isEthernetConnected = mEthInfo.isConnected();
            }
        }

        LocalEthManager localEthMgr = LocalEthManager.getInstance(context);
        if (isEthernetConnected && localEthMgr != null && localEthMgr.isEthConfigured()) {
            LocalEthernetDevInfo localEthConfig = localEthMgr.getSavedEthConfig();
            // Any connect mode other than "dhcp" is treated as static, and the saved address is
            // returned as stored.
            if (localEthConfig != null && !localEthConfig.getConnectMode().equals("dhcp")) {
                return localEthConfig.getIpAddress();
            }
            // A non-null Ethernet DHCP result is returned even when it converts to null, so Wi-Fi
            // is not consulted in that case.
            DhcpInfo info = localEthMgr.getDhcpInfo();
            if (info != null) {
                return convetIpToString(info.ipAddress);
            }
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            return convetIpToString(dhcpInfo.ipAddress);
        } else {
            return "";
        }
    }

    private static String convetIpToString(int ipaddr) {
        String ipstr = NetworkUtils.intToInetAddress(ipaddr).getHostAddress();
        if ("0.0.0.0".equals(ipstr)) {
            ipstr = null;
        }
        return ipstr;
    }

    /**
     * Finds the interface that owns the saved Ethernet IP and formats its hardware address; falls
     * back to the eth0 sysfs address when that yields nothing.
     */
    public static String getEthernetMacAddress(Context context) {
        String macAddr = "";
        LocalEthManager localEthMgr = LocalEthManager.getInstance(context);
        if (localEthMgr != null && localEthMgr.isEthConfigured()) {
            LocalEthernetDevInfo localEthConfig = localEthMgr.getSavedEthConfig();
            if (localEthConfig != null) {
                try {
                    NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress
                            .getByName(localEthConfig.getIpAddress()));
                    if (ni != null) {
                        byte[] macBytes = ni.getHardwareAddress();
                        if (macBytes != null) {
                            StringBuilder res1 = new StringBuilder();
                            for (int i = 0; i < macBytes.length; i++) {
                                if (i != 0) {
                                    res1.append(":");
                                }
                                // Masking with 0xFF turns negative bytes into 0 to 255, and
                                // padding adds a leading zero: byte 0x0A gives "a", then " a",
                                // then "0a", finally "0A" after upper-casing.
                                String hex = Integer.toHexString(macBytes[i] & 0xFF);
                                String hex1 = String.format("%2s", hex);
                                hex1 = hex1.replace(" ", "0");
                                res1.append(hex1);
                            }
                            macAddr = res1.toString().toUpperCase();
                            Log.d(TAG, "getEthernetMacAddress via LocalEthManager");
                        }
                    }
                } catch (UnknownHostException e) {
                    Log.e(TAG, "UnknownHostException " + e);
                    e.printStackTrace();
                } catch (SocketException e) {
                    Log.e(TAG, "SocketException " + e);
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(macAddr))
            macAddr = getResult(ETH_CONFIG_PATH).toUpperCase();
        return macAddr;
    }

    /**
     * Reads the user-set name from Settings.System, falling back to ro.product.name and then to
     * DEFAULT_MACHINE_NAME.
     */
    public static String getMachineName(Context context) {
        String result = Settings.System.getString(context.getContentResolver(),
                MACHINE_NAME_KEY);
        if (TextUtils.isEmpty(result)) {
            result = SystemProperties.get("ro.product.name", DEFAULT_MACHINE_NAME);
        }
        return result;
    }

    /**
     * Null or empty names are ignored, so the stored name cannot be cleared through this method.
     */
    public static void setMachineName(Context context, String name) {
        if (!TextUtils.isEmpty(name)) {
            Settings.System.putString(context.getContentResolver(), MACHINE_NAME_KEY, name);
        }
    }

    /**
     * The property holds seconds since the epoch and is scaled to milliseconds; when unset the
     * result is the epoch itself.
     */
    private static Date getBuildTime() {
        long v = SystemProperties.getLong("ro.build.date.utc", 0);
        return new Date(v * 1000);
    }

    /**
     * Returns the first line of the file, or "" when it cannot be opened or read; the reader is
     * closed in finally even when readLine throws.
     */
    private static String getResult(String filePath) {
        String result = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath), 12);
            try {
                result = bufferedReader.readLine();
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            result = "";
        }
        return result;
    }

    /**
     * A null MAC is turned into "" so callers can rely on TextUtils.isEmpty and toUpperCase.
     */
    private static String getWifiMacViaWifiManager(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        String mac = mWifiInfo.getMacAddress();
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    /**
     * Reads a property with "unknown" as the default, used by most constants above.
     */
    private static String getString(String name) {
        return SystemProperties.get(name, UNKNOWN);
    }

    /**
     * No default is supplied, so callers check the result with TextUtils.isEmpty.
     */
    private static String getStringOrNull(String name) {
        return SystemProperties.get(name);
    }

    /**
     * Public overload letting callers choose the fallback, as PRODUCT_MARKET does with "CN".
     */
    public static String getString(String name, String defaultVaule) {
        return SystemProperties.get(name, defaultVaule);
    }

}
