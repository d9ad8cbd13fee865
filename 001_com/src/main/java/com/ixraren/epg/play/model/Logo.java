/*
 * Plain serializable holder filled by setters and read by getters; no method checks or derives a
 * value, so ax and ay are 0 and align and logos are null until set.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The channel logo: its alignment, position (ax, ay as fractions) and picture urls.
 */
public class Logo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String align;
	private double ax;
	private double ay;
	/**
	 * Stays null until setLogos is called; getLogos hands back that same list, so changes to it
	 * show through.
	 */
	private ArrayList<LogoItem> logos;

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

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

	public ArrayList<LogoItem> getLogos() {
		return logos;
	}

	public void setLogos(ArrayList<LogoItem> logos) {
		this.logos = logos;
	}

	/** One logo picture and its file type. */
	public static class LogoItem implements Serializable {
		private static final long serialVersionUID = 1L;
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
