/*
 * Public int flags set elsewhere; nothing here checks that they are 0 or 1.
 */
package com.ixraren.epg.cms.home;

/**
 * Which live blocks the home layout shows (1 shown, 0 hidden).
 */
public class HomeLayoutParame {
	public int virtual;
	public int sportlive;
	public int live;
}
