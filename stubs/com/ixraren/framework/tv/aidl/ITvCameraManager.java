// Stand-in for the TV service's binder interface ITvCameraManager: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike AIDL-generated stubs, no onTransact is defined, so picture requests sent from another
 * process never reach these methods.
 */
public interface ITvCameraManager extends IInterface {

    int getCurrentTakingPid() throws RemoteException;

    void takePicture() throws RemoteException;

    Bitmap takePictureSync() throws RemoteException;

    abstract class Stub extends Binder implements ITvCameraManager {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.ITvCameraManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITvCameraManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvCameraManager ? (ITvCameraManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
