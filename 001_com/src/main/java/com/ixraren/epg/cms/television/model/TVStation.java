/*
 * Serializable value holder for one TV station entry. The no-argument constructor leaves every
 * field at its default (0 or null), and the full constructor sets all five. Each field has a plain
 * getter and setter with no checks.
 */
package com.ixraren.epg.cms.television.model;

import java.io.Serializable;

public class TVStation implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long content_id;
	private String title;
	private String icon;
	private String current_play;
	private long id;
	public TVStation(){}
	public TVStation(long content_id, String title, String icon,
			String current_play, long id) {
		super();
		this.content_id = content_id;
		this.title = title;
		this.icon = icon;
		this.current_play = current_play;
		this.id = id;
	}
	public long getContent_id() {
		return content_id;
	}
	public String getCurrent_play() {
		return current_play;
	}
	public String getIcon() {
		return icon;
	}
	public long getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public void setContent_id(long content_id) {
		this.content_id = content_id;
	}
	public void setCurrent_play(String current_play) {
		this.current_play = current_play;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Renders every field in declaration order. For example, a station with only content_id 5,
	 * title A and id 7 set prints TVStation [content_id=5, title=A, icon=null, current_play=null,
	 * id=7].
	 */
	@Override
	public String toString() {
		return "TVStation [content_id=" + content_id + ", title=" + title
				+ ", icon=" + icon + ", current_play=" + current_play + ", id="
				+ id + "]";
	}
	
	
	
}
