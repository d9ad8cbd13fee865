/*
 * Plain holder; date is kept as text and is not parsed here.
 */
package com.ixraren.epg.livecenter.sports;

import java.util.List;

/**
 * One day (yyyyMMdd) of the live center and its matches.
 */
public class SportsLiveCenterBaseInfo {
	public String date;
	public List<SportsLiveCenterItemInfo> mDatas;
}
