/*
 * Callback contract for playback events: video size changes, buffering start, end and percent,
 * progress, status codes, plus inherited ad-status callbacks.
 */
package com.ixraren.ottplayer.external;

import com.ixraren.ottplayer.ad.listener.AdStatusListner;

public interface OttPlayerStatusListener extends AdStatusListner {
	public void onVideoSizeChanged();
	
	public void onBufferingUpdate(int percent);
	
	public void onBufferStart();
	
	public void onBufferEnd();
	
	public void onProgressUpdate(int position, int seconds);

	public void onStatus(int status);
}
