/*
 * Fills a set of system properties once, in the constructor, from three sources: constants of the
 * framework SystemInfo class, Android system properties read by reflection, and fixed strings. The
 * serial number comes from FactoryManager, with a fallback. The persisted model id is turned into
 * a terminal code by ModelNoHelper. The values are a snapshot taken at construction, so later
 * changes on the device are not seen.
 */
package com.ixraren.plugins.framework.core;

import android.content.Context;

import com.ixraren.base.info.SystemInfo;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.framework.factory.FactoryManager;

public class SystemInfoImpl extends SystemInfo {
	// android.os.SystemProperties.get(property, defaultValue);
	private static ClassWrapper<?> sSystemProperties = ClassWrapper.wrap("android.os.SystemProperties");
	public SystemInfoImpl(Context context) {
		setProp(PROP_BUILD_DISPLAY_ID, com.ixraren.framework.system.SystemInfo.BUILD_DISPLAY_ID);
		setProp(PROP_BUILD_HOST, com.ixraren.framework.system.SystemInfo.BUILD_HOST);
		setProp(PROP_BUILD_ID, com.ixraren.framework.system.SystemInfo.BUILD_ID);
		setProp(PROP_BUILD_TAGS, com.ixraren.framework.system.SystemInfo.BUILD_TAGS);
		setProp(PROP_BUILD_TYPE, com.ixraren.framework.system.SystemInfo.BUILD_TYPE);
		setProp(PROP_BUILD_USER, com.ixraren.framework.system.SystemInfo.BUILD_USER);
		setProp(PROP_BUILD_VERSION_CODENAME, com.ixraren.framework.system.SystemInfo.BUILD_VERSION_CODENAME);
		setProp(PROP_BUILD_VERSION_RELEASE, com.ixraren.framework.system.SystemInfo.BUILD_VERSION_RELEASE);
		
		// A fixed contact string, not read from the device.
		setProp(PROP_PHONE, "400-555-0100");
		
		setProp(PROP_PRODUCT_BOARD, com.ixraren.framework.system.SystemInfo.PRODUCT_BOARD);
		setProp(PROP_PRODUCT_BRAND, com.ixraren.framework.system.SystemInfo.PRODUCT_BRAND);
		setProp(PROP_PRODUCT_CHANNEL, com.ixraren.framework.system.SystemInfo.PRODUCT_CHANNEL);
		setProp(PROP_PRODUCT_CPU_ABI, com.ixraren.framework.system.SystemInfo.PRODUCT_CPU_ABI);
		setProp(PROP_PRODUCT_CPU_ABI2, com.ixraren.framework.system.SystemInfo.PRODUCT_CPU_ABI2);
		setProp(PROP_PRODUCT_CPU_MANUFACTURER, com.ixraren.framework.system.SystemInfo.PRODUCT_CPU_MANUFACTURER);
		setProp(PROP_PRODUCT_DEVICE, com.ixraren.framework.system.SystemInfo.PRODUCT_DEVICE);
		setProp(PROP_PRODUCT_LOCALE_LANGUAGE, com.ixraren.framework.system.SystemInfo.PRODUCT_LOCALE_LANGUAGE);
		setProp(PROP_PRODUCT_LOCALE_REGION, com.ixraren.framework.system.SystemInfo.PRODUCT_LOCALE_REGION);
		setProp(PROP_PRODUCT_MARKET, com.ixraren.framework.system.SystemInfo.PRODUCT_MARKET);
		setProp(PROP_PRODUCT_MODEL, com.ixraren.framework.system.SystemInfo.PRODUCT_MODEL);
		setProp(PROP_PRODUCT_NAME, com.ixraren.framework.system.SystemInfo.PRODUCT_NAME);
		setProp(PROP_PRODUCT_VERSION, com.ixraren.framework.system.SystemInfo.PRODUCT_VERSION);
		setProp(PROP_BUILD_DATE, com.ixraren.framework.system.SystemInfo.BUILD_DATE);
		setProp(PROP_BUILD_VERSION_INCREMENTAL, com.ixraren.framework.system.SystemInfo.BUILD_VERSION_INCREMENTAL);
		setProp(PROP_BUILD_VERSION_SDK, com.ixraren.framework.system.SystemInfo.BUILD_VERSION_SDK);
		
		// No default value is passed for these two keys, unlike the model id lookup below.
		setProp(PROP_HARDWARE, getSystemProperty("ro.hardware"));
		setProp(PROP_BOARD_PLATFORM, getSystemProperty("ro.board.platform"));
		
		String seriaNo;
		// Catching Throwable rather than Exception also covers errors such as a missing class in
		// the factory layer. In that case the serial comes from the framework helper instead.
		try {
			seriaNo = FactoryManager.getInstance(context).getSerialNumber();
		} catch (Throwable e) {
			seriaNo = com.ixraren.framework.system.SystemInfo.getSerialNo(context);
		}
		setProp(PROP_SERIAL_NO, seriaNo);
		// Falls back to BUILD_ID when persist.sys.ModelID is not set. The id is stored and also
		// mapped to a terminal code. Because ModelNoHelper caches its first answer, only the first
		// SystemInfoImpl built decides PROP_MODEL_NO.
		String modelId = getSystemProperty("persist.sys.ModelID", com.ixraren.framework.system.SystemInfo.BUILD_ID);
		setProp(PROP_MODEL_ID, modelId);
		
		String modelNo = ModelNoHelper.getModelNo(modelId);
		setProp(PROP_MODEL_NO, modelNo);
		setProp(PROP_CONTROL_MODEL, "0");
	}
	
	
	private static String getSystemProperty(String property) {
		return (String) sSystemProperties.invoke("get", new Object[]{property});
	}
	
	private static String getSystemProperty(String property, String defaultValue) {
		return (String) sSystemProperties.invoke("get", new Object[]{property, defaultValue});
	}
}
