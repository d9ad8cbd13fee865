/*
 * Fills one VastAdInfo$InLine$Creative created with the builder. setLinear and setSequence write
 * its fields and return the builder for chaining. getCreative returns the same object, so later
 * setter calls still change it.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Builder implements Serializable {
	
	private static final long serialVersionUID = 5242180540824418131L;
	
	private VastAdInfo$InLine$Creative creative = new VastAdInfo$InLine$Creative();

	public VastAdInfo$InLine$Creative getCreative() {
		return creative;
	}

	public VastAdInfo$InLine$Creative$Builder setLinear(VastAdInfo$InLine$Creative$Linear linear) {
		this.creative.linear = linear;
		return this;
	}

	public VastAdInfo$InLine$Creative$Builder setSequence(String sequence) {
		this.creative.sequence = sequence;
		return this;
	}
}
