/*
 * Empty class with only a no-argument constructor; it holds no state and no behavior.
 */
package com.ixraren.ottplayer.ad.misc;

public class MiscPlaceholder {

	public MiscPlaceholder() {
		super();
	}

}
