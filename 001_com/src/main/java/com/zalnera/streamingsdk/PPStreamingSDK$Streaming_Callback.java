/*
 * Callback receiving the request handle, a result code, the answer, and the userData object passed
 * back unchanged.
 */
package com.zalnera.streamingsdk;

/**
 * Called by the streaming library when a request it was given has an answer.
 */
public interface PPStreamingSDK$Streaming_Callback {
	void invoke(long handle, long code, PPStreamingSDK$ResponseInfo responseInfo, Object userData);
}
