/*
 * Declares the keys shared by the network info sets, and the wired and Wi-Fi variants inherit
 * them. Every key here is a mutable String key, so values such as IP, mask and gateway can change
 * while the program runs.
 */
package com.ixraren.base.info;

import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;

/**
 * 网络基类
 */
public class NetBaseInfo extends PropertySet {

    public static final PropMutableKey<String> PROP_NAME = new PropMutableKey<String>("网络名");
    public static final PropMutableKey<String> PROP_DNS = new PropMutableKey<String>("DNS");
    public static final PropMutableKey<String> PROP_MAC = new PropMutableKey<String>("MAC地址");
    public static final PropMutableKey<String> PROP_IP = new PropMutableKey<String>("IP地址");
    public static final PropMutableKey<String> PROP_MASK = new PropMutableKey<String>("子网掩码");
    public static final PropMutableKey<String> PROP_GATEWAY = new PropMutableKey<String>("网关");

}
