/*
 * Finds the device's first routable address and the MAC address of the interface that owns it.
 * getMacAddress calls getLocalIp, resolves that address back to its network interface and formats
 * the interface's hardware bytes as colon-separated lowercase hex. Both methods return an empty
 * string when nothing suitable is found or a lookup fails.
 */
package com.ixraren.tvsports.feedback;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils2 {

    public static String getLocalIp(){
        String ip="";

        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress ip2 = inetAddresses.nextElement();
                    // Skips loopback and link-local addresses and returns the first remaining one,
                    // IPv4 or IPv6, in whatever order the interfaces enumerate.
                    if (!ip2.isLoopbackAddress() && !ip2.isLinkLocalAddress()) {
                        return ip2.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return ip;
    }


    public static String getMacAddress(){
        String macSerial = "";

        try {
            // Any failure here, such as no matching interface or a null hardware address, lands in
            // the catch and leaves the empty result.
            NetworkInterface byInetAddress = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIp()));
            macSerial = formatMacAddress(byInetAddress.getHardwareAddress());
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return macSerial;
	}

    private static String formatMacAddress(byte[] by) {
        // 转换字节数组为十六进制字符串
        StringBuffer hexString = new StringBuffer(by.length);
        for (int i = 0,len=by.length; i < len; i++) {
            // Masking with 0xFF turns a negative byte into 0..255: byte -1 gives ff, and byte 10
            // gives a, which is padded to 0a.
            String temp = Integer.toHexString(0xFF&by[i]);
            if(1==temp.length()){
                hexString=hexString.append("0").append(temp).append(":");
            }
            else {
                hexString=hexString.append(temp).append(":");
            }
        }
        // Drops the trailing colon; an empty byte array makes this throw, which getMacAddress
        // catches.
        hexString=hexString.deleteCharAt(hexString.length()-1);
        return String.valueOf(hexString);
    }
}
