/*
 * Serializable pair of an int cur and a list of FileItem entries that holds the playback details
 * of an on-demand item. The constructor keeps the list reference it is given, so later changes to
 * that list show through getItemList.
 */
package com.ixraren.xplayer.entity;

import java.io.Serializable;
import java.util.List;

public class File implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int cur;
	private List<FileItem> itemList;

	public File(int cur, List<FileItem> itemList) {
		super();
		this.cur = cur;
		this.itemList = itemList;
	}

	@Override
	public String toString() {
		return "File [cur=" + cur + ", itemList=" + itemList + "]";
	}
	public File(){}
	public int getCur() {
		return cur;
	}
	public void setCur(int cur) {
		this.cur = cur;
	}
	public List<FileItem> getItemList() {
		return itemList;
	}
	public void setItemList(List<FileItem> itemList) {
		this.itemList = itemList;
	}
	
	

}
