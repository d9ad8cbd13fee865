package com.ixraren.ottplayer.error;

/**
 * Source of an SdkError; TYPE_SDK is the default.
 */
public enum Type {

	TYPE_DATA,	//数据服务器错误

	TYPE_SDK,	//sdk内部错误

	TYPE_ENG	//内核错误
}
