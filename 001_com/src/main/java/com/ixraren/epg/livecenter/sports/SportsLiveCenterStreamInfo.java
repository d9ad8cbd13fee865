/*
 * channelId is text, unlike the numeric stream id.
 */
package com.ixraren.epg.livecenter.sports;

/**
 * The stream a match is shown on.
 */
public class SportsLiveCenterStreamInfo {
	public int id;
	public String title;
	public String channelId;
	public boolean isPay;
}
