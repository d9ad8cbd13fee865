/*
 * Plain holder of a close type code and its string parameter.
 */
package com.zalnera.streamingsdk;

/**
 * How a stream is closed: the close type and its parameter.
 */
public class PPStreamingSDK$CloseInfo {
	public int closeType;
	public java.lang.String param;
}
