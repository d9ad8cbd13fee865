package com.ixraren.ottplayer.ad;

/**
 * The ad slot ids of the player; the ids are those of com.ixraren.protocols.storage.AdPosition.
 */
public class AdPosition extends com.ixraren.protocols.storage.AdPosition {
}
