// Stand-in for the TV service's binder interface ISound: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import java.util.List;
import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Stub lacks the onTransact AIDL generates, so property and DBX mode calls from another
 * process reach no implementation.
 */
public interface ISound extends IInterface {

    Bundle getProp(String key) throws RemoteException;

    List getPropValues(String key) throws RemoteException;

    boolean setProp(String key, Bundle value) throws RemoteException;

    int setDBXTvMode(int mode, int curVolume, int armonicProportion) throws RemoteException;

    abstract class Stub extends Binder implements ISound {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.ISound";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISound asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISound ? (ISound) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
