/*
 * Presents a task through a RemoteBinder-wrapped interface: the constructor wraps the task's
 * binder and rebuilds the interface on it, and every IPlayTask method forwards to that interface,
 * passing on any RemoteException. asBinder applies RemoteBinder.unwrap instead of returning the
 * wrapped binder directly. Subclasses can reach the wrapped interface through the protected mTask
 * field.
 */
package com.ixraren.wallpaperplayer.player;

import android.os.IBinder;
import android.os.RemoteException;

import com.ixraren.base.util.parcel.RemoteBinder;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

public class PlayTaskWrapper implements IPlayTask {
    protected IPlayTask mTask;

    public PlayTaskWrapper(IPlayTask task) {
        mTask = Stub.asInterface(RemoteBinder.wrap(task.asBinder()));
    }

    @Override
    public IBinder asBinder() {
        return RemoteBinder.unwrap(mTask.asBinder());
    }

    @Override
    public String getUrl() throws RemoteException {
        return mTask.getUrl();
    }

    @Override
    public PlayPackage getBasePackage() throws RemoteException {
        return mTask.getBasePackage();
    }

    @Override
    public PlayPackage getPackage(PlayInfo info) throws RemoteException {
        return mTask.getPackage(info);
    }

    @Override
    public PlayProgram getProgram(int index, PlayInfo info) throws RemoteException {
        return mTask.getProgram(index, info);
    }

    @Override
    public boolean cancel(int what) throws RemoteException {
        return mTask.cancel(what);
    }

    @Override
    public void onStatusChange(PlayStatus status) throws RemoteException {
        mTask.onStatusChange(status);
    }

    @Override
    public PlayStatus.DataStatus getDataStatus(int step) throws RemoteException {
        return mTask.getDataStatus(step);
    }

    @Override
    public void onEvent(int event, int error) throws RemoteException {
        mTask.onEvent(event, error);
    }

}
