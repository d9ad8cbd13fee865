/*
 * Wraps another IPlayTask and forwards binder, URL, status, data-status and event calls unchanged.
 * It substitutes its own package: getPackage converts the wrapped task's package into a
 * TvPlayPackage through TvManager, and getProgram reads programs from that converted package.
 * getPackage must have produced a package before getProgram is called. cancel returns false
 * without reaching the wrapped task.
 */
package com.ixraren.wallpaperplayer.tv;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

class TvPlayTask implements IPlayTask {

    private static final String TAG = TvPlayTask.class.getSimpleName();

    private IPlayTask           mTask;
    private PlayPackage         mPackageOld;
    private TvPlayPackage       mPackageNew;

    TvPlayTask(IPlayTask task) {
        Log.e(TAG, "create");
        mTask = task;
    }

    @Override
    public IBinder asBinder() {
        return mTask.asBinder();
    }

    @Override
    public boolean cancel(int trackId) {
        return false;
    }

    @Override
    public PlayPackage getBasePackage() throws RemoteException {
        // Cached so that a later getPackage reuses this package instead of asking the wrapped task
        // again.
        mPackageOld = mTask.getBasePackage();
        return mPackageOld;
    }

    @Override
    public PlayPackage getPackage(PlayInfo info) throws RemoteException {
        // Once a package is cached, the info argument is ignored. If the wrapped task returns
        // null, the previously converted package, possibly null, is returned.
        if (mPackageOld == null) {
            mPackageOld = mTask.getPackage(info);
        }
        if (mPackageOld != null) {
            mPackageNew = TvManager.getInstance(null).getPackage(mPackageOld);
        }
        return mPackageNew;
    }

    @Override
    public PlayProgram getProgram(int index, PlayInfo info) {
        // Ignores info; the index goes straight to the converted TV package.
        return mPackageNew.getProgram(index);
    }

    @Override
    public String getUrl() throws RemoteException {
        return mTask.getUrl();
    }

    @Override
    public void onStatusChange(PlayStatus status) throws RemoteException {
        mTask.onStatusChange(status);
    }

    @Override
    public PlayStatus.DataStatus getDataStatus(int spec) throws RemoteException {
        return mTask.getDataStatus(spec);
    }

    @Override
    public void onEvent(int what, int extra) throws RemoteException {
        mTask.onEvent(what, extra);
    }

}
