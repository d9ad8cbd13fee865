/*
 * Serializable abstract base; subclasses supply the id, the title and the virtual flag, so callers
 * can handle both kinds through this one type.
 */
package com.ixraren.epg.detail;

import java.io.Serializable;

/**
 * One playable entry of a detail: a playlink of a normal program or an episode of a virtual site.
 */
public abstract class Video implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract String getId();

	public abstract String getTitle();

	/** Whether the entry comes from a virtual (third-party) site. */
	public abstract boolean isVirtual();
}
