package com.ixraren.framework.net;

import android.content.Context;
import android.net.IpConfiguration;

public class EthernetManager {
    private static final String TAG = "EthernetManager";
    /**
     * Construct a EthernetManager to set params of Ethernet.
     *
     * @param context the context
     */
    public EthernetManager(Context context) {
    }
    /**
     * Interface for a callback to be invoked when callback of Ethernet is changed.
     */
    public interface Listener {

        /**
         * Called when Ethernet connect state changed.
         */
        void onAvailabilityChanged(boolean isAvailable);
    }
    /**
     * Get current Ethernet configuration.
     *
     * @return {@link IpConfiguration} containing current configuration.
     */
    public IpConfiguration getConfiguration() {
        // Every call returns a fresh empty IpConfiguration, so changes to the returned object are
        // not kept and nothing is read from the device.
        return new IpConfiguration();
    }
    /**
     * The body is empty, so the given configuration is ignored and a later getConfiguration call
     * does not return it.
     */
    public void setConfiguration(IpConfiguration config) {
    }
    public boolean isAvailable() {
        // Always false here, and no listener added below is ever called, so callers see Ethernet
        // as unavailable.
        return false;
    }
    public void addListener(Listener listener) {
    }
    public void removeListener(Listener listener) {
    }
}
