/*
 * Logo settings: position (ax, ay), align, and a list of LogoItem entries that pair a file
 * extension with a URL. getLogoUrl picks the URL for one extension, such as EXT_PNG or EXT_SWF.
 */
package com.ixraren.xplayer.entity;

import java.util.ArrayList;

public class Logo {
	public final static String EXT_PNG = "png";
	public final static String EXT_SWF = "swf";
	
	private double ax;
	private double ay;
	
	private String align;
	private ArrayList<LogoItem> logos;

	
	public double getAx() {
		return ax;
	}
	public void setAx(double ax) {
		this.ax = ax;
	}
	
	public double getAy() {
		return ay;
	}
	public void setAy(double ay) {
		this.ay = ay;
	}
	
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	/**
	 * With no list set, this returns a new empty list that is not stored, so adding to it does not
	 * change this Logo.
	 */
	public ArrayList<LogoItem> getLogos() {
		if(logos == null)
			return new ArrayList<LogoItem>();
		return logos;
	}
	public void setLogos(ArrayList<LogoItem> logos) {
		this.logos = logos;
	}
	
	/**
	 * Returns the URL of the first item whose extension equals ext, or "" when the list is null,
	 * empty or has no match. ext must be non-null once the list has items, or equals throws; an
	 * item with a null ext just fails to match. A matching item with a null url returns null.
	 */
	public String getLogoUrl(String ext){
		String url = "";
		if(this.logos != null && this.logos.size() > 0){
			for(LogoItem item : logos){
				if(ext.equals(item.getExt())){
					url = item.getUrl();
					break;
				}
			}
		}
		return url;
	}
	
	public static class LogoItem {
		private String ext;
		private String url;
		public String getExt() {
			return ext;
		}
		public void setExt(String ext) {
			this.ext = ext;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
	
}
