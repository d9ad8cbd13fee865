/*
 * Sends start and end logs, each on its own background thread. The process methods refresh the
 * network state, check static LogConfig flags and set an in-progress flag. They then call
 * uploadlog, which builds the log through the shared LogFactory and hands it to CommonUploadLog
 * together with the handler created here. sContext must be assigned before any process call,
 * because every log step reads it.
 */
package com.ixraren.epg.model.bip;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixraren.epg.model.bip.entity.LogType;
import com.ixraren.epg.model.bip.log.EndLog;
import com.ixraren.epg.model.bip.log.StartLog;
import com.ixraren.epg.model.bip.model.LogFactory;
import com.ixraren.epg.model.bip.uploadlog.CommonUploadLog;
import com.ixraren.epg.model.bip.uploadlog.IUploadLog;
import com.ixraren.epg.model.bip.utils.LogConfig;
import com.ixraren.epg.utils.NetWorkUtil;
import com.ixraren.epg.way.WayPreference;

public class DACLogManager {

	private static DACLogManager sInstance = null;

	private static final String TAG = "Gank";
	public static Context sContext;
	static Handler sHandler = null;
	static LogFactory sLogFactory;

	private DACLogManager() {
		sLogFactory = LogFactory.getInstance();
		// new Handler() binds to the looper of the thread that first calls getInstance, so that
		// thread must have one, such as the main thread.
		sHandler = new Handler();
	}

	public static synchronized DACLogManager getInstance() {
		if (sInstance == null)
			sInstance = new DACLogManager();
		return sInstance; 

	}


	/**
	 * typeOrdinal is a LogType ordinal; values other than start and end produce no log and no upload.
	 */
	private void uploadlog(final int typeOrdinal) {
		// Each call starts a new thread, so building and uploading the log never block the caller.
		new Thread() {
			public void run() {
				String log = null;
				LogType logType = null;
				if (typeOrdinal == LogType.start.ordinal()){
					Log.i("Gank", "Start Init and Upload");
					// The factory is filled from the context before StartLog reads it, so this
					// order must be kept.
					sLogFactory.generateStartLog(sContext);
					StartLog startLog = new StartLog(LogType.start,sLogFactory);
					startLog.mUsermode = WayPreference.getUserType(sContext);
					log = startLog.generateLog();
					logType = LogType.start;
				}
				if (typeOrdinal  == LogType.end.ordinal() ){
					Log.i("Gank", "End Init and Upload");
					
					sLogFactory.generateEndLog(sContext);
					EndLog endLog = new EndLog(LogType.end, sLogFactory);
					endLog.mUsermode = WayPreference.getUserType(sContext);
					log = endLog.generateLog();
					logType = LogType.end;
					// Recorded only for the end log, after its string has been built.
					LogConfig.setAppExitType(sContext);
				}
				// Returns without uploading for an unmatched ordinal or an empty log.
				if (log == null)
					return;
				if (log.equals(""))
					return;
				if (logType == null)
					return;
 
				IUploadLog uploader = new CommonUploadLog(sContext, log,  sHandler,  logType);
				if (uploader == null)
					return;
				uploader.uploadLog();
			};
		}.start();

	}
	 
	public void processConnectionChange() { 
		// Refreshes the shared network flag before it is tested.
		LogConfig.isNetConnecting = NetWorkUtil.isConnected();
		if ((LogConfig.isUploadingStartLog ) || (LogConfig.isUploadStartLog ) || (!LogConfig.isNetConnecting ))
			return;
		// Set before the thread starts, so a second call made in the meantime returns at the check
		// above instead of sending a duplicate.
		LogConfig.isUploadingStartLog = true;
		uploadlog(LogType.start.ordinal());
		Log.v("Gank", "--Net OK!--Begin Send StartLog ---2!");
  	
	}

	public void processEndApp() {
		LogConfig.isNetConnecting = NetWorkUtil.isConnected();
		// Returns while an end upload is in progress or when there is no network.
		if ((LogConfig.isUploadingEndLog) || (LogConfig.isUploadingEndLog) || (!LogConfig.isNetConnecting)){
			return;
		}
	    LogConfig.isUploadingEndLog = true;
		uploadlog(LogType.end.ordinal());
		Log.v("Gank", "--Net OK!--Begin Send StartLog ---1!");
	}

	public void processStartApp() {
		LogConfig.isNetConnecting = NetWorkUtil.isConnected();
		// Same guard as processConnectionChange: the start log goes out only when no start upload
		// is in progress, none has been sent, and the network is up.
		if ((LogConfig.isUploadingStartLog ) || (LogConfig.isUploadStartLog ) || (!LogConfig.isNetConnecting ))
			return;
	    LogConfig.isUploadingStartLog = true;
		uploadlog(LogType.start.ordinal());
		Log.v("Gank", "--Net OK!--Begin Send StartLog ---1!");
	}
 
}
