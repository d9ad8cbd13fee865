/*
 * Registers five property providers with the shared PropertyManager when the plugin starts, each
 * built from the same Context under a fixed key: sys, bluetooth, net, net.eth and net.wifi.
 * Several providers read their values in their constructors, so those values are captured at
 * start.
 */
package com.ixraren.plugins.framework;

import android.content.Context;

import com.ixraren.base.prop.PropertyManager;
import com.ixraren.player.PluginBoth;
import com.ixraren.player.PluginProvider;
import com.ixraren.plugins.framework.core.BlueToothInfoImpl;
import com.ixraren.plugins.framework.core.EthernetNetInfoImpl;
import com.ixraren.plugins.framework.core.NetworkInfoImpl;
import com.ixraren.plugins.framework.core.SystemInfoImpl;
import com.ixraren.plugins.framework.core.WifiNetInfoImpl;

public class PluginImpl implements PluginBoth, PluginProvider {

    @Override
    public int start(Context context) {

        PropertyManager.getInstance().register("sys", new SystemInfoImpl(context));
        PropertyManager.getInstance().register("bluetooth", new BlueToothInfoImpl(context));
        PropertyManager.getInstance().register("net", new NetworkInfoImpl(context));
        PropertyManager.getInstance().register("net.eth", new EthernetNetInfoImpl(context));
        PropertyManager.getInstance().register("net.wifi", new WifiNetInfoImpl(context));
        
        // Reports 0 unconditionally, and stop leaves every registration in place.
        return 0;
    }

    @Override
    public void stop() {
    }

}
