/*
 * Remote-capable factory base whose startup, used when no proxy replaces it, runs startCommon then
 * startLocal; every hook defaults to doing nothing.
 */
package com.ixraren.base.factory;

public abstract class RemoteFactory<I extends IFactory<I>> extends Factory<I> implements IRemoteFactory<I> {

	@Override
	public void startup() {
		startCommon();
		startLocal();
	}

	@Override
	public void startCommon() {
	}

	@Override
	public void startLocal() {
	}

	@Override
	public void startRemote() {
	}

	@Override
	public boolean processLocal(Object... args) {
		return false;
	}
}
