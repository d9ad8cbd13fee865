/*
 * Error categories; NetError writes the ordinal into its code, so reordering them changes the
 * emitted codes.
 */
package com.ixraren.ottplayer.player.error;

public enum Type {
	TYPE_CONN,//连接异常
	TYPE_PARA,//参数异常 (崩溃等。。。。。)
	TYPE_API,//接口异常
	TYPE_SDK;//播放异常 
}
