/*
 * Holds a sequence string and one linear creative, both null until package code sets them. The
 * constructor is package-private.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

/**
 * One creative of a VAST ad.
 */
public class VastAdInfo$InLine$Creative implements Serializable {
	private static final long serialVersionUID = 1L;
	String sequence;
	VastAdInfo$InLine$Creative$Linear linear;

	VastAdInfo$InLine$Creative() {
	}

	public String getSequence() {
		return sequence;
	}

	public VastAdInfo$InLine$Creative$Linear getLinear() {
		return linear;
	}
}
