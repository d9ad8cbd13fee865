/*
 * Contract for building a player's MediaPlayInfo: init takes the parameters, then build returns
 * the info.
 */
package com.ixraren.protocols.datasource;

import com.ixraren.protocols.databean.MediaPlayInfo;

/**
 * Builds the MediaPlayInfo a player plays from the parameters given to init.
 */
public interface IDataSourceBuilder {
    IDataSourceBuilder init(Object... params);

    MediaPlayInfo build();
}
