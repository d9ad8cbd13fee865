/*
 * Contract for an external player: play a URL with a listener, pause, resume, seek and report
 * position.
 */
package com.zalnera.android.ad.listener;

public interface OuterAdPlayerController {

	public void play(String url, OuterAdPlayerListener listener);
	public void pause();
	public void start();
	public void onAdPreparedEnd();
	public int getCurrentPosition();
	public void seekTo(int position);
}
