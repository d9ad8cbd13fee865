/*
 * Two int constants rather than an enum, so nothing restricts which int is passed.
 */
package com.ixraren.ottplayer.ad.entity;

/**
 * Which part of a VAST ad is used first.
 */
public class VastAdInfo$AdOrder {
	public static final int INLINE_FIRST = 0;
	public static final int WRAPPER_FIRST = 1;
}
