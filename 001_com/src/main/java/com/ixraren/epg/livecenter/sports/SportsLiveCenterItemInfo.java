/*
 * Plain holder: ids and times are kept as unparsed strings, isSetup and isYesterday default to
 * false, and categoryInfo and streamInfo stay null until set.
 */
package com.ixraren.epg.livecenter.sports;

/**
 * A match of the live center: its teams, times, category and stream.
 */
public class SportsLiveCenterItemInfo {
	public String id;
	public String title;
	public String turn;
	public boolean isSetup;
	public boolean isYesterday;
	public String startTime;
	public String endTime;
	public String homeTeamid;
	public String guestTeamid;
	public String homeTeamTitle;
	public String guestTeamTitle;
	public SportsLiveCenterCategoryInfo categoryInfo;
	public SportsLiveCenterStreamInfo streamInfo;
}
