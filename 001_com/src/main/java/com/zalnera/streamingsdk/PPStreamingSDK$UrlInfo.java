/*
 * Mutable holder for one URL string passed to native lookup.
 */
package com.zalnera.streamingsdk;

public class PPStreamingSDK$UrlInfo {
	public java.lang.String url;
}
