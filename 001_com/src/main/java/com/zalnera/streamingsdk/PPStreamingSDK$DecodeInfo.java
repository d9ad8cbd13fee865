/*
 * Out-parameter holder; playUrl stays null until a decode fills it.
 */
package com.zalnera.streamingsdk;

/**
 * Filled by decode from the play xml: the play url it holds.
 */
public class PPStreamingSDK$DecodeInfo {
	public java.lang.String playUrl;
}
