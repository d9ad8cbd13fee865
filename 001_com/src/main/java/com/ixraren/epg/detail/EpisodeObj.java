/*
 * Holds one episode of a virtual site, built from the vid, title, url and extid attributes of an
 * episode element; it reports itself as virtual and uses its vid as its id.
 */
package com.ixraren.epg.detail;

import java.io.Serializable;

public class EpisodeObj extends Video implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String vid;
	private String title;
	private String url;
	private String extId;

	public String getExtId() {
		return extId;
	}

	@Override
	public String getId() {
		return getVid();
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getVid() {
		return vid;
	}

	@Override
	public boolean isVirtual() {
		return true;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String toString() {
		return "EpisodeObj [vid=" + this.vid + ", title=" + this.title + ", url="
				+ this.url + ", extId=" + this.extId + "]";
	}
}
