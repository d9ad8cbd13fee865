package com.zalnera.android.ad.listener;

/**
 * Message codes for ad loading, download and playback progress. LOAD_FAIL is the only negative
 * value, and codes run from -1 to 13 with no gaps. A new code needs a value not used here.
 */
public class AdProcessHandler$AdProcessEvent {
	
	/**
	 * load ad fails
	 */
	public final static int LOAD_FAIL = -1;
	
	/**
	 * load ad success
	 */
	public final static int LOAD_SUCCESS = 0;
	/**
	 * start next ad download, when there is multiple ads
	 */
	public final static int START_NEXT_DOWNLOAD = 1;

	/**
	 * download success
	 */
	public final static int DOWNLOAD_SUCCESS = 2;
	/**
	 * download fails
	 */
	public final static int DOWNLOAD_FAIL = 3;
	/**
	 * prepare media player success
	 */
	public final static int PREPARE_SUCCESS = 4;
	/**
	 * ad video play start
	 */
	public final static int Ad_PLAY_START = 5;
	/**
	 * ad video play first quart point reached
	 */
	public final static int AD_PLAY_FIRSTQUART = 6;
	/**
	 * ad video play mid point reached
	 */
	public final static int AD_PLAY_MID = 7;
	/**
	 * ad video play third quart point reached
	 */
	public final static int AD_PLAY_THIRDQUART = 8;
	/**
	 * ad video play finish
	 */
	public final static int AD_PLAY_FINISH = 9;
	/**
	 * ad video play fail
	 */
	public final static int AD_PLAY_FAIL = 10;
	/**
	 * ad video click
	 */
	public final static int AD_CLICKED = 11;
	/**
	 * ad has been manually closed
	 */
	public final static int Ad_MANUAL_CLOSED = 12;
	
	/**
	 * ad load fails, no file url can be parsed from vast xml
	 */
	public final static int AD_WRAP_NO_RETURN = 13;
}
