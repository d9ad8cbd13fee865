package com.ixraren.base.factory;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropertySet;

public class ProxyFactory<I extends IFactory<I>> extends Factory<I> implements IProxyFactory<I> {
	private static final RemoteFactoryManager sRemoteManager = RemoteFactoryManager.getInstance();

	private IRemoteFactory<I> mImpl;
	private PropertySet mConfig;
	private PropertySet mInfo;

	protected ProxyFactory(IRemoteFactory<I> impl) {
		// Takes the FactoryClass from the wrapped factory, so no generic-superclass reflection is
		// needed.
		super(impl.myClass());

		mImpl = impl;
	}

	@Override
	public PropertySet getConfigSet() {
		// Fetched on first use and cached; a null result is fetched again on the next call.
		if (mConfig == null) {
			mConfig = sRemoteManager.getFactorySet(myClass(), this, "config");
		}

		return mConfig;
	}

	@Override
	public PropertySet getInfoSet() {
		if (mInfo == null) {
			mInfo = sRemoteManager.getFactorySet(myClass(), this, "info");
		}

		return mInfo;
	}

	@Override
	public String getDisplayName() {
		return mImpl.getDisplayName() + "[远程]";
	}

	@Override
	public void startup() {
		// Runs the shared hook, then the remote one, whereas RemoteFactory.startup pairs the
		// shared hook with startLocal.
		mImpl.startCommon();
		mImpl.startRemote();
	}

	@Override
	public IRemoteFactory<I> asRemote() {
		return mImpl;
	}

	@SuppressWarnings("unchecked")
	protected I impl() {
		return (I) mImpl;
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mImpl", mImpl);
		d.dump("mConfig", mConfig);
		d.dump("mInfo", mInfo);
	}
}
