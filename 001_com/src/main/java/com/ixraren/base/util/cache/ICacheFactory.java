/*
 * Contract for factories that build a Cache from an Android Context.
 */
package com.ixraren.base.util.cache;

import android.content.Context;

import com.ixraren.base.factory.IFactory;

public interface ICacheFactory extends IFactory<ICacheFactory> {
	Cache create(Context context);
}
