/*
 * Adds only the constructor's setFt(0); every other field and method is inherited unchanged, and
 * it keeps a serialVersionUID of 1.
 */
package com.ixraren.epg.play.model;

/**
 * Dispatch of one definition: server host (sh), server time (st), bandwidth type (bwt), backup
 * host (bh), port and key: the play model's DtObj, under the name the epg play model uses. Here
 * ft starts at 0 (the play model's starts at -1).
 */
public class DtObj extends com.ixraren.ottplayer.entity.play.DtObj {
	private static final long serialVersionUID = 1L;

	public DtObj() {
		setFt(0);
	}
}
