/*
 * Reuses LiveCenterFactory's XML parsing and only overrides createUri to return null.
 */
package com.ixraren.epg.livecenter.sports;

import java.util.List;

public class LigabbvaFactory extends LiveCenterFactory {
	@Override
	protected String createUri(List<String> args) {

	   return null;
	}
}
