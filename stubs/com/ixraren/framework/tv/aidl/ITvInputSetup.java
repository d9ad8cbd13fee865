// Stand-in for the TV service's binder interface ITvInputSetup: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike AIDL-generated code, the Stub defines no onTransact, so only the binder's built-in
 * transactions get answered.
 */
public interface ITvInputSetup extends IInterface {

    abstract class Stub extends Binder implements ITvInputSetup {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.ITvInputSetup";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITvInputSetup asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvInputSetup ? (ITvInputSetup) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
