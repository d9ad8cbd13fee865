/*
 * Plain serializable record with public fields and no logic; the ints are 0 and the strings null
 * until filled.
 */
package com.ixraren.epg.video;

/**
 * A tile of the home navigation: its layout, background, content and title.
 */
public class HomeVideoItem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int layout_type;
	public String bg;
	public int content_id;
	public int relation_id;
	public String title;
	public String icon;
}
