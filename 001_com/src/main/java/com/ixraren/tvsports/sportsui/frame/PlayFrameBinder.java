/*
 * Hosts the playback overlay: createView inflates the frame and wraps it in a BinderParentImpl
 * holding the title bar, seek bar and live EPG binders at positions 0, 1 and 2. bindObject
 * registers PlayFrameBinderListener, which sets which of them are visible on a play switch.
 * updateView refreshes the visible ones only while the frame is full screen.
 */
package com.ixraren.tvsports.sportsui.frame;

import com.ixraren.tvsports.R;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.tvsports.sportsui.play.LiveEpgBinder;
import com.ixraren.tvsports.sportsui.play.SeekBarBinder;
import com.ixraren.tvsports.sportsui.play.TitleBarBinder;
import com.ixraren.wallpaperplayer.util.ViewUtils;
import com.ixraren.wallpaperplayer.view.BinderParentImpl;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

public class PlayFrameBinder extends SimpleBinder<PlayInfoForUI, PlayFrameBinder> {
	private static final String TAG = "PlayFrameBinder";
	private static final int VIEW_INDEX_TITLE_BAR = 0;
	private static final int VIEW_INDEX_SEEK_BAR = 1;
	private static final int VIEW_INDEX_LIVE_EPG = 2;

	PlayInfoForUI mBigInfo;
	BinderParentImpl<PlayInfoForUI> mBinderParent;
	private PlayInfoForUI.IListener mListener = new PlayFrameBinderListener(this);
	private View mView;

	public PlayFrameBinder(Context context) {
		super(context, R.layout.frame_play);
	}

	/**
	 * Returns true when the track list is absent or holds a VIDEO track; an empty or video-less
	 * list gives false.
	 */
	private boolean findHasVideoTrack(){
		PlayInfo.TrackInfo[] tracks = mBigInfo.getInfoProp(PlayInfo.PROP_TRACKS);
		if (tracks == null) {
			return true;
		}
		boolean needSwitchLive = false;
		Log.d(TAG, "lenth-->"+tracks.length);
		for (int i = 0; i < tracks.length; i++) {
			Log.d(TAG,tracks[i].toString());
		}
		for(PlayInfo.TrackInfo track:tracks){
			if(track.getType() == PlayInfo.TrackInfo.Type.VIDEO){
				needSwitchLive = true;
				break;
			}
		}
		return needSwitchLive;
	}

	private void findView(View view) {
		// The parent gets mBigInfo's value at view creation; binding later does not reach it.
		mBinderParent = new BinderParentImpl<PlayInfoForUI>(TAG, "", (ViewGroup) view, mBigInfo);
		mBinderParent.addBinder(new TitleBarBinder());
		mBinderParent.addBinder(new SeekBarBinder());
		mBinderParent.addBinder(new LiveEpgBinder());
		mBinderParent.setViewFlags(VIEW_INDEX_TITLE_BAR, 1, 1);
		mBinderParent.setViewFlags(VIEW_INDEX_SEEK_BAR, 1, 1);
		mBinderParent.setViewFlags(VIEW_INDEX_LIVE_EPG, 1, 1);
	}

	@Override
	protected void bindObject(PlayInfoForUI obj) {
		mBigInfo = obj;
		mBigInfo.addListener(mListener);
	}

	@Override
	public View createView(ViewGroup parent) {
		mView = super.createView(parent);
		findView(mView);
		return mView;
	}

	@Override
	protected PlayFrameBinder getHolder(View view) {
		return null;
	}

	@Override
	protected void updateView(PlayFrameBinder holder, PlayInfoForUI obj) {
		// mBinderParent exists only after createView; outside full screen the children are not
		// refreshed.
		if (ViewUtils.isFullScreen(mView)) {
			mBinderParent.updateAllVisibleViews();
		}
	}
}
