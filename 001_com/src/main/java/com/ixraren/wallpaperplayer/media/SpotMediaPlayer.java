package com.ixraren.wallpaperplayer.media;

import android.content.Context;
import android.net.Uri;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.media.DefaultMediaExtensions;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.MediaPlayer;
import com.ixraren.player.media.MediaPlayerFactory;
import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

import java.util.Map;

public class SpotMediaPlayer extends MediaPlayer {
	
	private MediaPlayInfo mInfo;
	
	private TaskPlayer mPlayer;
	private TaskPlayer.EmptyPlayListener mListener = new TaskPlayer.EmptyPlayListener() {
		@Override
		public void onPlaySwitched(TaskPlayer task, PlayInfo oldInfo, PlayInfo newInfo) {
			if(newInfo == null) onCompletion();
		};
		@Override
		public void onStatusChange(TaskPlayer playTask, PlayStatus playStatus) {
			if(playStatus.getPackageState() == PlayStatus.PackageState.ERROR) {
				onCompletion();
			}
		}
	};
	
	@Override
	public void setDataSource(Context context, Uri uri,
			Map<String, String> headers) {
		// The null seek argument asks the task player for a new spot player rather than an
		// existing one.
		mInfo = MediaProgramPlayerPool.getInstance().getLocalPlayer().mPlay;
		mPlayer = mInfo.mPlayer.getSpotPlayer(mInfo.mInfo, null);
		if(mPlayer == null) {
			throw new IllegalStateException("No spot task!");
		}
		// stop() makes the same call with the two arguments swapped.
		mInfo.mPlayer.pendingNotifySpotTask(null, mPlayer);
	}
	
	@Override
	public void prepareAsync() {
		mPlayer.addTaskStateChangeListener(mListener);
		onPrepared();
	}
	
	@Override
	public void start() {
		mPlayer.start();
	}
	
	@Override
	public void stop() {
		mPlayer.removeTaskStateChangeListener(mListener);
		mInfo.mPlayer.pendingNotifySpotTask(mPlayer, null);
		mPlayer.stop();
	}
	
	@Override
	public void reset() {
		// Only drops the reference, so start and stop need a new setDataSource afterwards.
		mPlayer = null;
	}
	
	@Override
	public android.media.MediaPlayer.TrackInfo[] getTrackInfo() {
		return null;
	}
	
	@Override
	public int getAudioSessionId() {
		return 0;
	}
	
	public static class Factory extends MediaPlayerFactory {
		
		@Override
		public int probe(String path, Map<String, String> headers) {
			return path != null && path.startsWith("spot://") ? 10 : 0;
		}
		
		@Override
		public android.media.MediaPlayer create() {
			return new SpotMediaPlayer();
		}
		
		@Override
		public MediaExtensions getExtensions(android.media.MediaPlayer player) {
			return new DefaultMediaExtensions(player);
		}
		
		@Override
		public String getDisplayName() {
			return "插播引擎";
		}
		
	}

}
