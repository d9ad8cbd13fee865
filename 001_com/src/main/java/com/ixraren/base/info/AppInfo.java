package com.ixraren.base.info;

import android.os.Parcelable;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;

/*
 * 客户端信息
 */
public class AppInfo extends PropertySet {

    /** 名称 */
    public static final PropConfigurableKey<String> PROP_NAME = 
            new PropConfigurableKey<String>("名称");
    /** 编号 */
    public static final PropConfigurableKey<String> PROP_NO   = 
            new PropConfigurableKey<String>("编号");
    /** 平台 */
    public static final PropConfigurableKey<String> PROP_PLT  = 
            new PropConfigurableKey<String>("平台");
    /** ID */
    public static final PropConfigurableKey<String> PROP_ID   = 
            new PropConfigurableKey<String>("ID");
    /** 渠道号 */
    public static final PropConfigurableKey<String> PROP_CHANNEL   = 
            new PropConfigurableKey<String>("渠道号");
    /** 版本号 */
    public static final PropMutableKey<String> PROP_VERSIONCODE   = 
            new PropMutableKey<String>("版本号");
    /** 版本名称 */
    public static final PropMutableKey<String> PROP_VERSIONNAME   = 
            new PropMutableKey<String>("版本名称");
    /** 客户端类别 */
    public static final PropConfigurableKey<String> PROP_SW_TYPE   = 
            new PropConfigurableKey<String>("客户端类别");
    /** 联运平台 */
    public static final PropConfigurableKey<String> PROP_TEC   = 
            new PropConfigurableKey<String>("联运平台");
    /** 分类*/
    public static final PropConfigurableKey<String> PROP_CATEGORY   = 
            new PropConfigurableKey<String>("分类");
    /** 区域屏蔽*/
    public static final PropMutableKey<String> PROP_PPI   = 
            new PropMutableKey<String>("区域屏蔽");
    
    /** Creator for PropertySet. */
    public static final Parcelable.Creator<AppInfo> CREATOR = 
                                PropertySetCreator.get(AppInfo.class);

}
