/*
 * Wraps a remote IBinder so each transaction checks its reply for an exception right away and
 * turns exceptions that RemoteException packed into a message back into the originals. Every other
 * IBinder method passes straight through to the wrapped binder.
 */
package com.ixraren.base.util.parcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.ixraren.base.debug.Log;

import java.io.FileDescriptor;

/**
 * 封装远程IBinder，在transact()中读取回复里的异常并重新抛出
 */
public class RemoteBinder implements IBinder {
    private static final String TAG = "RemoteBinder";
    /**
     * The binder every call delegates to; never another RemoteBinder when built through wrap.
     */
    private IBinder mImpl;

    // 封装远程代理，本地Binder及已封装的对象原样返回
    public static IBinder wrap(IBinder proxy) {
        if (proxy == null || (proxy instanceof RemoteBinder) || (proxy instanceof Binder)) {
            return proxy;
        }
        return new RemoteBinder(proxy);
    }

    // 解封，取回原始的IBinder
    public static IBinder unwrap(IBinder proxy) {
        if (proxy instanceof RemoteBinder) {
            proxy = ((RemoteBinder) proxy).mImpl;
        }
        return proxy;
    }

    RemoteBinder(IBinder impl) {
        mImpl = impl;
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws android.os.RemoteException {
        mImpl.dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws android.os.RemoteException {
        mImpl.dumpAsync(fd, args);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
            android.os.ShellCallback callback, android.os.ResultReceiver resultReceiver) throws android.os.RemoteException {
        mImpl.shellCommand(in, out, err, args, callback, resultReceiver);
    }

    @Override
    public String getInterfaceDescriptor() throws android.os.RemoteException {
        return mImpl.getInterfaceDescriptor();
    }

    @Override
    public boolean isBinderAlive() {
        return mImpl.isBinderAlive();
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws android.os.RemoteException {
        mImpl.linkToDeath(recipient, flags);
    }

    @Override
    public boolean pingBinder() {
        return mImpl.pingBinder();
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        // Delegated, so a remote binder still reports no local interface and a Stub's asInterface
        // builds a proxy around this wrapper.
        return mImpl.queryLocalInterface(descriptor);
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        try {
            mImpl.transact(code, data, reply, flags);
            if (reply != null) {
                // readException throws when the reply header records an exception; otherwise it
                // consumes that header, so the position is rewound for the caller's own code to
                // read the header and result again.
                reply.readException();
                reply.setDataPosition(0);
            }
            // Returns true whenever the call finishes without an exception, whatever the wrapped
            // transact returned.
            return true;
        } catch (android.os.RemoteException e) {
            Log.w(TAG, "transact", e);
            throw e;
        } catch (RuntimeException e) {
            // rethrow always throws, either the decoded original or e itself; this return only
            // satisfies the compiler.
            RemoteException.rethrow(e);
            return false;
        }
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return mImpl.unlinkToDeath(recipient, flags);
    }
}
