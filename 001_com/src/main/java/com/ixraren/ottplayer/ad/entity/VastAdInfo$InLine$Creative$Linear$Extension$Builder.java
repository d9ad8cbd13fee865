/*
 * Builds an Extension whose only content is backupAdList. setBackupAdList stores the list by
 * reference and returns the builder, and getExtension returns the same instance created with the
 * builder.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.List;

public class VastAdInfo$InLine$Creative$Linear$Extension$Builder implements Serializable {
	
	private static final long serialVersionUID = -6235725237512459217L;
	
	private VastAdInfo$InLine$Creative$Linear$Extension extension = new VastAdInfo$InLine$Creative$Linear$Extension();

	public VastAdInfo$InLine$Creative$Linear$Extension getExtension() {
		return extension;
	}

	public VastAdInfo$InLine$Creative$Linear$Extension$Builder setBackupAdList(List backupAdList) {
		this.extension.backupAdList = backupAdList;
		return this;
	}
	
}
