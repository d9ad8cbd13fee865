// Stand-in for the TV service's binder interface ITvNotifyManager: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import java.util.List;
import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Lacking the onTransact AIDL generates, the Stub lets no listener registration from another
 * process reach registerNotifyListener.
 */
public interface ITvNotifyManager extends IInterface {

    void registerNotifyListener(INotifyListener listener, Bundle extra) throws RemoteException;

    abstract class Stub extends Binder implements ITvNotifyManager {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.ITvNotifyManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITvNotifyManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvNotifyManager ? (ITvNotifyManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
