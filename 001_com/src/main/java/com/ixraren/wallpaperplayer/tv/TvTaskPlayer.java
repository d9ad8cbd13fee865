/*
 * A TaskPlayer that plays through a single TvManager, created once when the class loads. The task
 * it is built with is first resolved by the manager. Playing a PlayInfo is handed to the manager's
 * TV input selection. Configuration goes to the manager first and reaches the base class only when
 * the manager refuses it.
 */
package com.ixraren.wallpaperplayer.tv;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

public class TvTaskPlayer extends TaskPlayer {
    private static TvManager sManager = TvManager.getInstance(null);

    public TvTaskPlayer(IPlayTask task) {
        super(sManager.getTask(task));
    }

    @Override
    protected boolean doStart() {
        PlayPackage pp = getPackage();
        // With no package, or one holding zero programs, the package is loaded directly; start
        // counts as succeeded either way.
        if (pp == null || pp.getProgramCount() == 0) {
            loadPackageDirect();
        }
        return true;
    }

    @Override
    protected boolean doPlay(PlayInfo play) {
        sManager.selectTvInput(this, play);
        return true;
    }

    @Override
    protected boolean doStop() {
        return true;
    }

    @Override
    protected <E> boolean doConfig(PropConfigurableKey<E> key, E value) {
        // A true result from the manager ends handling here, so the base doConfig never sees that
        // key.
        if (sManager.config(key, value)) {
            return true;
        } else {
            return super.doConfig(key, value);
        }
    }

}
