/*
 * Base for the data builders, holding the MediaPlayInfo being built, the status listener and the
 * request map. Subclasses replace mInfo in init and hand it back from build. setListener returns
 * the builder, so calls can be chained before build.
 */
package com.ixraren.protocols.datasource;

import com.ixraren.protocols.databean.BaseStatusListener;
import com.ixraren.protocols.databean.MediaPlayInfo;

import java.util.HashMap;

/**
 * Base of the data builders: holds the info being built, the status listener handed on to it and
 * the request parameters the play data was fetched with.
 */
public abstract class AbstractDataBuilder implements IDataSourceBuilder {
    /**
     * Starts as an empty info; subclasses such as EpgDataSourceBuilderImpl replace it in init.
     */
    public MediaPlayInfo mInfo = new MediaPlayInfo();
    public BaseStatusListener listener;
    /**
     * Request parameters the play data was fetched with; left null unless a caller sets it.
     */
    public HashMap<String, String> requestMap;

    public AbstractDataBuilder setListener(BaseStatusListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public abstract IDataSourceBuilder init(Object... params);

    @Override
    public abstract MediaPlayInfo build();
}
