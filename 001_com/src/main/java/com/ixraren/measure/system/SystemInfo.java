/*
 * Holds its own copy of one round of device measurements, so readers see stable values while
 * SystemInfoUtils keeps updating its live object. copy pulls every field from SystemInfoUtils'
 * inner snapshot, and the getters expose them. getSignalStrength chooses between the Wi-Fi and
 * mobile strength by the stored connection type.
 */
package com.ixraren.measure.system;

import android.net.ConnectivityManager;

public class SystemInfo {

    /**
     * Connection type of the active network as a ConnectivityManager constant, such as TYPE_WIFI
     * or TYPE_MOBILE.
     */
    private int type;
    private String typeDescriptor;

    /**
     * Raw signal values in dBm: wifilevel is the Wi-Fi RSSI, and mobilelevel is derived from GSM
     * ASU as asu*2-113.
     */
    private int wifilevel;
    private int mobilelevel;

    /**
     * Signal bars on the 0 to 5 scale computed by SystemInfoUtils.
     */
    private int wifistrength;
    private int mobilestrength;
    //cpu占用率
    private int systemCpuRate;
    private int appCpuRate;

    //可用内存
    private int availableRam;
    //应用占用内存
    private int appUsageRam;
    //能耗量
    private int powerUsage;
    //真实网速
    private float realTraffic;

    /**
     * A null argument leaves every field unchanged. Otherwise all fields are overwritten together,
     * so the object always mirrors a single source snapshot.
     */
    public void copy(SystemInfoUtils.SystemInfo info) {
        if (info != null) {
            wifilevel = info.getWifilevel();
            mobilelevel = info.getMobilelevel();
            type = info.getType();
            typeDescriptor = info.getTypeDescriptor();
            wifistrength = info.getWifistrength();
            mobilestrength = info.getMobilestrength();
            systemCpuRate = info.getSystemCpuRate();
            appCpuRate = info.getAppCpuRate();
            availableRam = info.getAvailableRam();
            appUsageRam = info.getAppUsageRam();
            powerUsage = info.getPowerUsage();
            realTraffic = info.getRealTraffic();

        }
    }

    public int getAppCpuUsage() {
        return appCpuRate;
    }

    public int getSysCpuUsage() {
        return systemCpuRate;
    }

    public int getAppMemoryUsed() {
        return appUsageRam;
    }

    public int getSysMemoryFree() {
        return availableRam;
    }

    public int getSignalStrength() {
       // Any type other than TYPE_WIFI, including ethernet, yields the mobile strength.
       return type == ConnectivityManager.TYPE_WIFI ? wifistrength :mobilestrength;
    }

    public int getPowerUsage() {
        return powerUsage;
    }
    public int getAccessType() {
        return type;
    }

    public float getRealTraffic() {
        // Received kilobytes per traffic interval. The source holds this as a long, so it has no
        // fractional part.
        return this.realTraffic;
    }

    @Override
    public String toString() {
        return "SystemInfo{" +
                "wifilevel=" + wifilevel +
                ", mobilelevel=" + mobilelevel +
                ", type=" + type +
                ", typeDescriptor='" + typeDescriptor + '\'' +
                ", wifistrength=" + wifistrength +
                ", mobilestrength=" + mobilestrength +
                ", systemCpuRate=" + systemCpuRate +
                ", appCpuRate=" + appCpuRate +
                ", availableRam=" + availableRam +
                ", appUsageRam=" + appUsageRam +
                ", powerUsage=" + powerUsage +
                ", realTraffic=" + realTraffic +
                '}';
    }
}
