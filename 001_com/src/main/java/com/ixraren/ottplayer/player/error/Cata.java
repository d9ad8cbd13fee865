/*
 * Holds the second-level error category; NetError uses CATA_NET as its default code_second.
 */
package com.ixraren.ottplayer.player.error;

public class Cata {

	public static final int CATA_NET = 2;
}
