/*
 * Gson fills the public fields by name, so each must match a key of the answer; data is null when
 * the key is missing.
 */
package com.ixraren.epg.gson.cms.home;

import com.ixraren.epg.cms.home.HomeCrossItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the home cross-navigation api (Gson): the navigation items.
 */
public class HomeCrossInfoObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<HomeCrossItemInfo> data;
}
