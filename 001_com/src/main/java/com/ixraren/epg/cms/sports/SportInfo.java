/*
 * Plain holder; the counts are stored as set, and either list may be null when absent.
 */
package com.ixraren.epg.cms.sports;

import java.util.ArrayList;

/**
 * One page of a sport list: the programs, the filters and the list's counts.
 */
public class SportInfo {
	public int ChannelCount;
	public int PageCount;
	public ArrayList<SportBaseInfo> baseInfoList;
	public ArrayList<SportFiltersInfo> propsInfoList;
}
