/*
 * Hands back a caller-supplied MediaPlayInfo; build first attaches the inherited listener to it,
 * if one was set.
 */
package com.ixraren.protocols.datasource.impl;

import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.datasource.IDataSourceBuilder;

public class ShopDataSourceBuilderImpl extends AbstractDataBuilder {

  @Override
  public IDataSourceBuilder init(Object... params) {
    // params[0] must be a MediaPlayInfo: an empty array or another type throws.
    mInfo = (MediaPlayInfo)params[0];
    return this;
  }

  @Override
  public MediaPlayInfo build() {
    if(listener != null){
      mInfo.lis = listener;
    }
    return mInfo;
  }
}
