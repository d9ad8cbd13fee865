/*
 * Plays one spot insertion for a given program info of its parent, as a joint MediaTaskPlayer
 * sharing the parent's display and config. doStart seeds its package info from simplified copies
 * of that info's package and program, and doPrepare starts at index 0. An insertion into a started
 * program reports a play stack with "<spot>" appended, so the pool hands it separate program
 * players.
 */
package com.ixraren.wallpaperplayer.media;

import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayAdSpots;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.wallpaperplayer.player.PlayInfo;

final class SpotTaskPlayer extends MediaTaskPlayer {
	
	private MediaTaskPlayer mParent;
	private String mPlayStack;
	private PlayInfo mInfo;
	
	SpotTaskPlayer(MediaTaskPlayer parent, IPlayTask task, PlayInfo info) {
		super(parent, task);
		this.mParent = parent;
		this.mPlayStack = parent.playStack();
		this.mInfo = info;
		// A parent stack "main" becomes "main<spot>"; a null stack becomes "<spot>".
		if(info.getState() == PlayStatus.ProgramState.INITIALIZED) {// change stack
			mPlayStack = mPlayStack == null ? "<spot>" : mPlayStack + "<spot>";
		}
		getPackage().setSuperSet(parent.getConfig());
	}
	
	@Override
	protected boolean doStart() {
		// The instance initializer fills the copy with the info's config and simplified copies of
		// its package and program.
		com.ixraren.player.core.PlayInfo info = new com.ixraren.player.core.PlayInfo(mInfo) {
			{
				PlayPackage pkg = new PlayPackage();
				pkg.applySimple(SpotTaskPlayer.this.mInfo.getPackage());
				PlayProgram pro = new PlayProgram();
				pro.applySimple(SpotTaskPlayer.this.mInfo.getProgram());
				setProp(PROP_CONFIG, SpotTaskPlayer.this.mInfo.getConfig());
				setProp(PROP_PACKAGE, pkg);
				setProp(PROP_PROGRAM, pro);
			}
		};
		getPackageInfo().assign(info);
		getPackageInfo().apply(info);
		return true;
	}

	@Override
	protected boolean doPrepare(PlayPackage pp) {
		getPackage().setSuperSet(mParent.getConfig());
		pp.setProp(PlayPackage.PROP_START_INDEX, 0);
		return true;
	}

	@Override
	public String playStack() {
		return mPlayStack;
	}
	
	@Override
	int[] getSpotTimeEvents(int length) {
		// A length of 0 returns null; MediaTaskPlayer passes 1.
		if(length == 0) {
			return null;
		}
		PlayAdSpots prop = getPackage().getProp(PlayPackage.PROP_AD_SPOTS);
		return prop == null ? null : prop.getProp(PlayAdSpots.PROP_MIDDLE_POINTS);
	}
	
}
