/*
 * Holds device and build facts as a property set, with each fact under its own typed key. The
 * constructor fills only part of the keys straight from the platform Build constants. The rest are
 * declared here but are left for other code to set. The screen size key turns its Point value into
 * text itself, while the other keys keep the default conversion their key class gives.
 */
package com.ixraren.base.info;

import android.graphics.Point;
import android.os.Build;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

import java.util.Date;

/**
 * 系统信息
 */
public class SystemInfo extends PropertySet {

    /** 屏幕ID */
    public static final PropKey<String>     PROP_BUILD_DISPLAY_ID               = 
            new PropKey<String>("屏幕ID");
    /** SDK 版本*/
    public static final PropKey<Integer>    PROP_BUILD_VERSION_SDK              = 
            new PropKey<Integer>("SDK版本");
    /** 构建环境*/
    public static final PropKey<String>     PROP_BUILD_HOST                     = 
            new PropKey<String>("构建环境");
    /** 构建ID*/
    public static final PropKey<String>     PROP_BUILD_ID                       = 
            new PropKey<String>("构建ID");
    /** 构建标签*/
    public static final PropKey<String>     PROP_BUILD_TAGS                     = 
            new PropKey<String>("构建标签");
    /** 构建方式*/
    public static final PropKey<String>     PROP_BUILD_TYPE                     = 
            new PropKey<String>("构建方式");
    /** 构建账号*/
    public static final PropKey<String>     PROP_BUILD_USER                     = 
            new PropKey<String>("构建账号");
    /** 构建版本号*/
    public static final PropKey<String>     PROP_BUILD_VERSION_CODENAME         = 
            new PropKey<String>("构建版本号");
    /** 构建版本*/
    public static final PropKey<String>     PROP_BUILD_VERSION_RELEASE          = 
            new PropKey<String>("构建版本");
    /** 构建号*/
    public static final PropKey<Integer>    PROP_BUILD_VERSION_INCREMENTAL    = 
            new PropKey<Integer>("构建号");
    /** 构建时间*/
    public static final PropKey<Date>       PROP_BUILD_DATE                     = 
            new PropKey<Date>("构建时间");
    /** 主板型号*/
    public static final PropKey<String>     PROP_PRODUCT_BOARD                  = 
            new PropKey<String>("主板型号");
    /** 产品品牌*/
    public static final PropKey<String>     PROP_PRODUCT_BRAND                  = 
            new PropKey<String>("产品品牌");
    /** 产品渠道号*/
    public static final PropKey<String>     PROP_PRODUCT_CHANNEL                = 
            new PropKey<String>("产品渠道号");
    /** CPU体系*/
    public static final PropKey<String>     PROP_PRODUCT_CPU_ABI                = 
            new PropKey<String>("CPU体系");
    /** CPU体系2*/
    public static final PropKey<String>     PROP_PRODUCT_CPU_ABI2               = 
            new PropKey<String>("CPU体系2");
    /** 制造商*/
    public static final PropKey<String>     PROP_PRODUCT_CPU_MANUFACTURER       = 
            new PropKey<String>("制造商");
    /** 设备型号*/
    public static final PropKey<String>     PROP_PRODUCT_DEVICE                 = 
            new PropKey<String>("设备型号");
    /** 系统语言*/
    public static final PropKey<String>     PROP_PRODUCT_LOCALE_LANGUAGE        = 
            new PropKey<String>("系统语言");
    /** 系统地区*/
    public static final PropKey<String>     PROP_PRODUCT_LOCALE_REGION          = 
            new PropKey<String>("系统地区");
    /** 产品市场*/
    public static final PropKey<String>     PROP_PRODUCT_MARKET                 = 
            new PropKey<String>("产品市场");
    /** 产品型号*/
    public static final PropKey<String>     PROP_PRODUCT_MODEL                  = 
            new PropKey<String>("产品型号");
    /** 产品名称*/
    public static final PropKey<String>     PROP_PRODUCT_NAME                   = 
            new PropKey<String>("产品名称");
    /** 产品版本*/
    public static final PropKey<String>     PROP_PRODUCT_VERSION                = 
            new PropKey<String>("产品版本");
    /** 客服电话*/
    public static final PropKey<String>     PROP_PHONE                          = 
            new PropKey<String>("客服电话");
    /** 屏幕尺寸*/
    public static final PropKey<Point>  PROP_DISPLAY_PANEL_SIZE                = 
            new PropKey<Point>("屏幕尺寸"){
        // Overrides the key's text conversion for Point values only. Every other key in this class
        // keeps the default text conversion inherited from PropKey.
        @Override
        public String valueToString(Point value) {
            // Joins width and height with a capital X. For example, a Point of (1920, 1080)
            // becomes "1920X1080". The value must be non-null, because its fields are read
            // directly.
            return value.x + "X" + value.y;
        }
    };
    /** 设备序列号*/
    public static final PropKey<String>     PROP_SERIAL_NO                      = 
            new PropKey<String>("设备序列号");
    /** 芯片型号*/
    public static final PropKey<String>     PROP_HARDWARE                       = 
            new PropKey<String>("芯片型号");

    /** 芯片平台*/
    public static final PropKey<String>     PROP_BOARD_PLATFORM                 = 
            new PropKey<String>("芯片平台");
    /** 产品型号ID*/
    public static final PropKey<String>     PROP_MODEL_ID                       = 
            new PropKey<String>("产品型号ID");
    /** 产品型号*/
    public static final PropKey<String>     PROP_MODEL_NO                       = 
            new PropKey<String>("产品型号");
    /** 控制模式*/
    public static final PropKey<String>     PROP_CONTROL_MODEL                  = 
            new PropKey<String>("控制模式");

    
    /**
     * Each new instance takes a snapshot of fourteen static Build fields when it is created. Keys
     * such as display ID, CPU ABI, locale, market, phone, panel size, model IDs and control mode
     * are not set here and start out empty.
     */
    public SystemInfo() {
        // Build.BOARD is stored under the chip platform key. The board model key
        // (PROP_PRODUCT_BOARD) is not filled by this constructor.
        setProp(PROP_BOARD_PLATFORM,            Build.BOARD);
        setProp(PROP_PRODUCT_BRAND,             Build.BRAND);
        // Build.HARDWARE is stored under the chip model key.
        setProp(PROP_HARDWARE,              Build.HARDWARE);
        setProp(PROP_BUILD_HOST,                  Build.HOST);
        setProp(PROP_BUILD_ID,                    Build.ID);
        // Build.MODEL fills the product model key, and Build.PRODUCT fills the product name key on
        // the next line.
        setProp(PROP_PRODUCT_MODEL,             Build.MODEL);
        setProp(PROP_PRODUCT_NAME,              Build.PRODUCT);
        // Build.SERIAL is read once, at construction time. What it reports depends on the platform
        // level and on the app's permissions.
        setProp(PROP_SERIAL_NO,                 Build.SERIAL);
        // Build.TIME is the build moment in milliseconds since the epoch. Wrapping it in a Date
        // matches the Date type parameter of the key.
        setProp(PROP_BUILD_DATE,                  new Date(Build.TIME));
        setProp(PROP_BUILD_TAGS,                  Build.TAGS);
        setProp(PROP_BUILD_TYPE,                  Build.TYPE);
        setProp(PROP_BUILD_USER,                  Build.USER);
        // The release string is the user-visible Android version. It is separate from the integer
        // SDK level set on the next line.
        setProp(PROP_BUILD_VERSION_RELEASE,     Build.VERSION.RELEASE);
        // SDK_INT is autoboxed to Integer to match the Integer type parameter of
        // PROP_BUILD_VERSION_SDK.
        setProp(PROP_BUILD_VERSION_SDK,           Build.VERSION.SDK_INT);
    }

}
