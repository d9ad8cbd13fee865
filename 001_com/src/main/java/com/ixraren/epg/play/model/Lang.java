/*
 * Serializable group of LangItem entries bounded by start and end strings. All three fields
 * default to null, and the no-argument constructor leaves them null.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;
import java.util.List;

public class Lang implements Serializable{

	private static final long serialVersionUID = 1L;
	private String start=null;
	private String end = null;
	private List<LangItem> items=null;
	

	public Lang(){}
	/**
	 * The given list is stored as is, so later changes to it show through getItems.
	 */
	public Lang(String start,String end,List<LangItem> items){
		this.start = start;
		this.end = end;
		this.items = items;
	}
	
	public String getEnd() {
		return end;
	}
	public List<LangItem> getItems() {
		return items;
	}
	public String getStart() {
		return start;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	
	public void setItems(List<LangItem> items) {
		this.items = items;
	}
	
	public void setStart(String start) {
		this.start = start;
	}

	@Override
	public String toString() {
		return "Lang [start=" + start + ", end=" + end + ", items=" + items
				+ "]";
	}
}
