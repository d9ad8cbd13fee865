/*
 * Fetches live station groups from the ppchoice category address and parses them as TVGroupFactory
 * does for all groups.
 */
package com.ixraren.epg.cms.television;

import com.ixraren.epg.utils.UriUtils;

import java.util.List;

/**
 * 视频直播分组
 */
public class PPTVGroupFactory extends TVGroupFactory {
	
	public PPTVGroupFactory() {
		super();
	}

	@Override
	protected String createUri(List<String> para) {
		return UriUtils.getCmsHost() + "ppchoice/category?version=1.0";
	}
}
