/*
 * Serializable holder for a height, row and column counts, and an interval. Only getInterval adds
 * behaviour.
 */
package com.ixraren.ottplayer.entity.play;

import com.ixraren.protocols.utils.LogUtils;

import java.io.Serializable;

public class Img implements Serializable{

	private int height;
	private int rowNum;
	private int columnNum;
	private int interval;
	public int getColumnNum() {
		return columnNum;
	}
	public int getHeight() {
		return height;
	}
	public int getInterval() {
		// A stored 0 is replaced with 6 and written back, so the debug log fires once and later
		// calls return 6 directly. Negative values are returned unchanged.
		if(interval == 0){
			LogUtils.d("Img--", "[getInterval][interval][0]");
			interval = 6;
		}
		return interval;
	}
	public int getRowNum() {
		return rowNum;
	}
	public void setColumnNum(int columnNum) {
		this.columnNum = columnNum;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}
	
}
