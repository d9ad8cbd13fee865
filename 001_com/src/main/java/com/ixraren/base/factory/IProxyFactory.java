/*
 * A factory standing in for a remote one, which asRemote returns.
 */
package com.ixraren.base.factory;

public interface IProxyFactory<I extends IFactory<I>> extends IFactory<I> {
	IRemoteFactory<I> asRemote();
}
