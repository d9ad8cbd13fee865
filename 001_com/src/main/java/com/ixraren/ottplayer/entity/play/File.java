/*
 * Serializable pair of a cur index and a list of FileItem entries, filled by the constructor or by
 * setters.
 */
package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;
import java.util.List;

public class File implements Serializable {
    private static final long serialVersionUID = 1L;
    private int cur;
    private List<FileItem> itemList;

    public File() {
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getItemList.
	 */
	public File(int cur, List<FileItem> itemList) {
		super();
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
