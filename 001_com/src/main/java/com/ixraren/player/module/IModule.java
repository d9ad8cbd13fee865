/*
 * Contract for a named, dumpable module that may expose a configuration property set.
 */
package com.ixraren.player.module;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.prop.PropertySet;

public interface IModule extends Dumpable {
	String getName();
	PropertySet getConfigSet();
}
