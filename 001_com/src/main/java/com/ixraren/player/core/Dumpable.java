package com.ixraren.player.core;

public interface Dumpable {
	void dump(Dumpper dumpper);
}
