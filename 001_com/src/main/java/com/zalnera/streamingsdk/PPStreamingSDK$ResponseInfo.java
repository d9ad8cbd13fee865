/*
 * Plain holder of two strings, both null until the sender sets them.
 */
package com.zalnera.streamingsdk;

/**
 * A streaming request's answer: the play url and the play info xml it came from.
 */
public class PPStreamingSDK$ResponseInfo {
	public java.lang.String playUrl;
	public java.lang.String playInfo;
}
