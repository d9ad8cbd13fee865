/*
 * Contract for registered factories: registry class, display name, config and info sets, lifecycle
 * hooks.
 */
package com.ixraren.base.factory;

import com.ixraren.base.prop.PropertySet;

public interface IFactory<I extends IFactory<I>> {
	FactoryClass<I> myClass();

	String getDisplayName();

	PropertySet getConfigSet();

	PropertySet getInfoSet();

	void startup();

	void shutdown();
}
