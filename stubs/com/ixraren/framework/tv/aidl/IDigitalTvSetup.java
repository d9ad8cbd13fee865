// Stand-in for the TV service's binder interface IDigitalTvSetup: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike AIDL-generated stubs, no onTransact is defined, so an auto, manual or RF scan request
 * from another process never reaches these methods.
 */
public interface IDigitalTvSetup extends IInterface {

    boolean isScaning() throws RemoteException;

    boolean resetScan() throws RemoteException;

    boolean startAutoScan() throws RemoteException;

    boolean startManualScan(int frequency) throws RemoteException;

    boolean startManualScanByRF(int rfIndex) throws RemoteException;

    boolean stopScan() throws RemoteException;

    abstract class Stub extends Binder implements IDigitalTvSetup {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.IDigitalTvSetup";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDigitalTvSetup asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDigitalTvSetup ? (IDigitalTvSetup) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
