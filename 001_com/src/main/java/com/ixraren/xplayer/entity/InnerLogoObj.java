/*
 * Serializable placement settings for a logo drawn inside the video: an align keyword and four
 * relative values for position and size. The defaults are all below 1, and innerLogo_ax +
 * innerLogo_awidth = 0.97917. Fields are public and also have getters and setters, so both routes
 * change the same value.
 */
package com.ixraren.xplayer.entity;

import java.io.Serializable;

public class InnerLogoObj implements Serializable{

	public String align = "lefttop";
	public double innerLogo_ax = 0.81667;
	public double innerLogo_ay = 0.037;
	public double innerLogo_awidth = 0.1625;
	public double innerLogo_aheight = 0.094444;

	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public double getInnerLogo_ax() {
		return innerLogo_ax;
	}
	public void setInnerLogo_ax(double innerLogo_ax) {
		this.innerLogo_ax = innerLogo_ax;
	}
	public double getInnerLogo_ay() {
		return innerLogo_ay;
	}
	public void setInnerLogo_ay(double innerLogo_ay) {
		this.innerLogo_ay = innerLogo_ay;
	}
	public double getInnerLogo_awidth() {
		return innerLogo_awidth;
	}
	public void setInnerLogo_awidth(double innerLogo_awidth) {
		this.innerLogo_awidth = innerLogo_awidth;
	}
	public double getInnerLogo_aheight() {
		return innerLogo_aheight;
	}
	public void setInnerLogo_aheight(double innerLogo_aheight) {
		this.innerLogo_aheight = innerLogo_aheight;
	}
	
	
}
