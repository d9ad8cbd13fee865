package com.ixraren.base.info;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

/**
 * 网络相关信息
 */
public class NetworkInfo extends PropertySet {

    /** 当前正在使用的网络类型 */
    public static final PropKey<String> PROP_CURRENT_NET_TYPE   = 
            new PropKey<String>("当前使用的网络类型");
}
