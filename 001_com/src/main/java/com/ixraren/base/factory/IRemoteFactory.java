/*
 * A factory that may run locally or behind a proxy, with separate start hooks.
 */
package com.ixraren.base.factory;

import android.content.Context;

public interface IRemoteFactory<I extends IFactory<I>> extends IFactory<I> {
	void startCommon();

	void startLocal();

	void startRemote();

	IProxyFactory<I> asProxy(Context context);

	boolean processLocal(Object... args);
}
