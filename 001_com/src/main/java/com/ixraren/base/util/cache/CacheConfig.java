/*
 * Default cache settings: a directory key preset to "$extcache" and a size key preset to
 * 3*1024*1024 = 3145728 bytes. The size key is also given 1, 3 and 10 MiB values.
 */
package com.ixraren.base.util.cache;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertySet;

public class CacheConfig extends PropertySet {
	public static final PropConfigurableKey<String> PROP_CACHE_DIR = new PropConfigurableKey<>("\u7f13\u5b58\u76ee\u5f55");
	public static final PropConfigurableKey<Integer> PROP_CACHE_SIZE = new PropConfigurableKey<>("\u7f13\u5b58\u6700\u5927\u503c", 1*1024*1024, 3*1024*1024, 10*1024*1024);
	
	public CacheConfig() {
		setProp(PROP_CACHE_DIR, "$extcache");
		setProp(PROP_CACHE_SIZE, 3*1024*1024);
	}
}
