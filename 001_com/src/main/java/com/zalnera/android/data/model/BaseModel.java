/*
 * An empty abstract subclass of the player SDK's base model that only pins its own
 * serialVersionUID.
 */
package com.zalnera.android.data.model;

/**
 * The SDK's base for serializable models with an error code and message: the same as the player
 * SDK's {@link com.ixraren.ottplayer.ad.entity.BaseModel}.
 */
public abstract class BaseModel extends com.ixraren.ottplayer.ad.entity.BaseModel {
    private static final long serialVersionUID = 1L;
}
