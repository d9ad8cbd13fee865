/*
 * Lets an object hand its contents to a Dumpper, as BigArray does with its array.
 */
package com.ixraren.player.core;

import com.ixraren.base.debug.Dumpper;

public interface Dumpable {
	void dump(Dumpper dumpper);
}
