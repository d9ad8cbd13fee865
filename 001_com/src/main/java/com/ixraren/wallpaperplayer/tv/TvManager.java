/*
 * Passes every ITvManager call unchanged to the TvService it creates with the singleton, so player
 * code can hold this one object. The other methods read the device's TV state through
 * TvInputManager and TvChannelManager, which need a context: until getInstance gets a non-null
 * one, getPackage returns null and the channel methods return false. The first non-null context
 * given is kept for the rest of the process.
 */
package com.ixraren.wallpaperplayer.tv;

import android.content.Context;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.framework.tv.Channel;
import com.ixraren.framework.tv.TvChannelManager;
import com.ixraren.framework.tv.TvInput;
import com.ixraren.framework.tv.TvInputManager;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.MediaDisplayView;

/**
 * The one TV manager of the process: hands the player's calls to the TV backend (a
 * {@link TvService}) and reaches the device's TV inputs and channels.
 */
public class TvManager implements ITvManager {
    private static TvManager sInstance;

    /**
     * Not final because getInstance may supply it after construction.
     */
    private Context mContext;
    private final ITvManager mService;

    private TvManager(Context context, ITvManager service) {
        mContext = context;
        mService = service;
    }

    /** A null context gives the instance without a context until a call with one. */
    public static synchronized TvManager getInstance(Context context) {
        // The TvService is made once, on the first call; later calls only fill in a missing
        // context, e.g. getInstance(null) then getInstance(ctx) keeps ctx.
        if (sInstance == null) {
            sInstance = new TvManager(context, new TvService());
        } else if (sInstance.mContext == null && context != null) {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    @Override
    public void insertDisplay(MediaDisplayView display) {
        // This and the other ITvManager methods hand the call to mService with no checks of their
        // own.
        mService.insertDisplay(display);
    }

    @Override
    public void removeDisplay(MediaDisplayView display) {
        mService.removeDisplay(display);
    }

    @Override
    public void lock() {
        mService.lock();
    }

    @Override
    public void unlock() {
        mService.unlock();
    }

    @Override
    public void lockMediaInput() {
        mService.lockMediaInput();
    }

    @Override
    public void unlockMediaInput() {
        mService.unlockMediaInput();
    }

    @Override
    public void selectTvInput(TaskPlayer task, PlayInfo info) {
        mService.selectTvInput(task, info);
    }

    @Override
    public IPlayTask getTask(IPlayTask task) {
        return mService.getTask(task);
    }

    @Override
    public <E> boolean config(PropConfigurableKey<E> key, E value) {
        return mService.config(key, value);
    }

    /** The TV package of the current input for the given package, null without a TV input. */
    public TvPlayPackage getPackage(PlayPackage pkg) {
        // pkg is not read; the result depends only on the current input.
        TvInput input = mContext == null ? null : TvInputManager.getInstance(mContext).getCurrentTvInput();
        return input == null ? null : new TvPlayPackage(new TvInputPackage(input, mContext));
    }

    private Channel getCurrentChannel() {
        TvChannelManager manager = mContext == null ? null : TvChannelManager.getInstance(mContext);
        return manager == null ? null : manager.getCurrentChannel();
    }

    public boolean isCurrentChannelFavorite() {
        Channel channel = getCurrentChannel();
        // Favourite means PROP_FAVORITE is non-zero, with 0 taken when it is unset.
        return channel != null && channel.getProp(Channel.PROP_FAVORITE, 0) != 0;
    }

    public boolean toggleCurrentChannelFavorite() {
        Channel channel = getCurrentChannel();
        // Writes 0 when the channel was a favourite and 1 otherwise; false when there is no
        // channel or setProp reports failure.
        return channel != null && channel.setProp(Channel.PROP_FAVORITE, isCurrentChannelFavorite() ? 0 : 1);
    }
}
