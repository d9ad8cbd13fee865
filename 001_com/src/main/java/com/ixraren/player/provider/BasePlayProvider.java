/*
 * Creates a play package for a URL on first request, loads it and then each of its programs once,
 * and passes later requests to update hooks that subclasses override. Query parameters of the URL
 * are copied onto the config set, the package and each program, chosen by key prefix and with the
 * prefix removed. getBasePackage only creates the package, while getPackage also loads it and
 * allocates the per-program loaded flags. getProgram returns null until that has happened. Loading
 * and updating run only on a thread without a Looper and outside listener callbacks; elsewhere the
 * current object is returned unchanged.
 */
package com.ixraren.player.provider;

import android.net.Uri;
import android.os.Looper;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

import java.util.List;

public abstract class BasePlayProvider extends PlayProvider  implements Dumpable  {
	private static final String TAG = "BasePlayProvider";

	private String mUrl;
	private String mBaseUrl;
	private Uri mUri;
	private PropertySet mConfig;

	private PlayPackage mPackage;
	private boolean mLoaded;
	private boolean[] mLoadeds;

	protected BasePlayProvider(String url) {
		mUrl = url;
		mBaseUrl = url.replaceAll("\\?.*", "");
		mUri = Uri.parse(url);

		mConfig = createConfigSet();
		// A parameter "provider.size=3" stores "size" = "3" in the config set.
		applyParams(mConfig, "provider.");
	}

	protected BasePlayProvider(PlayPackage pack) {
		this(pack.getUrl());

		mPackage = pack;
		// The package is adopted with mLoaded still false, so the first getPackage call still
		// loads it.
		applyParams(mPackage, "config.");
		applyParams(mPackage, "package.");
		applyParams(mPackage, "prop.");
	}

	protected String getUriPath() {
		return mUri.getPath();
	}

	protected List<String> getUriPaths() {
		return mUri.getPathSegments();
	}

	protected <E> E getConfig(PropMutableKey<E> key) {
		return mConfig.getProp(key);
	}

	protected <E> E getConfig(PropMutableKey<E> key, E dft) {
		return mConfig.getProp(key, dft);
	}

	//PlayProvider

	@Override
	public String getUrl() {
		return mBaseUrl;
	}

	@Override
	public synchronized PlayPackage getBasePackage() {
		// Synchronized, so concurrent first calls create and parameterize one package, not two.
		if (mPackage == null) {
			mPackage = create(mUrl);
			applyParams(mPackage, "config.");
			applyParams(mPackage, "package.");
			applyParams(mPackage, "prop.");
		}

		return mPackage;
	}

	@Override
	public PlayPackage getPackage(PlayInfo playInfo) throws Exception {
		if (mPackage == null) {
			getBasePackage();
		}

		// Enters the lock to load when nothing is loaded yet, or to update when playInfo is not
		// NO_UPDATE; once loaded, NO_UPDATE returns the package as it stands.
		if (Looper.myLooper() == null && !PlayTaskBox.isCallingListeners() && (!mLoaded || !NO_UPDATE.equals(playInfo))) {
			synchronized (mPackage) {
				// Rechecked under the package lock because another thread may have finished
				// loading while this one waited.
				if (mLoaded) {
					if (!NO_UPDATE.equals(playInfo)) {
						update(mPackage, playInfo);
					}
				} else {
					load(mPackage, playInfo);
					mLoaded = true;
					// Flags are sized to the program count right after loading, one per program,
					// all false until that program is first fetched.
					mLoadeds = new boolean[mPackage.getProgramCount()];
				}
			}

		} else if (Looper.myLooper() != null) {
			Log.d(TAG, "getPackage, not load/update in looper thread");

		} else if (PlayTaskBox.isCallingListeners()) {
			Log.d(TAG, "getPackage, not load/update in callback thread");

		} else {
			Log.d(TAG, "getPackage, not update because force NO_UPDATE");
		}

		return mPackage;
	}

	@Override
	public boolean cancelGetPackage() {
		return cancel();
	}

	@Override
	public PlayProgram getProgram(int index, PlayInfo playInfo) throws Exception {
		// Null for an index past the program count, or while the package has not been loaded by
		// getPackage.
		if (index >= mPackage.getProgramCount() || mLoadeds == null) {
			return null;
		}

		PlayProgram program = mPackage.getProgram(index);

		if (Looper.myLooper() == null && !PlayTaskBox.isCallingListeners() && (!mLoadeds[index] || !NO_UPDATE.equals(playInfo))) {
			synchronized (program) {
				if (mLoadeds[index]) {
					if (!NO_UPDATE.equals(playInfo)) {
						update(program, playInfo);
					}
				} else {
					// Program parameters are applied only on first load and before load(), so the
					// load hooks already see them.
					applyParams(program, "program.");
					applyParams(program, "prop.");

					load(program, playInfo);

					mLoadeds[index] = true;
				}
			}

		} else if (Looper.myLooper() != null) {
			Log.d(TAG, "getProgram, not load/update in looper thread");

		} else if (PlayTaskBox.isCallingListeners()) {
			Log.d(TAG, "getProgram, not load/update in callback thread");

		} else {
			Log.d(TAG, "getProgram, not update because force NO_UPDATE");
		}

		return program;		
	}

	@Override
	public boolean cancelGetProgram(int index) {
		if (index >= mPackage.getProgramCount()) {
			return false;
		}

		return cancel(mPackage.getProgram(index));
	}

	protected PropertySet createConfigSet() {
		return new PropertySet() {};
	}

	protected PlayPackage create(String url) {
		return new PlayPackage("", url);
	}

	/**
	 * Subclasses that override load(PlayPackage, PlayInfo) bypass this chain, so load() and
	 * update(PlayPackage) are then not called from here.
	 */
	protected void load(PlayPackage pack, PlayInfo playInfo) throws Exception {
		// load() may ask for the package itself; it is then taken as loaded and not loaded again.
		mLoaded = true;
		load();
		update(pack, playInfo);
	}

	/** Fills the package the first time it is asked for; getPackage() gives the package. */
	public void load() {
	}

	protected void update(PlayPackage pack, PlayInfo playInfo) throws Exception {
		update(pack);
	}

	protected void update(PlayPackage pack) {
	}

	protected void load(PlayProgram program, PlayInfo playInfo) throws Exception {
		update(program, playInfo);
	}

	protected void update(PlayProgram program, PlayInfo playInfo) throws Exception {
		update(program);
	}

	protected void update(PlayProgram program) {
	}

	protected boolean cancel() {
		return false;
	}

	protected boolean cancel(PlayProgram program) {
		return false;
	}

	@Override
	public PlayStatus.DataStatus getDataStatus(int index) throws Exception {
		return null;
	}

	@Override
	public void release() {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + mUrl;
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mUrl", mUrl);
		d.dump("mUri", mUri);
		d.dump("mConfig", mConfig);
		d.dump("mPackage", mPackage);
		d.dump("mLoaded", Boolean.valueOf(mLoaded));
		d.dump("mLoadeds", mLoadeds);
	}

	/**
	 * The prefix is matched on the lowercased key, but the stored key keeps its case:
	 * "Prop.Title=x" with prefix "prop." sets "Title". Keys with no matching prefix are ignored.
	 */
	private void applyParams(PropertySet propSet, String keyPrefix) {
		String[] keys = mUri.getQueryParameterNames().toArray(new String[0]);
		for (String key : keys) {
			String value = mUri.getQueryParameter(key);
			String keyLow = key.toLowerCase();
			if (keyLow.startsWith(keyPrefix)) {
				propSet.setProp(key.substring(keyPrefix.length()), (Object) value);
			}
		}
	}
}
