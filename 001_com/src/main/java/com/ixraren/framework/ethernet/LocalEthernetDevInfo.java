/*
 * Plain mutable holder for one device's connect mode and IP address. Both start null, and the
 * setters store any value without checking that the mode and the address agree.
 */
package com.ixraren.framework.ethernet;

/**
 * The saved configuration of an Ethernet device: "dhcp" or a static address.
 */
public class LocalEthernetDevInfo {
    private String mConnectMode;
    private String mIpAddress;

    public String getConnectMode() {
        return mConnectMode;
    }

    public void setConnectMode(String connectMode) {
        mConnectMode = connectMode;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }
}
