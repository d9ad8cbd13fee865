/*
 * Plain holder; nothing here ties type to which of apkName, url or contentId is used.
 */
package com.ixraren.epg.cms.sports.category;

/**
 * A sport category entry: what it opens (app, url or content) and how it shows.
 */
public class SportsCategoryObj {
	public int id;
	public String title;
	public String icon;
	public String apkName;
	public String url;
	public int contentId;
	public int type;
}
