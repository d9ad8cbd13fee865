/*
 * Holder for the ft code of the next request; defaults to 0.
 */
package com.zalnera.streamingsdk;

/**
 * Which definition (ft) the next url is asked for.
 */
public class PPStreamingSDK$NextStreamingInfo {
	public int ft;
}
