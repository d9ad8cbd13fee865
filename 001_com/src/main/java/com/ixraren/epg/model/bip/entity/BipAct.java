/*
 * Collects the fields of one user action and writes them in a fixed key order, with the shared
 * static channel first for every action. Null string fields are left out entirely. qualitybefore
 * and qualityafter are ints, which box to non-null values, so they are always written, 0 included.
 * interval and duration are likewise always present.
 */
package com.ixraren.epg.model.bip.entity;

import java.net.URLEncoder;

/**
 * One user action of the BIP log: where it happened (pages, section, location), what was clicked
 * and the program; serilEvent writes it as one "&"-separated, URL-encoded record.
 */
public class BipAct {
	/** Channel name sent with every action. */
	public static String channel;

	public String fromPage;
	public String eventPage;
	public String endPage;
	public String event;
	public String operate;
	public String pageName;
	public String sectionName;
	public String channelName;
	public String channelDesc;
	public String vvid;
	public int columnNum;
	public int row;
	public int column;
	public String clickEvent;
	public String location;
	public String filter_sort;
	public String filter_year;
	public int qualitybefore;
	public int qualityafter;
	public String position;
	public String searchKey;
	public String epsdid;
	public String select_year;
	public String select_month;
	public String select_title;
	public String select_serial;
	public String select_pn;
	public String select_sn;
	public String select_cn;
	public String select_vvid;

	/**
	 * Skips null values. Otherwise writes key=value& with the value URL-encoded as UTF-8, so "a b"
	 * becomes "a+b"; if the encoding is refused, the raw value is written instead.
	 */
	private static void put(StringBuffer sb, String key, Object value) {
		if (value == null) {
			return;
		}
		try {
			sb.append(key).append('=').append(URLEncoder.encode(String.valueOf(value), "utf-8")).append('&');
		} catch (java.io.UnsupportedEncodingException e) {
			sb.append(key).append('=').append(value).append('&');
		}
	}

	/**
	 * The action as "key=value&..." with the time since the previous action and since the log
	 * started (ms; -1 when unknown), ended by ";".
	 */
	public StringBuffer serilEvent(long lastEventTime, long startTime) {
		long now = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		put(sb, "channel", channel);
		put(sb, "from", fromPage);
		put(sb, "eventpage", eventPage);
		put(sb, "endpage", endPage);
		put(sb, "event", event);
		put(sb, "operate", operate);
		put(sb, "page", pageName);
		put(sb, "section", sectionName);
		put(sb, "cn", channelName);
		put(sb, "cdesc", channelDesc);
		put(sb, "vvid", vvid);
		put(sb, "click", clickEvent);
		put(sb, "location", location);
		put(sb, "sort", filter_sort);
		put(sb, "year", filter_year);
		put(sb, "qb", qualitybefore);
		put(sb, "qa", qualityafter);
		put(sb, "pos", position);
		put(sb, "key", searchKey);
		put(sb, "epsdid", epsdid);
		put(sb, "syear", select_year);
		put(sb, "smonth", select_month);
		put(sb, "stitle", select_title);
		put(sb, "sserial", select_serial);
		put(sb, "spn", select_pn);
		put(sb, "ssn", select_sn);
		put(sb, "scn", select_cn);
		put(sb, "svvid", select_vvid);
		// With lastEventTime 1000 and now 4500, interval is 3500; a negative input means unknown
		// and gives -1. duration is worked out the same way from startTime.
		put(sb, "interval", lastEventTime < 0 ? -1 : now - lastEventTime);
		put(sb, "duration", startTime < 0 ? -1 : now - startTime);
		// interval and duration are always written, so the buffer ends with "&" here; cutting it
		// gives "...&duration=42;".
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&') {
			sb.setLength(sb.length() - 1);
		}
		return sb.append(';');
	}
}
