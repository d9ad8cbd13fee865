package com.ixraren.base.info;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

/**
 * 蓝牙信息
 */
public class BlueToothInfo extends PropertySet {
    /** 蓝牙MAC */
    public static final PropKey<String> PROP_MAC = 
            new PropKey<String>("蓝牙MAC");
}
