package com.ixraren.player.provider;

import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayPackage;

public class InputPlayProvider extends BasePlayProvider {
	public InputPlayProvider(int sourceType) {
		this("input:///" + sourceType);
	}

	public InputPlayProvider(int node, int sourceType) {
		this("input:///" + node + "/" + sourceType);
	}

	public InputPlayProvider(String url) {
		super(url);
	}

	@Override
	protected PlayPackage create(String url) {
		return new PlayPackage(url);
	}

	/**
	 * Factory whose create ignores the task box and passes the URL straight through.
	 */
	public static class Factory extends PlayProviderFactory {
		@Override
		public PlayProvider create(PlayTaskBox playTaskBox,String url) {
			return new InputPlayProvider(url);
		}

		@Override
		public String getDisplayName() {
			return "信号源";
		}
	}
}
