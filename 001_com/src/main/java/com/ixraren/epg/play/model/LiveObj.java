/*
 * Adds no fields or behaviour of its own; all state and accessors come from the parent class.
 */
package com.ixraren.epg.play.model;

/**
 * Start and end of a live program: the play model's LiveObj, under the name the epg play model
 * uses.
 */
public class LiveObj extends com.ixraren.ottplayer.entity.play.LiveObj {
	private static final long serialVersionUID = 1L;
}
