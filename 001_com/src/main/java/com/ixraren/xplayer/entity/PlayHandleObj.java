/*
 * Play handle with its play XML and originating URL.
 */
package com.ixraren.xplayer.entity;

public class PlayHandleObj {
	/**
	 * Zero or negative means no usable handle.
	 */
	public long handle;// 大于0时为有效
	public String playXml;
	public String originUrl;

}
