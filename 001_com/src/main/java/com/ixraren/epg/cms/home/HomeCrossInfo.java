/*
 * Plain data holder with public fields; nothing here fills or checks them, and the list may be
 * null.
 */
package com.ixraren.epg.cms.home;

import java.util.ArrayList;

/**
 * A cross-navigation group of the home screen: its header item and its navigation items.
 */
public class HomeCrossInfo {
	public String title;
	public HomeCrossItemInfo mItemInfoHor;
	public ArrayList<HomeCrossItemInfo> mListInfoVer;
}
