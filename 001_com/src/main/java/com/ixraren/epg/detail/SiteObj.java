/*
 * Groups what one site offers for a title: its title, its siteid, the episode total the server
 * reported and the episodes actually received.
 */
package com.ixraren.epg.detail;

import java.io.Serializable;
import java.util.List;

public class SiteObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String siteId;
	/**
	 * Comes from the site element's total attribute and can be larger than episList's size;
	 * VodDetailFactory compares the two to find a site whose list is incomplete.
	 */
	private int total;
	private List<EpisodeObj> episList;

	public List<EpisodeObj> getEpisList() {
		return episList;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getTitle() {
		return title;
	}

	public int getTotal() {
		return total;
	}

	public void setEpisList(List<EpisodeObj> episList) {
		this.episList = episList;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String toString() {
		return "SiteObj [title=" + this.title + ", siteId=" + this.siteId
				+ ", total=" + this.total + ", episList=" + this.episList + "]";
	}
}
