/*
 * Serializable entry of title, id and cId strings, each null until set through the constructor or
 * the setters.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;

public class LangItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private String title=null;
	private String id=null;
	private String cId=null;
	
	public LangItem(){}
	/**
	 * The argument order is title, id, cId. All three are Strings, so swapping them compiles
	 * without any warning.
	 */
	public LangItem(String title,String id,String cId){
		this.title = title;
		this.id = id;
		this.cId = cId;
	}
	
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getcId() {
		return cId;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}

	@Override
	public String toString() {
		return "LangItem [title=" + title + ", id=" + id + ", cId=" + cId + "]";
	}
	
	
}
