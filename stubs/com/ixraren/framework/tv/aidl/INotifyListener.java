// Stand-in for the TV service's binder interface INotifyListener: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Lacking the onTransact that AIDL generates, the Stub lets no onNotify call sent from the TV
 * service's process reach a listener.
 */
public interface INotifyListener extends IInterface {

    void onNotify(String notifyID, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements INotifyListener {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.INotifyListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INotifyListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof INotifyListener ? (INotifyListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
