/*
 * Mutable out-parameter holder; data stays null until filled.
 */
package com.zalnera.streamingsdk;

/**
 * Filled by AntiHotlinkingSign: the signed query to add to the url.
 */
public class PPStreamingSDK$AntiHotlinkingSignInfo {
	public java.lang.String data;
}
