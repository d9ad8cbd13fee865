// Stand-in for the TV service's binder interface ITvInputManager: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import java.util.List;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Stub has no onTransact such as AIDL would generate, so input selection and position calls
 * made from another process never reach an implementation.
 */
public interface ITvInputManager extends IInterface {

    ITvInput getCurrentTvInput() throws RemoteException;

    List<IBinder> getTvInputList() throws RemoteException;

    boolean queryIsMeidaForPowerOn() throws RemoteException;

    ITvInput queryTvInputForPowerOn() throws RemoteException;

    void selectTvInput(ITvInput input) throws RemoteException;

    boolean setPosition(boolean enable, Rect rect) throws RemoteException;

    abstract class Stub extends Binder implements ITvInputManager {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.ITvInputManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITvInputManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvInputManager ? (ITvInputManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
