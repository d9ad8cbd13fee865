package com.ixraren.player.module;

import com.ixraren.player.core.Dumpper;
import com.ixraren.player.core.PropertySet;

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
