/*
 * Adapts MediaPlayer to a player that runs behind an IMediaPlayer binder interface. Most control
 * calls update the local base class first and then forward to mImpl; remote failures are either
 * ignored or handed to RemoteException.rethrow with the exception types that call may surface.
 * Events travel back through MediaPlayerListener, a binder stub that forwards each callback to the
 * player it was bound to in the constructor. PFactory makes players by asking
 * RemoteMediaPlayerManager for a remote IMediaPlayer and pairing it with a fresh listener. When
 * the remote binder dies, the player reports a server-died error and drops its remote reference.
 */
package com.ixraren.player.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.IProxyFactory;
import com.ixraren.base.factory.IRemoteFactory;
import com.ixraren.base.factory.ProxyFactory;
import com.ixraren.base.factory.RemoteFactory;
import com.ixraren.base.util.parcel.ParcelData;
import com.ixraren.base.util.parcel.RemoteException;
import com.ixraren.base.util.parcel.RemoteInterface;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

public class RemoteMediaPlayer extends MediaPlayer {
	private static final String TAG = "RemoteMediaPlayer";
	private IMediaPlayer mImpl;
	private IBinder.DeathRecipient mDeathRecipient;
	private MediaPlayerListener mListener;
	/**
	 * The listener must be the one the remote player was created with; setting its mPlayer here is
	 * what lets incoming callbacks reach this instance.
	 */
	public RemoteMediaPlayer(final IMediaPlayer impl, final MediaPlayerListener listener) {
		mImpl = RemoteInterface.wrap(impl);
		mListener = listener;
		mListener.mPlayer = this;
		// On remote death the player reports MEDIA_ERROR_SERVER_DIED, then clears mImpl and
		// mDeathRecipient together so release and the guarded getters skip the remote side, and
		// releases only the base class.
		mDeathRecipient = new IBinder.DeathRecipient() {
			@Override
			public void binderDied() {
				Log.w(TAG, "binderDied " + impl);
				mListener.onError(MEDIA_ERROR_SERVER_DIED, 82);
				mImpl = null;
				mDeathRecipient = null;
				RemoteMediaPlayer.super.release();
			}
		};
		// Linking uses the unwrapped impl binder, and a failure to link is ignored, so
		// construction still succeeds.
		try {
			impl.asBinder().linkToDeath(mDeathRecipient, 0);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void setDataSource(Context context, Uri uri,
			Map<String, String> headers) {
		// Headers are flattened into two parallel arrays in the map's iteration order, so keys[i]
		// pairs with values[i]. For example, a map iterating as A=1 then B=2 gives keys [A, B] and
		// values [1, 2]. A null map sends null for both arrays.
		String keys[] = null;
		String values[] = null;
		if (headers != null) {
			keys = new String[headers.size()];
			values = new String[headers.size()];
			int i = 0;
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				keys[i] = entry.getKey();
				values[i] = entry.getValue();
				i++;
			}
		}
		try {
			// Only the URI's string form is sent to the remote side.
			mImpl.setDataSource(uri.toString(), keys, values);
		} catch (Exception e) {
			RemoteException.rethrow(e, IOException.class,
					IllegalArgumentException.class, SecurityException.class,
					IllegalStateException.class);
		}
	}

	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length) {
		try {
			// The descriptor is duplicated so the remote side gets its own handle, and offset and
			// length travel with it in the AssetFileDescriptor.
			mImpl.setDataSource2(new AssetFileDescriptor(ParcelFileDescriptor.dup(fd), offset, length));
		} catch (Exception e) {
			RemoteException.rethrow(e, IOException.class, IllegalArgumentException.class, IllegalStateException.class);
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		// The base class records the holder, but the remote side receives only its Surface, or
		// null when the holder is null.
		super.setDisplay(holder);
		try {
			mImpl.setSurface(holder == null ? null : holder.getSurface());
		} catch (android.os.RemoteException e) {
		}
	}

	@Override
	public void setSurface(Surface surface) {
		super.setSurface(surface);
		try {
			mImpl.setSurface(surface);
		} catch (android.os.RemoteException e) {
		}
	}
	@Override
	public void prepare() {
	}

	@Override
	public void prepareAsync() {
		try {
			mImpl.prepareAsync();
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
	}

	@Override
	public void start() {
		// The base class is told before the remote player; pause, stop, reset and release use the
		// same order.
		super.start();
		try {
			mImpl.start();
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
	}

	@Override
	public void pause() {
		super.pause();
		try {
			mImpl.pause();
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
	}

	@Override
	public void seekTo(int msec) {
		try {
			mImpl.seekTo(msec);
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
	}

	@Override
	public void stop() {
		super.stop();
		try {
			mImpl.stop();
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
	}

	@Override
	public void reset() {
		super.reset();
		try {
			mImpl.reset();
		} catch (android.os.RemoteException e) {
		}
	}

	@Override
	public void release() {
		// After binderDied, mImpl and mDeathRecipient are both null, so only the base class is
		// released.
		super.release();
		if (mImpl != null) {
			try {
				mImpl.release();
			} catch (android.os.RemoteException e) {
			}
		}
		// Unlinking goes through mImpl, which holds because binderDied clears mImpl and
		// mDeathRecipient together.
		if (mDeathRecipient != null) {
			mImpl.asBinder().unlinkToDeath(mDeathRecipient, 0);
			mDeathRecipient = null;
		}
	}

	@Override
	public int getCurrentPosition() {
		// This getter and getDuration guard against a cleared mImpl; -1 is returned after the server died or
		// when the call fails.
		int ret = -1;
		if (mImpl != null) {
			try {
				ret = mImpl.getCurrentPosition();
			} catch (android.os.RemoteException e) {
			}
		}
		return ret;
	}

	@Override
	public int getDuration() {
		int ret = -1;
		if (mImpl != null) {
			try {
				ret = mImpl.getDuration();
			} catch (android.os.RemoteException e) {
			}
		}
		return ret;
	}

	@Override
	public int getVideoWidth() {
		// Returns -1 only when the remote call throws RemoteException; getVideoHeight works the
		// same way.
		int ret = -1;
		try {
			ret = mImpl.getVideoWidth();
		} catch (android.os.RemoteException e) {
		}
		return ret;
	}

	@Override
	public int getVideoHeight() {
		int ret = -1;
		try {
			ret = mImpl.getVideoHeight();
		} catch (android.os.RemoteException e) {
		}
		return ret;
	}

	@Override
	public int getAudioSessionId() {
		// -1 is returned only if rethrow returns without throwing.
		int ret = -1;
		try {
			ret = mImpl.getAudioSessionId();
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
		return ret;
	}
	@Override
	public android.media.MediaPlayer.TrackInfo[] getTrackInfo() {
		android.media.MediaPlayer.TrackInfo ret[] = null;
		try {
			// The remote side returns parcelable TrackInfo wrappers, and unwrap turns them back
			// into platform objects, keeping a null array as null.
			ret = com.ixraren.player.media.TrackInfo.unwrap(mImpl.getTrackInfo());
		} catch (android.os.RemoteException e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
		return ret;
	}

	@Override
	public int getSelectedTrack(int trackType) {
		int ret = -1;
		try {
			ret = mImpl.getSelectedTrack(trackType);
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
		return ret;
	}

	@Override
	public void selectTrack(int index) {
		try {
			mImpl.selectTrack(index);
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
	}

	@Override
	public void deselectTrack(int index) {
		try {
			mImpl.deselectTrack(index);
		} catch (Exception e) {
			RemoteException.rethrow(e, IllegalStateException.class);
		}
	}

	@Override
	public void setVolume(float left, float right) {
		try {
			mImpl.setVolume(left, right);
		} catch (android.os.RemoteException e) {
		}
	}
	
	@Override
	public void invoke(Parcel request, Parcel reply) {
		try {
			// Both parcels are wrapped with ParcelData before crossing, and a RemoteException is
			// ignored.
			mImpl.invoke(ParcelData.wrap(request), ParcelData.wrap(reply));
		} catch (android.os.RemoteException e) {
		}
	}
	@Override
	public void dump(Dumpper p) {
		super.dump(p);
		p.dump("mImpl", mImpl);
		p.dump("mListener", mListener);
	}

	/**
	 * Binder stub that the remote player calls back on. Each callback forwards to mPlayer, so
	 * events arriving before RemoteMediaPlayer's constructor sets mPlayer have no player to reach.
	 */
	private static class MediaPlayerListener extends IMediaPlayerListener.Stub implements Dumpable {
		private MediaPlayer mPlayer;
		@Override
		public boolean onInfo(int what, int extra) {
			return mPlayer.onInfo(what, extra);
		}
		@Override
		public boolean onError(int what, int extra) {
			return mPlayer.onError(what, extra);
		}

		@Override
		public void onPrepared() {
			mPlayer.onPrepared();
		}

		@Override
		public void onCompletion() {
			mPlayer.onCompletion();
		}

		@Override
		public void onSeekComplete() {
			mPlayer.onSeekComplete();
		}

		@Override
		public void onBufferingUpdate(int percent) {
			mPlayer.onBufferingUpdate(percent);
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
			mPlayer.onVideoSizeChanged(width, height);
		}

		@Override
		public void onTimedText(TimedText text) {
			// The platform TimedText is taken from the wrapper; see TimedText for what a parcelled
			// copy holds.
			mPlayer.onTimedText(text.get());
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
			// A runtime exception thrown while dispatching a callback is converted by
			// RemoteException.wrap and thrown back to the binder layer instead of escaping as
			// unchecked.
			try {
				return super.onTransact(code, data, reply, flags);
			} catch (RuntimeException e) {
				throw RemoteException.wrap(e);
			}
		}

		@Override
		protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
			// Binder dump requests are routed into the Dumpable form.
			dump(new Dumpper(fd, pw, args));
		}
		
		public void dump(Dumpper p) {
			p.dump("mPlayer", mPlayer);
		}
	}

	
	/**
	 * Binds the MediaExtensions from the factory to one RemoteMediaPlayer. joint, translateError
	 * and translateInfo go straight to mImpl, while invoke goes through the player to the remote
	 * side.
	 */
	public static class Extensions extends RemoteMediaExtensions {
		
		private MediaExtensions mImpl;
		public Extensions(RemoteMediaPlayer player, MediaExtensions impl) {
			super(player);
			mPlayer = player;
			mImpl = impl;
		}

		
		public MediaExtensions getImpl() {
			return mImpl;
		}
		
		@Override
		public PlayInfo joint(PlayPackage pp, PlayInfo lastInfo, PlayInfo newInfo) {
			return mImpl.joint(pp, lastInfo, newInfo);
		}

		@Override
		public android.media.MediaPlayer getMediaPlayer() {
			// Returns null once the player's remote reference has been cleared, as after
			// binderDied, so callers stop using a dead player.
			return mPlayer.mImpl == null ? null : mPlayer;
		}


		@Override
		public String translateError(int[] what) {
			return mImpl.translateError(what);
		}
		
		@Override
		public void translateInfo(int[] what) {
			mImpl.translateInfo(what);
		}

		private RemoteMediaPlayer mPlayer;
		
		@Override
		protected void writeInterfaceToken(Parcel request) {
		}
		
		@Override
		protected void invoke(Parcel request, Parcel reply) {
			try {
				mPlayer.invoke(request, reply);
			} catch (Exception e) {
				// Failures are handed to rethrow with NoSuchMethodException as the type callers
				// may see.
				RemoteException.rethrow(e, NoSuchMethodException.class);
			}
		}
	}
	
	/**
	 * Client-side proxy for a factory: capability queries go to impl(), while players and their
	 * listeners are created through RemoteMediaPlayerManager.
	 */
	private static class PFactory extends ProxyFactory<IMediaPlayerFactory> implements IMediaPlayerFactory {
		private RemoteMediaPlayerManager mManager;
		PFactory(Context context, IRemoteFactory<IMediaPlayerFactory> factory) {
			super(factory);
			mManager = RemoteMediaPlayerManager.getInstance(context);
		}
		@Override
		public String[] getStaticCaps() {
			return impl().getStaticCaps();
		}

		@Override
		public boolean hasStaticCap(String cap) {
			return impl().hasStaticCap(cap);
		}
		
		@Override
		public int getCapQuality(String cap) {
			return impl().getCapQuality(cap);
		}

		/**
		 * The content-type overload always reports 0 here; only the header overload consults
		 * impl().
		 */
		@Override
		public int probe(String url, String contentType) {
			return 0;
		}

		@Override
		public int probe(String url, Map<String, String> headers) {
			// While the manager is inactive, 0 is reported without contacting impl().
			if (!mManager.isActive()) {
				return 0;
			}
			return impl().probe(url, headers);
		}

		@Override
		public MediaPlayer create() {
			// The listener exists before the remote player so its binder can be handed to the
			// service. The player is requested by impl()'s runtime class name, and a null result
			// becomes a NullPointerException.
			MediaPlayerListener l = new MediaPlayerListener();
			IMediaPlayer player = mManager.create(impl().getClass().getName(), l);
			if (player == null) {
				throw new NullPointerException("RemoteMediaPlayer player null");
			}
			return new RemoteMediaPlayer(player, l);
		}

		@Override
		public MediaExtensions getExtensions(android.media.MediaPlayer player) {
			// The cast requires a RemoteMediaPlayer, such as one returned by create; any other
			// player type throws ClassCastException.
			return new Extensions((RemoteMediaPlayer) player, impl().getExtensions(player));
		}
	}
	
	/**
	 * Base for the implementation side of a player factory; asProxy wraps it in a PFactory for
	 * callers in the given context.
	 */
	public static abstract class Factory extends RemoteFactory<IMediaPlayerFactory> implements IMediaPlayerFactory {

		@Override
		public IProxyFactory<IMediaPlayerFactory> asProxy(Context context) {
			return new PFactory(context, this);
		}

		@Override
		public boolean hasStaticCap(String cap) {
			// Null caps mean no capability; otherwise a cap must match an entry exactly, so caps
			// {a, b} with cap "b" gives true.
			String caps[] = getStaticCaps();
			return caps == null ? false : Arrays.asList(caps).contains(cap);
		}
		
		@Override
		public int getCapQuality(String cap) {
			// Every capability reports quality 5 unless a subclass overrides this.
			return 5;
		}

		@Override
		public int probe(String url, String contentType) {
			return 0;
		}

		@Override
		public int probe(String url, Map<String, String> headers) {
			// Only the Content-Type header is passed on, and it is null when headers are null or
			// lack that key. The String overload here returns 0, so a subclass overrides it to
			// claim URLs.
			return probe(url, headers == null ? null : headers.get("Content-Type"));
		}

	}
	
}
