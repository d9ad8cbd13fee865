/*
 * Contract for factories that create a play provider from a task box and URL, build an Epg catalog
 * group for a context, and supply a package of play configuration.
 */
package com.ixraren.player.provider;

import android.content.Context;

import com.ixraren.base.factory.IFactory;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayCatalog;
import com.ixraren.player.core.PlayPackage;

public interface IPlayProviderFactory extends IFactory<IPlayProviderFactory> {
	public PlayCatalog.Group buildEpgGroup(Context context);
	public PlayPackage getPlayConfigSet();
	public PlayProvider create(PlayTaskBox playTaskBox,String url);
}
