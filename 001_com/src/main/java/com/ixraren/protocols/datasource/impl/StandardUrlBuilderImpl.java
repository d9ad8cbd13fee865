/*
 * Fills the inherited mInfo so that url and sourceUrl both hold params[0], which must be a String;
 * init must run before build.
 */
package com.ixraren.protocols.datasource.impl;

import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.datasource.AbstractDataBuilder;

public class StandardUrlBuilderImpl extends AbstractDataBuilder{

	private Object[] params;

	@Override
	public AbstractDataBuilder init(Object[] params) {
		this.params = params;
		return this;
	}

	@Override
	public MediaPlayInfo build() {
		mInfo.url = (String)params[0];
		mInfo.sourceUrl = (String)params[0];
		return mInfo;
	}

}
