/*
 * A serializable pair of public strings, both null until assigned.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

/**
 * A macro of a creative extension: its name in the tracking URLs is replaced by its value.
 */
public class VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro implements Serializable {
	/**
	 * Fixed so that the serialized form stays readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	public String name;
	public String value;
}
