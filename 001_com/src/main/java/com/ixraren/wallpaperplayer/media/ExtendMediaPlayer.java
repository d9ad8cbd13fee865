/*
 * Extends MediaPlayer with extra commands sent through the hidden invoke method as Parcels. Each
 * request carries the IMediaPlayer interface token and a command id, and the answer is read back
 * from the reply. A shared static instance queries the capability list once, so callers can test
 * features without their own player. joint uses that check to merge a package's programs into one
 * segment URL when it is supported.
 */
package com.ixraren.wallpaperplayer.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.base.util.reflect.ObjectWrapper;

import java.util.Arrays;

public class ExtendMediaPlayer extends MediaPlayer {
	
	public static final int SWITCH_SOURCE_SMOOTH = 0;
	public static final int SWITCH_SOURCE_FLUSH = 1;
	
	public static final String MEDIA_CAP_PPTV_MEDIA		= "com.ixraren.player.PPTV_MEDIA";
	public static final String MEDIA_CAP_JOINT_MEDIA	= "com.ixraren.player.JOINT_MEDIA";
	public static final String MEDIA_CAP_SWITCH_SOURCE	= "com.ixraren.player.SWITCH_SOURCE";
	public static final String MEDIA_CAP_LIVE_SHIFT		= "com.ixraren.player.LIVE_SHIFT";

	private static final String TAG = "ExtendMediaPlayer";
	private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";

	public static final int INVOKE_ID_SWITCH_SOURCE = 90001;
	public static final int INVOKE_ID_GET_LIVE_BASE_TIME = 9002;
	private static final int INVOKE_ID_GET_CAPS = 90000;
	
	/**
	 * Created when the class loads; it is only used to answer hasStaticCap.
	 */
	private static ExtendMediaPlayer sPlayer = new ExtendMediaPlayer();
	
	public static boolean hasStaticCap(String cap) {
		return sPlayer.hasCap(cap);
	}
	
	/**
	 * Needs the joint capability and at least two programs; otherwise the package is left
	 * untouched. It builds an XML list of each program's URL and optional duration and sums the
	 * known durations. It then URL-encodes the XML into an sseg URL, appends one extra program
	 * holding it and points the start index at that program. With three programs the new one lands
	 * at index 3, which is the count read before adding.
	 */
	public static void joint(PlayPackage pkg) {
		if (hasStaticCap(MEDIA_CAP_JOINT_MEDIA) && pkg.getProgramCount() >= 2) {
			StringBuilder sb = new StringBuilder();
			sb.append("<segments>");
			int duration = 0;
			for (PlayProgram program : pkg.getProgramList()) {
				sb.append("<segment>");
				sb.append("<url>").append(program.getProp(PlayProgram.PROP_PLAY_URL)).append("</url>");
				// Programs without a duration add no duration element and nothing to the total.
				if (program.hasProp(PlayProgram.PROP_DURATION)) {
					sb.append("<duration>").append(program.getProp(PlayProgram.PROP_DURATION)).append("</duration>");
					duration += program.getProp(PlayProgram.PROP_DURATION);
				}
				sb.append("</segment>");
			}
			sb.append("</segments>");
			String url = "sseg:///?segment=" + Uri.encode(sb.toString());
			PlayProgram program = new PlayProgram();
			program.setProp(PlayProgram.PROP_TITLE, "Segments");
			program.setProp(PlayProgram.PROP_PLAY_URL, url);
			program.setProp(PlayProgram.PROP_DURATION, duration);
			pkg.setProp(PlayPackage.PROP_START_INDEX, pkg.getProgramCount());
			pkg.getProgramList().add(program);
		}
	}

	private ObjectWrapper<MediaPlayer> mObjectWrapper;

	public ExtendMediaPlayer() {
		mObjectWrapper = new ObjectWrapper<MediaPlayer>(this);
	}

	// Calls the hidden MediaPlayer.invoke through reflection
	private void invoke_(Parcel request, Parcel reply) {
		mObjectWrapper.invoke("invoke", request, reply);
	}

	private String[] mCaps;
	
	/**
	 * Returns null when the call throws, for example when the hidden method is absent; both
	 * parcels are recycled either way.
	 */
	public String[] getCaps() {
		String[] caps = null;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(IMEDIA_PLAYER);
			request.writeInt(INVOKE_ID_GET_CAPS);
			invoke_(request, reply);
			caps = reply.createStringArray();
		} catch (Exception e) {
			Log.w(TAG, "getCaps", e);
		} finally {
			request.recycle();
			reply.recycle();
		}
		return caps;
	}
	/**
	 * Yields -1 if the call fails.
	 */
	public long getLiveBaseTime() {
		long baseTime = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(IMEDIA_PLAYER);
			request.writeInt(INVOKE_ID_GET_LIVE_BASE_TIME);
			invoke_(request, reply);
			baseTime = reply.readLong();
		} catch (Exception e) {
			Log.w(TAG, "getLiveBaseTime", e);
		} finally {
			request.recycle();
			reply.recycle();
		}
		return baseTime;
	}
	/**
	 * Queries once and caches the result. A failed query is stored as an empty array, so it is not
	 * retried and every capability then reads as absent.
	 */
	public synchronized boolean hasCap(String cap) {
		if (mCaps == null) {
			mCaps = getCaps();
			if (mCaps == null) {
				mCaps = new String[0];
			}
		}
		return Arrays.asList(mCaps).contains(cap);
	}
	
	/**
	 * A reply status of 0 means success; any exception gives false.
	 */
	public boolean switchSource(String key, int srcFlag) {
		boolean ret = false;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(IMEDIA_PLAYER);
			request.writeInt(INVOKE_ID_SWITCH_SOURCE);
			request.writeString(key);
			request.writeInt(srcFlag);
			invoke_(request, reply);
			ret = (reply.readInt() == 0);
		} catch (Exception e) {
			Log.w(TAG, "switchSource", e);
		} finally {
			request.recycle();
			reply.recycle();
		}
		return ret;
	}

	
}
