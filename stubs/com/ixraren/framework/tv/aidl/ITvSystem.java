// Stand-in for the TV service's binder interface ITvSystem: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import java.util.List;
import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike AIDL-generated code, the Stub has no onTransact, so reset, restore, logo, GPU and
 * property calls from another process reach none of these methods.
 */
public interface ITvSystem extends IInterface {

    Bundle getProp(String key) throws RemoteException;

    List getPropValues(String key) throws RemoteException;

    boolean loadLogo() throws RemoteException;

    void lowerGPU() throws RemoteException;

    boolean reset() throws RemoteException;

    boolean restoreSystem() throws RemoteException;

    boolean restoreWithoutData() throws RemoteException;

    boolean setProp(String key, Bundle value) throws RemoteException;

    void upperGPU() throws RemoteException;

    abstract class Stub extends Binder implements ITvSystem {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.ITvSystem";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITvSystem asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvSystem ? (ITvSystem) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
