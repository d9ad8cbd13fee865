/*
 * Adds nothing to its parent; PlayObj reads its type and time to find the head and tail marks.
 */
package com.ixraren.epg.play.model;

/**
 * A marked point of a video (head, tail or highlight) at a time in seconds: the play model's
 * PointItem, under the name the epg play model uses.
 */
public class PointItem extends com.ixraren.ottplayer.entity.play.PointItem {
	private static final long serialVersionUID = 1L;
}
