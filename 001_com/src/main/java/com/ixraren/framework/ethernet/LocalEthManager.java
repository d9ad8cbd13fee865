/*
 * Defines the base for an ethernet service fetched from PptvContext under the name
 * "pptv.ethernet". Subclasses supply the enable, state, interface, DHCP and configuration
 * operations, while this class keeps the listener list. dispatchEthEvent, which subclasses can
 * call, passes an event such as EVENT_ETH_CONNECTED or EVENT_ETH_DISCONNECTED to every registered
 * LocalEthCallback.
 */
package com.ixraren.framework.ethernet;

import android.content.Context;
import android.net.DhcpInfo;

import com.ixraren.framework.PptvContext;

import java.util.ArrayList;
import java.util.Collection;

public abstract class LocalEthManager {

    public static final int ETH_STATE_UNKNOWN = 0;
    public static final int ETH_STATE_DISABLED = 1;
    public static final int ETH_STATE_ENABLED = 2;

    public static final int EVENT_ETH_CONNECTED = 0;
    public static final int EVENT_ETH_DISCONNECTED = 1;

    public static final String ETH_CONN_MODE_DHCP = "dhcp";

    public static final String ETH_CONN_MODE_MANUAL = "manual";


    /**
     * Register, unregister and dispatch all lock on this list. Being a list, it accepts
     * duplicates, and remove drops only one occurrence.
     */
    private final Collection<LocalEthCallback> mCallbacks = new ArrayList<LocalEthCallback>();

    /**
     * The cast assumes the service registered under "pptv.ethernet" is a LocalEthManager.
     */
    public static LocalEthManager getInstance(Context context) {
        return (LocalEthManager) PptvContext.getInstance(context).getSystemService(
                "pptv.ethernet");
    }

    public abstract void setEthEnabled(boolean enabled);

    public abstract boolean isEthConfigured();

    public abstract int getEthState();

    public abstract int getTotalInterface();

    public abstract String[] getDeviceNameList();

    public abstract DhcpInfo getDhcpInfo();

    public abstract LocalEthernetDevInfo getSavedEthConfig();

    public abstract void updateEthDevInfo(LocalEthernetDevInfo devInfo);

    public abstract void ethSetDefaultConf();

    public void registerCallback(LocalEthCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(LocalEthCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    protected void dispatchEthEvent(int event) {
        synchronized (mCallbacks) {
            for (LocalEthCallback callback : mCallbacks) {
                callback.onEthStateChanage(event);
            }
        }
    }

}
