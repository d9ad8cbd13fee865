/*
 * Plain holder; baseInfos keeps the days in the order they are added.
 */
package com.ixraren.epg.livecenter.sports;

import java.util.ArrayList;

/**
 * The sports live center: its id, title and the days of matches.
 */
public class SportsLiveCenterInfo {
	public int id;
	public String title;
	public ArrayList<SportsLiveCenterBaseInfo> baseInfos;
}
