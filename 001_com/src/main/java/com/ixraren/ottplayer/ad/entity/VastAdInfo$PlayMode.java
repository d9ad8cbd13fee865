/*
 * Four int constants. UNKNOW equals 0, which is also the value of any int field left unset.
 */
package com.ixraren.ottplayer.ad.entity;

/**
 * How an ad is shown.
 */
public class VastAdInfo$PlayMode {
	public static final int UNKNOW = 0;
	public static final int VIDEO = 1;
	public static final int IMAGE = 2;
	public static final int HTML = 3;
}
