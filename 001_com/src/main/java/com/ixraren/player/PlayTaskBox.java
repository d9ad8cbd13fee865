/*
 * Holds the player config and a registry of play listeners, creates providers by URL and wraps
 * them in binder task objects. Each task sends its status changes and events back here, and they
 * are fanned out to the listeners. Listeners sit in a map that is also the lock for the remembered
 * last task switch and status. Each dispatch copies the listeners into a per-thread buffer and
 * calls each Listener wrapper outside the lock. A wrapper filters by provider, then either calls
 * its IPlayListener at once or returns a Message for its looper. When a task reports the FREE
 * package state, listeners bound to its provider are dropped and the provider is released.
 */
package com.ixraren.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.SurfaceHolder;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.util.parcel.RemoteException;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.PlayProviderFactory;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlayTaskBox implements Dumpable {

	private static final String TAG = "PlayTaskBox";

	/**
	 * Delivers one Listener's callbacks on that Listener's looper. Each message carries a pair
	 * object with the provider and the payload, and handleMessage passes it to the Listener's
	 * private filtering methods.
	 */
	private static class MyHandler extends Handler {
		private static final int MSG_PLAY_TASK_SWITCH = 0;
		private static final int MSG_PLAY_STATUS_CHANGE = 1;
		private static final int MSG_PLAY_EVENT = 2;

		private Listener mListener;

		private MyHandler(Looper looper, Listener listener) {
			super(looper);
			mListener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY_TASK_SWITCH:
				ProviderPlayer providerPlayer = (ProviderPlayer) msg.obj;
				mListener.onTaskSwitch(providerPlayer.mProvider, providerPlayer.mPlayer);
				break;
			case MSG_PLAY_STATUS_CHANGE:
				ProviderStatus currentPair = (ProviderStatus) msg.obj;
				mListener.onStatusChange(currentPair.mProvider, currentPair.mStatus);
				break;
			case MSG_PLAY_EVENT:
				ProviderEvent eventPair = (ProviderEvent) msg.obj;
				mListener.onEvent(eventPair.mProvider, eventPair.mWhat, eventPair.mExtra);
				break;
			default:
				Log.e(TAG, "Unknown message type " + msg.what);
			}
		}

		/**
		 * Pending status and event messages are removed before the switch is queued, so anything
		 * queued before the switch is discarded rather than delivered after it.
		 */
		void onTaskSwitch(ProviderPlayer providerPlayer) {
			removeMessages(MSG_PLAY_STATUS_CHANGE);
			removeMessages(MSG_PLAY_EVENT);
			obtainMessage(MSG_PLAY_TASK_SWITCH, providerPlayer).sendToTarget();
		}

		/**
		 * Builds the message but does not send it; the dispatcher sends it in a later pass.
		 */
		public Message onStatusChange(ProviderStatus providerStatus) {
			return obtainMessage(MSG_PLAY_STATUS_CHANGE, providerStatus);
		}

		public Message onEvent(ProviderEvent providerEvent) {
			return obtainMessage(MSG_PLAY_EVENT, providerEvent);
		}
	}


	/**
	 * Wraps one IPlayListener with its provider filter, flags and optional handler. A null
	 * mProvider lets every provider through. With FLAG_CURRENT_PROVIDER, mProvider follows task
	 * switches.
	 */
	static class Listener implements Dumpable {
		private MyHandler mHandler;
		private IPlayListener mListener;
		private PlayProvider mProvider;
		private int mFlags;

		Listener(IPlayListener listener, PlayProvider provider, Looper looper, int flags) {
			mListener = listener;
			mProvider = provider;
			if (looper != null) {
				mHandler = new MyHandler(looper, this);
			}
			mFlags = flags;
		}

		/**
		 * Runs on the handler's looper. The filter is checked again here because a later task
		 * switch on the dispatching thread may have changed mProvider since this message was
		 * queued.
		 */
		private void onTaskSwitch(PlayProvider provider, ITaskPlayer player) {
			if (mProvider != null && provider != mProvider)
				return;

			try {
				mListener.onTaskSwitch(provider, player);
			} catch (Throwable e) {
				Log.e(TAG, "onTaskSwitch", e);
			}
		}

		private void onStatusChange(PlayProvider provider, PlayStatus status) {
			if (mProvider != null && provider != mProvider)
				return;

			try {
				mListener.onStatusChange(provider, status);
			} catch (Throwable e) {
				Log.e(TAG, "onStatusChange", e);
			}
		}

		private void onEvent(PlayProvider provider, int what, int extra) {
			if (mProvider != null && provider != mProvider)
				return;

			try {
				mListener.onEvent(provider, what, extra);
			} catch (Throwable e) {
				Log.e(TAG, "onEvent", e);
			}
		}

		/**
		 * Called for every task switch. Without FLAG_CURRENT_PROVIDER the switch is ignored.
		 * FLAG_FIRST_PROVIDER is 3, both bits, so once mProvider is set later switches are
		 * skipped. Example: with flags 1 and mProvider A, a switch to B sets B; with flags 3 it
		 * keeps A.
		 */
		void onTaskSwitch(ProviderPlayer providerPlayer) {
			if ((mFlags & PlayTaskBox.FLAG_CURRENT_PROVIDER) == 0)
				return;
			if ((mFlags & PlayTaskBox.FLAG_FIRST_PROVIDER) == PlayTaskBox.FLAG_FIRST_PROVIDER && mProvider != null)
				return;
			// Set before delivery, so status and events of the new provider pass the filter even
			// while the switch message is still queued.
			mProvider = providerPlayer.mProvider;
			if (mHandler == null) {
				try {
					mListener.onTaskSwitch(mProvider, providerPlayer.mPlayer);
				} catch (Throwable e) {
					Log.e(TAG, "onTaskSwitch", e);
				}
			} else {
				mHandler.onTaskSwitch(providerPlayer);
			}
		}

		/**
		 * Returns null when filtered out or delivered inline; otherwise the caller must send the
		 * returned message.
		 */
		public Message onStatusChange(ProviderStatus providerStatus) {
			if (mProvider != null && providerStatus.mProvider != mProvider)
				return null;
			if (mHandler == null) {
				try {
					mListener.onStatusChange(providerStatus.mProvider, providerStatus.mStatus);
				} catch (Throwable e) {
					Log.e(TAG, "onStatusChange", e);
				}
				return null;
			} else {
				return mHandler.onStatusChange(providerStatus);
			}
		}

		public Message onEvent(ProviderEvent eventPair) {
			if (mProvider != null && eventPair.mProvider != mProvider)
				return null;
			if (mHandler == null) {
				try {
					mListener.onEvent(eventPair.mProvider, eventPair.mWhat, eventPair.mExtra);
				} catch (Throwable e) {
					Log.e(TAG, "onEvent", e);
				}
				return null;
			} else {
				return mHandler.onEvent(eventPair);
			}
		}

		@Override
		public void dump(Dumpper dumpper) {
			dumpper.dump("mListener", mListener);
			dumpper.dump("mProvider", mProvider);
			dumpper.dump("mHandler", mHandler);
			dumpper.dump("mFlags", mFlags);
		}
	}

	/**
	 * mPlayer can be replaced in place when the same provider switches again.
	 */
	private static class ProviderPlayer {
		public ITaskPlayer mPlayer;
		public PlayProvider mProvider;
		ProviderPlayer(PlayProvider provider, ITaskPlayer player) {
			mProvider = provider;
			mPlayer = player;
		}
		@Override
		public String toString() {
			return String.valueOf(mPlayer);
		}
	}

	private static class ProviderStatus {
		public PlayStatus mStatus;
		public PlayProvider mProvider;
		ProviderStatus(PlayProvider provider, PlayStatus status) {
			mProvider = provider;
			mStatus = status;
		}
		@Override
		public String toString() {
			return String.valueOf(mStatus);
		}
	}

	private static class ProviderEvent {
		public int mWhat;
		public int mExtra;
		public PlayProvider mProvider;
		ProviderEvent(PlayProvider provider, int what, int extra) {
			mProvider = provider;
			mWhat = what;
			mExtra = extra;
		}
	}

	/**
	 * Per-thread buffers for one dispatch: mListeners and mMessages line up by index. mCount is
	 * above zero only while a dispatch runs on this thread.
	 */
	private static class LocalListeners {
		/**
		 * Four slots at first; getListeners replaces them when there are more listeners.
		 */
		Listener[] mListeners = new Listener[4];
		Message[] mMessages = new Message[4];
		int mCount;
	};

	/**
	 * Thread-local, so concurrent dispatches on different threads do not share arrays. A nested
	 * dispatch on the same thread uses its own arrays and leaves the outer snapshot intact.
	 */
	private static ThreadLocal<LocalListeners> sListenersCopy = new ThreadLocal<LocalListeners>() {
		@Override
		protected LocalListeners initialValue() {
			return new LocalListeners();
		}
	};

	/**
	 * Box-wide settings, merged into every task's base package when it is built.
	 */
	private PlayPackage mConfig = new PlayPackage();
	/**
	 * Keyed through equals and hashCode of IPlayListener; also the lock for the last-state fields
	 * below.
	 */
	private Map<IPlayListener, Listener> mListeners = new HashMap<IPlayListener, Listener>();
	public SurfaceHolder mDisplay;
	private Context mContext;
	/**
	 * Last task switch and the status after it, replayed to listeners added with
	 * FLAG_NEED_OLD_STATE.
	 */
	private ProviderPlayer mLastProviderPlayer;
	private ProviderStatus mLastProviderStatus;

	/** 内部类，传递给外面的IPlayTask实现 */
	private static class PlayTask extends IPlayTask.Stub implements Dumpable {
		private PlayTaskBox mOwner;
		private PlayProvider mProvider;
		private PlayPackage mConfig;

		PlayTask(PlayTaskBox owner, PlayProvider provider, PlayPackage config) {
			mOwner = owner;
			mProvider = provider;
			mConfig = config;
		}

		@Override
		public String getUrl() {
			return mProvider == null? null: mProvider.getUrl();
		}

		@Override
		public PlayPackage getBasePackage() {
			PlayPackage basePackage = mProvider.getBasePackage();
			// All of the box's values, the mutable ones too (spots task, remote spot box).
			basePackage.applyMerge(mOwner.mConfig, true, com.ixraren.base.prop.PropertySet.MERGE_ALL);
			if (mConfig != null) {
				basePackage.applyMerge(mConfig, true, 1);
			}
			// mDisplay is read at call time, so setDisplay affects only packages built after it.
			basePackage.setDisplay(mOwner.mDisplay);
			return basePackage;
		}

		@Override
		public PlayPackage getPackage(PlayInfo playInfo) {
			// Provider failures are logged and rethrown through RemoteException.wrap so they
			// travel back to the binder caller.
			try {
				return mProvider.getPackage(playInfo);
			} catch (Exception e) {
				Log.w(TAG, "getPackage", e);
				throw RemoteException.wrap(e);
			}
		}

		@Override
		public PlayProgram getProgram(int spec, PlayInfo playInfo) {
			try {
				return mProvider.getProgram(spec, playInfo);
			} catch (Exception e) {
				Log.w(TAG, "getProgram", e);
				throw RemoteException.wrap(e);
			}
		}

		@Override
		public boolean cancel(int spec) {
			// A negative spec cancels the package request; zero or more cancels the program of
			// that spec.
			return spec < 0 ? mProvider.cancelGetPackage()
					: mProvider.cancelGetProgram(spec);
		}

		@Override
		public void onStatusChange(PlayStatus status) {
			mOwner.invokeOnStatusChange(mProvider, status);
			// onTaskFree reads this task's mProvider, so it must run before the fields are
			// cleared.
			if (status.getPackageState() == PlayStatus.PackageState.FREE) {
				mOwner.onTaskFree(this);
				mOwner = null;
				mProvider = null;
				mConfig = null;
			}
		}

		@Override
		public void onEvent(int what, int extra) {
			mOwner.invokeOnEvent(mProvider, what, extra);
		}

		@Override
		public PlayStatus.DataStatus getDataStatus(int spec) {
			try {
				return mProvider.getDataStatus(spec);
			} catch (Exception e) {
				Log.w(TAG, "getDataStatus", e);
				throw RemoteException.wrap(e);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws android.os.RemoteException {
			// Runtime exceptions raised while handling a transaction are wrapped the same way as
			// provider failures.
			try {
				return super.onTransact(code, data, reply, flags);
			} catch (RuntimeException e) {
				throw RemoteException.wrap(e);
			}
		}

		@Override
		protected void dump(FileDescriptor fd, PrintWriter writer,
				String[] args) {
			// Routes the binder dump to the Dumpper form.
			dump(new Dumpper(fd, writer, args));
		}

		@Override
		public void dump(Dumpper dumpper) {
			dumpper.dump("mOwner", mOwner);
			dumpper.dump("mConfig", mConfig);
			dumpper.dump("mProvider", mProvider);
		}
	}

	protected PlayTaskBox(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public static PlayTaskBox fromTask(IPlayTask task) {
		// Null for task objects not made by this class, and for a PlayTask after it has been
		// freed, since its mOwner is cleared then.
		return task instanceof PlayTask ? ((PlayTask) task).mOwner : null;
	}

	public BasePlayer getPlayer() {
		return this instanceof BasePlayer ? (BasePlayer) this : null;
	}

	/**
	 * Bit 1: the listener's provider filter follows each task switch.
	 */
	public static int FLAG_CURRENT_PROVIDER = 1;
	/**
	 * 包含FLAG_CURRENT_PROVIDER，只跟随第一个切换到的provider，之后不再监听task切换
	 */
	public static int FLAG_FIRST_PROVIDER = FLAG_CURRENT_PROVIDER + 2;
	/**
	 * 自动回调当前的Provider和Status
	 */
	public static int FLAG_NEED_OLD_STATE = 4;

	public <E> void setPlayerConfig(PropMutableKey<E> key, E value) {
		// Stored in the box config, which reaches only task packages built afterwards.
		mConfig.setProp(key, value);
	}

	public <E> E getPlayerConfig(PropKey<E> key) {
		return mConfig.getProp(key);
	}

	public void setSpotsTask(PlaySpotsTask spotsTask) {
		// Binds the spots task to this box before its binder is stored.
		spotsTask.setOwner(this);
		setSpotsTask(spotsTask.getTask());
	}

	public void setSpotsTask(IPlayTask spotsTask) {
		// A null task clears the property.
		if (spotsTask == null) {
			setPlayerConfig(PlayPackage.PROP_SPOTS_TASK, null);
		} else {
			setPlayerConfig(PlayPackage.PROP_SPOTS_TASK, spotsTask.asBinder());
		}
	}

	public void setDisplay(SurfaceHolder display) {
		mDisplay = display;
	}

	public void addPlayListener(IPlayListener listener) {
		addPlayListener(listener, 0);
	}

	public void addPlayListener(IPlayListener listener, int flags) {
		// Callbacks are posted to the main thread, with no provider filter.
		addPlayListener(listener, null, Looper.getMainLooper(), flags);
	}

	public void addPlayListener(IPlayListener listener, PlayProvider provider,
			Looper looper) {
		addPlayListener(listener, provider, looper, 0);
	}

	/**
	 * 增加Play事件监听器，带FLAG_NEED_OLD_STATE时同步目前的Provider和Status
	 * @param provider 只监听这个provider的事件，或全部provider事件（null）
	 */
	public void addPlayListener(IPlayListener listener, PlayProvider provider,
			Looper looper, int flags) {
		Listener listener2;
		ProviderPlayer providerPlayer;
		ProviderStatus providerStatus;
		synchronized (mListeners) {
			// A listener equal to one already registered is ignored, and the first one's flags
			// stay.
			if (mListeners.containsKey(listener))
				return;
			listener2 = new Listener(listener, provider, looper, flags);
			mListeners.put(listener, listener2);
			// The last state is copied under the lock and replayed outside it, so listener code
			// never runs while mListeners is held.
			providerPlayer = mLastProviderPlayer;
			providerStatus = mLastProviderStatus;
		}
		if ((flags & FLAG_NEED_OLD_STATE) != 0) {
			if (providerPlayer != null) {
				// Takes effect only with FLAG_CURRENT_PROVIDER, since Listener ignores switches
				// otherwise.
				listener2.onTaskSwitch(providerPlayer);
			}
			// The status is replayed only when it belongs to the provider just replayed.
			if (providerStatus != null && providerPlayer != null
					&& providerStatus.mProvider == providerPlayer.mProvider) {
				Message msg = listener2.onStatusChange(providerStatus);
				if (msg != null) {
					msg.sendToTarget();
				}
			}
		}
	}

	public void removePlayListener(IPlayListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	/** Plays the URLs that start with prefix through the providers of factory. */
	public static void addFactory(String prefix, PlayProviderFactory factory) {
		factory.registerWith(prefix);
	}

	public void addPlayStatusChangeListener(PlayStatusChangeListener listener) {
		addPlayListener(new StatusChangeListener(listener));
	}

	/** Only the status changes of provider (all with null), delivered on looper (at once with null). */
	public void addPlayStatusChangeListener(PlayStatusChangeListener listener, PlayProvider provider, Looper looper) {
		addPlayListener(new StatusChangeListener(listener), provider, looper);
	}

	public void removePlayStatusChangeListener(PlayStatusChangeListener listener) {
		// A fresh wrapper finds the stored one because equality goes by the wrapped listener's
		// identity.
		removePlayListener(new StatusChangeListener(listener));
	}

	/** Hands status changes on to a PlayStatusChangeListener; equal when the wrapped listener is. */
	private static class StatusChangeListener implements IPlayListener {
		private final PlayStatusChangeListener mListener;

		StatusChangeListener(PlayStatusChangeListener listener) {
			mListener = listener;
		}

		@Override
		public void onTaskSwitch(PlayProvider provider, ITaskPlayer player) {
		}

		@Override
		public void onStatusChange(PlayProvider provider, PlayStatus status) {
			mListener.onStatusChange(provider, status);
		}

		@Override
		public void onEvent(PlayProvider provider, int code, int extra) {
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof StatusChangeListener && ((StatusChangeListener) o).mListener == mListener;
		}

		@Override
		public int hashCode() {
			return mListener.hashCode();
		}
	}

	/**
	 * True while a dispatch is running on the current thread, such as when called from inside a
	 * listener callback.
	 */
	public static boolean isCallingListeners() {
		LocalListeners localListeners = sListenersCopy.get();
		if (localListeners.mCount > 0) {
			Log.v(TAG, "isCallingListeners");
		}
		return localListeners.mCount > 0;
	}

	protected PlayProvider create(String url) {
		// The box passes itself to the factory.
		return PlayProviderFactory.createByUrl(this, url);
	}

	protected IPlayTask create(PlayProvider provider, PlayPackage config) {
		return new PlayTask(this, provider, config);
	}

	protected void release(IPlayTask taskCopy) {
		try {
			// Exceptions from the task are ignored.
			taskCopy.onStatusChange(new PlayStatus());
		} catch (Exception e) {
		}
	}

	protected void release(PlayProvider provider) {
		// Listeners hear the new status before the provider is released.
		invokeOnStatusChange(provider, new PlayStatus());
		provider.release();
	}

	/**
	 * Copies the current listeners into this thread's buffers. If an outer dispatch on the same
	 * thread is using them (mCount above zero), a fresh set is used. toArray fills the array when
	 * it fits and otherwise returns a new one of exact size. Example: six listeners replace the
	 * four slots with six, and mMessages grows to six.
	 */
	private LocalListeners getListeners() {
		LocalListeners localListeners = sListenersCopy.get();
		if (localListeners.mCount > 0) {
			localListeners = new LocalListeners();
		}
		synchronized (mListeners) {
			localListeners.mListeners = mListeners.values().toArray(
					localListeners.mListeners);
			if (localListeners.mMessages.length < localListeners.mListeners.length) {
				localListeners.mMessages = new Message[localListeners.mListeners.length];
			}
			// Marks the buffer as in use until the caller resets the count.
			localListeners.mCount = mListeners.size();
		}
		return localListeners;
	}

	protected void notifyTaskSwitch(PlayProvider provider, ITaskPlayer taskPlayer) {
		ProviderPlayer providerPlayer = new ProviderPlayer(provider, taskPlayer);
		synchronized (mListeners) {
			// The same provider again only updates its player, and no listener is notified.
			if (mLastProviderPlayer != null && mLastProviderPlayer.mProvider == provider) {
				mLastProviderPlayer.mPlayer = taskPlayer;
				return;
			}
			mLastProviderPlayer = providerPlayer;
			// The old status belonged to the previous provider.
			mLastProviderStatus = null;
		}
		LocalListeners localListeners = getListeners();
		for (int i = 0; i < localListeners.mCount; i++) {
			localListeners.mListeners[i].onTaskSwitch(providerPlayer);
			// Entries are nulled so the per-thread buffer does not keep listeners alive.
			localListeners.mListeners[i] = null;
		}
		// Resetting the count frees the buffer for the next dispatch on this thread.
		localListeners.mCount = 0;
	}

	protected void invokeOnStatusChange(PlayProvider provider, PlayStatus status) {
		LocalListeners localListeners = getListeners();
		// Recorded even for a provider other than the last switched one; addPlayListener replays
		// it only when the providers match.
		ProviderStatus providerStatus = mLastProviderStatus = new ProviderStatus(provider, status);
		// First pass runs inline listeners now and collects messages from queued ones; the second
		// pass sends the messages.
		for (int i = 0; i < localListeners.mCount; i++) {
			localListeners.mMessages[i] = localListeners.mListeners[i].onStatusChange(providerStatus);
			localListeners.mListeners[i] = null;
		}
		for (int i = 0; i < localListeners.mCount; i++) {
			if (localListeners.mMessages[i] != null) {
				localListeners.mMessages[i].sendToTarget();
				localListeners.mMessages[i] = null;
			}
		}
		localListeners.mCount = 0;
	}

	protected void invokeOnEvent(PlayProvider provider, int what, int extra) {
		LocalListeners localListeners = getListeners();
		// Events are not recorded, so they are never replayed to later listeners.
		ProviderEvent providerEvent = new ProviderEvent(provider, what, extra);
		for (int i = 0; i < localListeners.mCount; i++) {
			localListeners.mMessages[i] = localListeners.mListeners[i].onEvent(providerEvent);
			localListeners.mListeners[i] = null;
		}
		for (int i = 0; i < localListeners.mCount; i++) {
			if (localListeners.mMessages[i] != null) {
				localListeners.mMessages[i].sendToTarget();
				localListeners.mMessages[i] = null;
			}
		}
		localListeners.mCount = 0;
	}

	protected void onTaskFree(IPlayTask taskCopy) {
		Log.d(TAG, "onTaskFree " + taskCopy);
		PlayProvider provider = ((PlayTask) taskCopy).mProvider;
		// A null provider means this task was already freed.
		if (provider == null)
			return;
		freeUnusedListeners(provider);
		synchronized (mListeners) {
			// The remembered state is dropped only if it belongs to the freed provider.
			if (mLastProviderPlayer != null && mLastProviderPlayer.mProvider == provider) {
				mLastProviderPlayer = null;
				mLastProviderStatus = null;
			}
		}
		// 不在syncronized块中执行
		provider.release();
	}

	/**
	 * Drops listeners whose filter is this provider, except those with FLAG_CURRENT_PROVIDER but
	 * not FLAG_FIRST_PROVIDER, which will follow the next switch. Example: flags 1 gives 1 & 3 =
	 * 1, kept; flags 3 gives 3, removed; flags 0 or 4 give 0, removed. Listeners with a null
	 * filter are kept.
	 */
	private void freeUnusedListeners(PlayProvider provider) {
		synchronized (mListeners) {
			Iterator<IPlayListener> it = mListeners.keySet().iterator();
			while (it.hasNext()) {
				Listener listener = mListeners.get(it.next());
				if (listener.mProvider == provider
						&& (listener.mFlags & FLAG_FIRST_PROVIDER) != FLAG_CURRENT_PROVIDER)
					it.remove();
			}
		}
	}

	@Override
	public void dump(Dumpper p) {
		p.dump("mContex", mContext);
		p.dump("mDisplay", mDisplay);
		p.dump("mConfig", mConfig);
		p.dump("mLastProviderPlayer", mLastProviderPlayer);
		p.dump("mLastProviderStatus", mLastProviderStatus);
		p.dump("mListeners", mListeners);
	}

	static {
		RemoteException.addKnownPackagePrefix("com.ixraren.player.");
	}
}
