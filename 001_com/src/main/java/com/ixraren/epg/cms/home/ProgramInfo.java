/*
 * Plain holder; time is stored as given and is not derived from begin and end here.
 */
package com.ixraren.epg.cms.home;

/**
 * A program of a live channel's schedule: name, begin and end in ms, and "HH:mm-HH:mm".
 */
public class ProgramInfo {
	public String name;
	public long begin;
	public long end;
	public String time;
}
