/*
 * Serializable list of FileItem entries with a cur value. It is built either empty or from both
 * values at once, and the given list reference is stored as is.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;
import java.util.List;

public class File implements Serializable{

	private static final long serialVersionUID = 1L;
	private int cur;
	private List<FileItem> itemList;
	
	public File(){}
	public File(int cur,List<FileItem> itemList){
		this.cur = cur;
		this.itemList = itemList;
	}
	
	
	public int getCur() {
		return cur;
	}
	
	public List<FileItem> getItemList() {
		return itemList;
	}
	public void setCur(int cur) {
		this.cur = cur;
	}
	public void setItemList(List<FileItem> itemList) {
		this.itemList = itemList;
	}
	
	@Override
	public String toString() {
		return "File [cur=" + cur + ", itemList=" + itemList + "]";
	}
}
