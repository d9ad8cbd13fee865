/*
 * Holds the remote ITvInputSetup handle attached through setProxy. TvInputPolicy.getSetup gets
 * this object from getInstance for inputs that are neither analog nor digital and sets it to that
 * input's setup binder.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;

import com.ixraren.framework.tv.TvInputSetup;
import com.ixraren.framework.tv.aidl.ITvInputSetup;
import com.ixraren.framework.util.SingleTon;

/**
 * TvInputSetup Client
 */

public class TvInputSetupPolicy extends TvInputSetup implements
        RemoteProxy<ITvInputSetup> {

	private static final SingleTon<TvInputSetupPolicy> gDefault = new SingleTon<TvInputSetupPolicy>() {
		@Override
		protected TvInputSetupPolicy create(Object key) {
			return new TvInputSetupPolicy((Context) key);
		}
	};

	public static TvInputSetupPolicy getInstance(Context context) {
		// Unlike the manager classes, this passes the Context as given rather than its application
		// context, so the key depends on which Context the caller holds.
		return gDefault.get(context);
	}
	
    private ITvInputSetup mTvInputSetup;

    private TvInputSetupPolicy(Context context) {

    }

    @Override
    public void setProxy(ITvInputSetup instance) {
        mTvInputSetup = instance;
    }

    @Override
    public ITvInputSetup getProxy() {
        return mTvInputSetup;
    }

}
