/*
 * Holds one playable stream of a video: stream type, VIP flag, bitrate, bandwidth type, address
 * and frame size. Instances sort by ft.
 */
package com.ixraren.dataservice.model;

/**
 * 视频播放链接
 */
public class PlayURL implements Comparable<Object>
{
	public String bh;
	public int ft; // 码流类型
	public String rid;
	public int vip; // 是否VIP
	public String bitrate; // 码率类别
	public String bwt; // 带宽类型 bandwidth type
	public String url; // 播放地址
	public String sh;
	public String st;
	public int width;
	public int height;
	
	
	public String toString(){
		return  "[ft = "+ft+"]"+
				"[url = "+url+"]"+
				"[bitrate="+bitrate+"]"+
				"[bwt="+bwt+"]";
	}

	@Override
	public int compareTo(Object arg) {
		// Orders by ft alone, so sorting a list puts lower ft first. Any argument that is not a
		// PlayURL makes the cast throw ClassCastException.
		return this.ft > ((PlayURL)arg).ft ? 1 : ( this.ft < ((PlayURL)arg).ft ? -1 : 0);
	}
	
}
