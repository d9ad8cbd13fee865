/*
 * Serializable holder; query is kept as given and is not parsed or encoded here.
 */
package com.ixraren.epg.epg.list;

/**
 * A category of the vod lists: its id, title and list query.
 */
public class ListCataInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String title;
	public String query;
}
