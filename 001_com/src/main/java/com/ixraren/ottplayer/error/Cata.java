/*
 * Holds the error category constant for network errors, value 2.
 */
package com.ixraren.ottplayer.error;

public class Cata {
    /**
     * 网络错误
     */
	public static final int CATA_NET = 2;
}
