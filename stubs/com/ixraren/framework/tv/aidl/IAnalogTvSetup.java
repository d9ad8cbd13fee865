// Stand-in for the TV service's binder interface IAnalogTvSetup: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike an AIDL-generated Stub, this one has no onTransact, so scan calls sent from another
 * process reach none of these methods.
 */
public interface IAnalogTvSetup extends IInterface {

    boolean isScaning() throws RemoteException;

    boolean resetScan() throws RemoteException;

    boolean startAutoScan() throws RemoteException;

    boolean startManualScan(int beginChNum, int endChNum) throws RemoteException;

    boolean stopScan() throws RemoteException;

    abstract class Stub extends Binder implements IAnalogTvSetup {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.IAnalogTvSetup";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAnalogTvSetup asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAnalogTvSetup ? (IAnalogTvSetup) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
