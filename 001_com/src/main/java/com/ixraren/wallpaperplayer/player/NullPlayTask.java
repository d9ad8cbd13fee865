package com.ixraren.wallpaperplayer.player;

import android.os.Binder;
import android.os.IBinder;

import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

public class NullPlayTask implements IPlayTask {
    private PlayPackage mPackage;
    /**
     * A local Binder created per instance, so each task exposes its own binder identity.
     */
    private IBinder mBinder = new Binder();

    NullPlayTask(String url) {
        mPackage = new PlayPackage(url);
    }

    NullPlayTask() {
        this("null:///");
    }

    @Override
    public PlayPackage getPackage(PlayInfo info) {
        return mPackage;
    }

    @Override
    public PlayPackage getBasePackage() {
        return mPackage;
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    @Override
    public String getUrl() {
        return mPackage.getProp(PlayPackage.PROP_URL);
    }

    @Override
    public PlayProgram getProgram(int index, PlayInfo info) {
        return null;
    }

    @Override
    public boolean cancel(int taskId) {
        return false;
    }

    @Override
    public void onStatusChange(PlayStatus status) {

    }

    @Override
    public void onEvent(int event, int tag) {

    }

    @Override
    public PlayStatus.DataStatus getDataStatus(int defaultCue) {
        return null;
    }
}
