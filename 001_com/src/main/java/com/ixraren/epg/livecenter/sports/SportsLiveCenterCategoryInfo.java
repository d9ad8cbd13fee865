/*
 * Plain holder of a category's numeric id and its title.
 */
package com.ixraren.epg.livecenter.sports;

/**
 * The category (league) of a match.
 */
public class SportsLiveCenterCategoryInfo {
	public int id;
	public String title;
}
