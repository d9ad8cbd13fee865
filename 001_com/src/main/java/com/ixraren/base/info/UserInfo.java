package com.ixraren.base.info;

import android.os.Parcelable;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;

/*
 * 用户信息
 */
public class UserInfo extends PropertySet {

    /** 名称 */
    public static final PropConfigurableKey<String> PROP_NAME = 
            new PropConfigurableKey<String>("名称");
    /** Id */
    public static final PropMutableKey<String> PROP_ID   = 
            new PropMutableKey<String>("Id");
    /** 鉴权令牌 */
    public static final PropMutableKey<String> PROP_TOKEN  = 
            new PropMutableKey<String>("鉴权令牌");
    /** 类型 */
    public static final PropMutableKey<Integer> PROP_TYPE   = 
            new PropMutableKey<Integer>("类型");
    
    /** Creator for PropertySet. */
    public static final Parcelable.Creator<UserInfo> CREATOR = 
                                PropertySetCreator.get(UserInfo.class);

}
