/*
 * Plain serializable holder with a getter and setter per field and no checks; numbers are 0 and
 * strings null until set. localcode is text here but an int in WayPpiObj, so moving it between the
 * two needs a conversion. toString prints every field, ppi included.
 */
package com.ixraren.epg.way.model;

import java.io.Serializable;

/**
 * Answer of the Way service for this box: its ppi, user type, local code, server time and the
 * day/night settings.
 */
public class WayGetObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iscool;
	private String localcode;
	private long time;
	private int daytype;
	private int nightbeg;
	private int nightend;
	private long dctime;
	private int usertype;
	private String ppi;

	public int getIscool() {
		return iscool;
	}

	public void setIscool(int iscool) {
		this.iscool = iscool;
	}

	public String getLocalcode() {
		return localcode;
	}

	public void setLocalcode(String localcode) {
		this.localcode = localcode;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getDaytype() {
		return daytype;
	}

	public void setDaytype(int daytype) {
		this.daytype = daytype;
	}

	public int getNightbeg() {
		return nightbeg;
	}

	public void setNightbeg(int nightbeg) {
		this.nightbeg = nightbeg;
	}

	public int getNightend() {
		return nightend;
	}

	public void setNightend(int nightend) {
		this.nightend = nightend;
	}

	public long getDctime() {
		return dctime;
	}

	public void setDctime(long dctime) {
		this.dctime = dctime;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getPpi() {
		return ppi;
	}

	public void setPpi(String ppi) {
		this.ppi = ppi;
	}

	@Override
	public String toString() {
		return "WayGetObj [iscool=" + iscool + ", localcode=" + localcode + ", time=" + time + ", daytype=" + daytype
				+ ", nightbeg=" + nightbeg + ", nightend=" + nightend + ", dctime=" + dctime + ", usertype=" + usertype
				+ ", ppi=" + ppi + "]";
	}
}
