/*
 * Plain serializable holder; nothing here updates count, which stays 0 until set.
 */
package com.ixraren.epg.cms.home;

/**
 * A local app shown on the home screen and how often it was started.
 */
public class HomeLocalAppInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String packageName;
	public String className;
	public int count;
}
