/*
 * Serializable bean with getters and setters for id, title and the stations. toString prints all
 * three, printing each station through the list's own toString. The setter keeps the given list
 * itself, not a copy.
 */
package com.ixraren.epg.cms.television.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of TV stations.
 */
public class TVStationGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private List<TVStation> content;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TVStation> getContent() {
		return content;
	}

	public void setContent(List<TVStation> content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "TVStationGroup [id=" + id + ", title=" + title + ", content=" + content + "]";
	}
}
