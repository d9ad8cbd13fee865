// Stand-in for the TV service's binder interface IProgram: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * With no onTransact, unlike AIDL-generated code, getProgramEntity calls from another process go
 * unanswered.
 */
public interface IProgram extends IInterface {

    IProgramEntity getProgramEntity() throws RemoteException;

    abstract class Stub extends Binder implements IProgram {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.IProgram";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProgram asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IProgram ? (IProgram) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
