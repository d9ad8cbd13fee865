/*
 * Answers the player's questions from one parsed play answer: which definitions exist, which url
 * or play link to use for one, and where the head and tail marks fall. Every lookup walks the
 * channel's items again on each call. It takes the live stream's items when that list is non-empty
 * and the file's otherwise, and pairs an item with the DtObj that has the same ft. Nothing is
 * cached, so replacing the channel or the dt list through the setters changes every later answer.
 * A missing channel gives empty lists, nulls or 0 rather than exceptions.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The parsed boxplay answer (see PlayFactory): the channel with its files or live stream, the
 * dispatch servers per definition (dt), the logo, or the error code.
 */
public class PlayObj implements BoxPlay, Serializable {
	private static final long serialVersionUID = 1L;
	/** Point type of the head (start) and tail (end) marks. */
	private static final String POINT_HEAD = "1";
	private static final String POINT_TAIL = "2";

	/** The raw xml the object was parsed from. */
	public String sourceRes;
	private String error;
	private String uh;
	private ChannelObj channelObj;
	private Logo logo;
	private List<DtObj> dtObjs;

	@Override
	public String getError() {
		return error;
	}

	@Override
	public void setError(String error) {
		this.error = error;
	}

	public String getUh() {
		return uh;
	}

	public void setUh(String uh) {
		this.uh = uh;
	}

	public ChannelObj getChannelObj() {
		return channelObj;
	}

	public void setChannelObj(ChannelObj channelObj) {
		this.channelObj = channelObj;
	}

	public Logo getLogo() {
		return logo;
	}

	public void setLogo(Logo logo) {
		this.logo = logo;
	}

	public List<DtObj> getDtObjs() {
		return dtObjs;
	}

	public void setDtObjs(List<DtObj> dtObjs) {
		this.dtObjs = dtObjs;
	}

	@Override
	public String getVt() {
		// Null without a channel, so isPPVod and isZalneRa2 are then false.
		return channelObj == null ? null : channelObj.getVt();
	}

	@Override
	public boolean isPPVod() {
		return ChannelObj.VT_PPVOD.equals(getVt());
	}

	@Override
	public boolean isZalneRa2() {
		return ChannelObj.VT_ZALNERA2.equals(getVt());
	}

	/**
	 * Returns the time of the first point whose type equals type; 0 when the channel, point or
	 * list is missing or no item matches.
	 */
	private int pointTime(String type) {
		if (channelObj == null || channelObj.getPoint() == null || channelObj.getPoint().getItemList() == null) {
			return 0;
		}
		for (PointItem item : channelObj.getPoint().getItemList()) {
			if (type.equals(item.getType())) {
				return item.getTime();
			}
		}
		return 0;
	}

	/** Head mark (end of the opening) in seconds, 0 when there is none. */
	@Override
	public long getStrTime() {
		return pointTime(POINT_HEAD);
	}

	/** Tail mark (start of the closing) in seconds, 0 when there is none. */
	@Override
	public int getEndTime() {
		return pointTime(POINT_TAIL);
	}

	@Override
	public String getTitle() {
		// "" only when there is no channel; otherwise whatever getNm returns, which may be null.
		return channelObj == null ? "" : channelObj.getNm();
	}

	/** The items of the live stream, else those of the file. */
	private List<FileItem> getItems() {
		// A live stream whose item list is empty falls through to the file's items.
		if (channelObj != null) {
			Stream stream = channelObj.getStream();
			if (stream != null && stream.getItemList() != null && !stream.getItemList().isEmpty()) {
				return stream.getItemList();
			}
			File file = channelObj.getFile();
			if (file != null && file.getItemList() != null) {
				return file.getItemList();
			}
		}
		return new ArrayList<FileItem>();
	}

	/**
	 * First item with this ft from getItems, or null; when fts repeat, the earlier item wins.
	 */
	private FileItem getItem(int ft) {
		for (FileItem item : getItems()) {
			if (item.getFt() == ft) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Linear search for the DtObj with this ft; null when the list is unset or lacks that ft,
	 * which getVideoUrl treats as no url.
	 */
	private DtObj getDt(int ft) {
		if (dtObjs != null) {
			for (DtObj dt : dtObjs) {
				if (dt.getFt() == ft) {
					return dt;
				}
			}
		}
		return null;
	}

	@Override
	public List<Integer> getFtList() {
		List<Integer> fts = new ArrayList<Integer>();
		for (FileItem item : getItems()) {
			fts.add(item.getFt());
		}
		return fts;
	}

	/** http url of the definition on its dispatch server, null when the answer lacks one. */
	@Override
	public String getVideoUrl(int ft) {
		FileItem item = getItem(ft);
		DtObj dt = getDt(ft);
		if (item == null || dt == null || dt.getSh() == null) {
			return null;
		}
		// The port is optional: sh "h" with port "8080" gives host "h:8080", and with no port just
		// "h".
		String host = dt.getPort() == null ? dt.getSh() : dt.getSh() + ":" + dt.getPort();
		return "http://" + host + "/" + item.getRid() + (dt.getK() == null ? "" : "?k=" + dt.getK());
	}

	/**
	 * Play link handed to the P2P engine: the item's rid with its definition, dispatch server,
	 * bandwidth type and key, followed by the request's own parameters.
	 */
	public String getPlaylink2(List<String> params, int ft) {
		FileItem item = getItem(ft);
		if (item == null) {
			return null;
		}
		// Unlike getVideoUrl, a link is built even without a DtObj, and each server field is added
		// only when non-null: rid "r" at ft 1 with only sh "h" gives "r?ft=1&svrhost=h".
		StringBuilder sb = new StringBuilder(item.getRid()).append("?ft=").append(ft);
		DtObj dt = getDt(ft);
		if (dt != null) {
			if (dt.getSh() != null) {
				sb.append("&svrhost=").append(dt.getSh());
			}
			if (dt.getSt() != null) {
				sb.append("&svrtime=").append(dt.getSt());
			}
			if (dt.getBwt() != null) {
				sb.append("&bwtype=").append(dt.getBwt());
			}
			if (dt.getK() != null) {
				sb.append("&k=").append(dt.getK());
			}
		}
		// Each param must already be key=value text; none is encoded or checked against the keys
		// added above.
		if (params != null) {
			for (String p : params) {
				sb.append('&').append(p);
			}
		}
		return sb.toString();
	}

	@Override
	public boolean checkFtExist(int ft) {
		return getItem(ft) != null;
	}

	@Override
	public int getHigherFt(int ft) {
		// Steps up one ft at a time, so gaps are skipped: with items for fts 1 and 3,
		// getHigherFt(1) returns 3 as long as 3 does not exceed FT_BASELINE. No match in range
		// gives FT_UNKNOWN.
		for (int f = ft + 1; f <= FT_BASELINE; f++) {
			if (checkFtExist(f)) {
				return f;
			}
		}
		return FT_UNKNOWN;
	}

	@Override
	public int getLowerFt(int ft) {
		// Same search as getHigherFt, stepping down to FT_LOW inclusive.
		for (int f = ft - 1; f >= FT_LOW; f--) {
			if (checkFtExist(f)) {
				return f;
			}
		}
		return FT_UNKNOWN;
	}

	@Override
	public boolean checkIfCanPlay(int ft) {
		// Playable means a direct url can be built, so an item without a matching dt or dt host
		// counts as unplayable even though getPlaylink2 would still return a link.
		String url = getVideoUrl(ft);
		return url != null && url.length() > 0;
	}

	@Override
	public String toString() {
		return "PlayObj [error=" + error + ", channelObj=" + channelObj + ", dtObjs=" + dtObjs + "]";
	}
}
