/*
 * Finds wired and wireless hardware addresses by trying several sources in turn, and reads system
 * properties by reflection. Each address getter treats an empty result or 02:00:00:00:00:00 as
 * missing and falls through to the next source: the sysfs address file first, then WifiManager for
 * wireless only, then NetworkInterface. If every source fails, the getter returns "". The wireless
 * path may switch Wi-Fi on as a side effect.
 */
package com.ixraren.tvsports.pushsdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.utils.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {

    public static String getWiredAddress() {
        String addr = readAddressFile("/sys/class/net/eth0/address");
        // readAddressFile returns null for an unreadable or all-zero file, so either case sends
        // the lookup on to the interface enumeration.
        if (TextUtils.isEmpty(addr) || "02:00:00:00:00:00".equals(addr)) {
            addr = getInterfaceAddress("eth0");
        }
        // Normalises every failure to "", so callers never receive null or the 02:00:00:00:00:00
        // value.
        if (TextUtils.isEmpty(addr) || "02:00:00:00:00:00".equals(addr)) {
            addr = "";
        }
        Log.d("NetAddrTM", "[getWiredAddress] addr:" + addr);
        return addr;
    }

    public static String getWirelessAddress(Context context) {
        String addr = readAddressFile("/sys/class/net/wlan0/address");
        if (TextUtils.isEmpty(addr) || "02:00:00:00:00:00".equals(addr)) {
            // This fallback can turn Wi-Fi on if it is off; see getWifiMacAddress.
            addr = getWifiMacAddress(context);
        }
        if (TextUtils.isEmpty(addr) || "02:00:00:00:00:00".equals(addr)) {
            addr = getInterfaceAddress("wlan0");
        }
        if (TextUtils.isEmpty(addr) || "02:00:00:00:00:00".equals(addr)) {
            addr = "";
        }
        Log.d("NetAddrTM", "[getWirelessAddress] address:" + addr);
        return addr;
    }

    /**
     * Returns the first line of the file with spaces removed. The result is null if the file
     * cannot be opened or read, or if the value is all zeros.
     */
    public static String readAddressFile(String filePathStr) {
        File file = new File(filePathStr);
        BufferedReader br = null;
        FileInputStream fis = null;
        String result = null;
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
            result = br.readLine();
            if (!TextUtils.isEmpty(result)) {
                result = result.replaceAll(" ", "");
                // Example: "00:00:00:00:00:00" loses its colons to become "000000000000", which
                // matches 0*, so the result becomes null. A line made only of spaces also ends up
                // as "" and is treated the same way.
                boolean zero = result.replaceAll("-", "").replaceAll(":", "").matches("0*");
                if (zero) {
                    result = null;
                }
            }
        } catch (Exception ee) {
            result = null;
            ThrowableExtension.printStackTrace(ee);
        } finally {
            // br is created right after fis in the try block, so a non-null fis normally means br
            // exists as well.
            if (fis != null) {
                try {
                    fis.close();
                    br.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    private static String getWifiMacAddress(Context context) {
        WifiInfo info;
        final String LOG_TAG = "NetAddrTM";
        String macString = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Log.d(LOG_TAG, "getWifiMacAddress >> 111 wifimgr state=" + wifiMgr.getWifiState());
            if (!wifiMgr.isWifiEnabled()) {
                // Wi-Fi is switched on when it is off; the state is logged before and after.
                wifiMgr.setWifiEnabled(true);
                Log.d(LOG_TAG, "getWifiMacAddress >> 222 wifimgr state=" + wifiMgr.getWifiState());
            }
            info = wifiMgr.getConnectionInfo();
            AppLogger.logVerbose(LOG_TAG, "getWifiMacAddress >> 333 " + info.getMacAddress());
            macString = info.getMacAddress();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any failure, including a null service or null connection info, yields "", which the
            // caller treats as missing.
            macString = "";
        }
        return macString;
    }

    public static String getInterfaceAddress(String interfaceName) {
        String address = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                byte[] mac = intf.getHardwareAddress();
                // Interfaces with no hardware address are skipped before the name comparison.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                // The name comparison ignores case, so "WLAN0" also matches wlan0.
                if (intf.getName().equalsIgnoreCase(interfaceName)) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : mac) {
                        // Formatter adds 256 to negative byte values, so each byte prints as two
                        // uppercase hex digits. Example: bytes 0x00 and 0xAB give "00:AB:", and
                        // the trailing colon is dropped below to leave "00:AB".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                        return buf.toString();
                    }
                }
            }
        } catch (SocketException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // "" is returned when no interface with that name has a hardware address, or when
        // enumeration throws SocketException.
        return address;
    }

    public static String getSystemProperty(String key) {
        String result = "";
        try {
            Class<?> clazz = null;
            Method method = null;

            if (method == null) {
                // android.os.SystemProperties is not public API, so it is reached through
                // reflection, and any failure yields "".
                clazz = Class.forName("android.os.SystemProperties");
                method = clazz.getDeclaredMethod("get", String.class);
            }

            // get is static, so the clazz argument passed as the receiver is ignored by invoke.
            result = (String) method.invoke(clazz, key);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = "";
        }

        return result;
    }

    private static final String[] RESOLUTIONS = new String[]{"720p50hz", "720p60hz", "1080p50hz", "1080p60hz"};

    private static int counter = 0;
    private static int limit = 100;
    private static final int[] codes = {100, 3, 2, 12, 11};

}
