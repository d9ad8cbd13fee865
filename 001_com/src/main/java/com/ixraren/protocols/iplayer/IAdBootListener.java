package com.ixraren.protocols.iplayer;

/**
 * Boot (pre-start) ad callbacks to the app; the same events as the SDK's external listener.
 */
public interface IAdBootListener extends com.ixraren.ottplayer.external.IAdBootListener {
}
