/*
 * Public fields that are set directly; no units or ranges are applied here.
 */
package com.ixraren.medialib.data;

/**
 * Where the CIBN logo shows over a video: alignment, position and size as the logo service
 * gives them.
 */
public class CibnLogoInfo {
	public String align;
	public double ax;
	public double ay;
	public double height;
	public double width;
}
