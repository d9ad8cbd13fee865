package com.ixraren.player.module;

import com.ixraren.player.core.Dumpable;
import com.ixraren.player.core.PropertySet;

public interface IModule extends Dumpable {
	String getName();
	PropertySet getConfigSet();
}
