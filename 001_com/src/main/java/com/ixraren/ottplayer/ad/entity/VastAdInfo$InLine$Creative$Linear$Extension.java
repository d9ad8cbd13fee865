/*
 * Holds a raw backup ad list. It is null until the builder sets it, and the getter returns the
 * stored list rather than a copy.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.List;

public class VastAdInfo$InLine$Creative$Linear$Extension implements Serializable {

	private static final long serialVersionUID = -7771833349946586705L;
	
	List backupAdList;

	VastAdInfo$InLine$Creative$Linear$Extension(){}

	public List getBackupAdList() {
		return backupAdList;
	}

}
