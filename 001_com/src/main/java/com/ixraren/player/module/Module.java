/*
 * Default module: its name is the runtime class's simple name, dump writes nothing, and it has no
 * configuration set.
 */
package com.ixraren.player.module;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropertySet;

public class Module implements IModule {

	@Override
	public void dump(Dumpper dumpper) {
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public PropertySet getConfigSet() {
		return null;
	}

}
