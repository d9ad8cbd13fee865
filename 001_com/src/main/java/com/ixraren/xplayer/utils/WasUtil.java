/*
 * Turns a media URL into a local playback URL through the Wasabi PlaylistProxy, and records DRM
 * outcomes in the MediaPlayInfo passed in. makeUrl first initializes the runtime once per process,
 * then processes the DRM token, then starts a new proxy and asks it for a URL for the single file.
 * An ErrorCodeException at any of these steps stores its code in drmErrorCode and returns an empty
 * string. The init flag and the proxy are static, so every instance shares them.
 */
package com.ixraren.xplayer.utils;

import android.content.Context;
import android.os.Handler;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.Runtime;
import com.intertrust.wasabi.media.PlaylistProxy;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.xplayer.entity.DRMToken;

import java.util.EnumSet;

public class WasUtil implements com.intertrust.wasabi.media.a_2 {
	private final static String TAG = "WasUtil";

	/**
	 * Set only after init succeeds, so a failed init is retried on the next call.
	 */
	private static boolean isInit = false;
	private static PlaylistProxy sPlayerProxy = null;

	/**
	 * Tries Runtime.d with the content id and sets drmLicense to 0. If that throws, it calls
	 * Runtime.c with the token, sets drmLicense to 1 and counts one more transaction. An exception
	 * from Runtime.c propagates to makeUrl.
	 */
	private static void processToken(MediaPlayInfo mediaPlayInfo, DRMToken drmToken)
			throws ErrorCodeException {
		try {
			LogUtils.d(TAG, "processToken contentId = " + drmToken.getContentId());
			Runtime.d(drmToken.getContentId());
			mediaPlayInfo.drmLicense = 0;
		} catch (ErrorCodeException e) {
			LogUtils.d(TAG, "processToken token = " + drmToken.getContentId());
			Runtime.c(drmToken.getToken());
			mediaPlayInfo.drmLicense = 1;
			mediaPlayInfo.drmTransaction++;
		}
	}

	public static void init(Context context, MediaPlayInfo mediaPlayInfo) {
		if (isInit == false) {
			try {
				Runtime.a(Runtime.Property.ROOTED_OK, Boolean.valueOf(true));
				Runtime.a(context.getDir("wasabi", Context.MODE_PRIVATE).getAbsolutePath());
				if (Runtime.a()) {
				} else {
					Runtime.b();
				}
				isInit = true;
			} catch (ErrorCodeException e) {
				mediaPlayInfo.drmErrorCode = e.getErrorCode();
				LogUtils.e(TAG, "runtime initialization or personalization error: " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Returns the proxy URL on success, or an empty string on any failure with the cause left in
	 * drmErrorCode. It must run on a thread with a Looper, because it creates a Handler for the
	 * proxy.
	 */
	public String makeUrl(Context context, MediaPlayInfo mediaPlayInfo, DRMToken drmToken) {
		final StringBuffer playUris = new StringBuffer();

		init(context, mediaPlayInfo);
		// Any nonzero drmErrorCode already held by mediaPlayInfo also stops the call here, not
		// only one set by init; isInit is cleared so the next call runs init again.
		if (mediaPlayInfo.drmErrorCode != 0) {
			isInit = false;
			return playUris.toString();
		}

		try {
			processToken(mediaPlayInfo, drmToken);
			mediaPlayInfo.drmErrorCode = 0;
		} catch (ErrorCodeException e) {
			mediaPlayInfo.drmErrorCode = e.getErrorCode();
			com.google.a.a.a.a.a.a_2.a(e);
			return playUris.toString();
		}

		try {
			EnumSet<PlaylistProxy.Flags> badPlaylistFlags = EnumSet.noneOf(PlaylistProxy.Flags.class);
			// Each call builds a new proxy that replaces the static one, passing this object and a
			// Handler bound to the calling thread.
			sPlayerProxy = new PlaylistProxy(badPlaylistFlags, this, new Handler());
			sPlayerProxy.a();
		} catch (ErrorCodeException e) {
			mediaPlayInfo.drmErrorCode = e.getErrorCode();
			LogUtils.e(TAG, "playlist proxy error: " + e.getLocalizedMessage());
			return playUris.toString();
		}

		PlaylistProxy proxy = sPlayerProxy;
		String url = mediaPlayInfo.url;
		a_2 cryptoParamStore = a_2.M4F;
		String playUrl = null;
		PlaylistProxy.MediaSourceParams sourceParams = new PlaylistProxy.MediaSourceParams();
		sourceParams.a = cryptoParamStore.a();
		try {
			playUrl = proxy.a(url, PlaylistProxy.MediaSourceType.SINGLE_FILE, sourceParams);
		} catch (ErrorCodeException e) {
			mediaPlayInfo.drmErrorCode = e.getErrorCode();
			com.google.a.a.a.a.a.a_2.a(e);
			return playUris.toString();
		}

		return playUrl;
	}

	/**
	 * Only logs proxy error events; drmErrorCode is left untouched.
	 */
	public void onErrorNotification(int errorCode, String errorString) {
		LogUtils.e(TAG, "PlaylistProxy Event: Error Notification, error code = " + Integer.toString(errorCode)
				+ ", error string = " + errorString);
	}

}
