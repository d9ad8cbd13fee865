package com.ixraren.ottplayer.entity.play;

/**
 * The play handle of a program (the same as com.ixraren.xplayer.entity.PlayHandleObj).
 */
public class PlayHandleObj extends com.ixraren.xplayer.entity.PlayHandleObj {
}
