// Stand-in for the TV service's binder interface IRfInfo: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import com.ixraren.framework.tv.Key;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * No onTransact is defined here, unlike an AIDL-generated Stub, so calls from another process
 * reach no getProp.
 */
public interface IRfInfo extends IInterface {

    <E> E getProp(Key<E> key);

    abstract class Stub extends Binder implements IRfInfo {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.IRfInfo";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRfInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IRfInfo ? (IRfInfo) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
