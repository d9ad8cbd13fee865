/*
 * Adds one Wi-Fi-only key on top of the network base keys.
 */
package com.ixraren.base.info;

import com.ixraren.base.prop.PropMutableKey;

/**
 * WIFI网络
 */
public class WifiNetInfo extends NetBaseInfo {
    public static final PropMutableKey<String> PROP_SN = new PropMutableKey<String>("SN码,路由序列号");
}
