/*
 * Swaps the binder inside a generated proxy for a RemoteBinder, or back, by rebuilding the proxy
 * through the matching Stub's asInterface.
 */
package com.ixraren.base.util.parcel;

import android.os.IBinder;
import android.os.IInterface;

import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;

public class RemoteInterface {
    /**
     * 用{@link RemoteBinder}重新封装远程代理的IBinder，并通过Stub.asInterface()生成新的代理<br/>
     * 对应的解封使用{@link #unwrap(IInterface)}
     */
    public static <E extends IInterface> E wrap(E target) {
        if (target == null) {
            return null;
        }
        IBinder targetBinder = RemoteBinder.wrap(target.asBinder());
        // The same binder back means nothing changed: null, a local Binder, or one already
        // wrapped.
        if (target.asBinder() == targetBinder) {
            return target;
        }
        String fullname = target.getClass().getName();
        // A proxy class named like "pkg.IFoo$Stub$Proxy" maps to "pkg.IFoo$Stub"; any other class
        // is returned as is.
        if (fullname.endsWith("$Proxy")) {
            return (E) ClassWrapper.wrap(fullname.replace("$Proxy", "")).invoke("asInterface", ObjectWrapper.wrap(IBinder.class, targetBinder));
        }
        return target;
    }

    /**
     * Reverses wrap: an unwrapped binder leaves target unchanged, otherwise the proxy is rebuilt
     * around the original binder.
     */
    public static <E extends IInterface> E unwrap(E target) {
        if (target == null) {
            return null;
        }
        IBinder targetBinder = RemoteBinder.unwrap(target.asBinder());
        if (target.asBinder() == targetBinder) {
            return target;
        }
        String fullname = target.getClass().getName();
        if (fullname.endsWith("$Proxy")) {
            return (E) ClassWrapper.wrap(fullname.replace("$Proxy", "")).invoke("asInterface", ObjectWrapper.wrap(IBinder.class, targetBinder));
        }
        return target;
    }
}
