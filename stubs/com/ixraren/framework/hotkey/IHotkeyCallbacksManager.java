// Stand-in for the device hotkey service's binder interface IHotkeyCallbacksManager: without the device's service
// only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.hotkey;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IHotkeyCallbacksManager extends IInterface {

    void registerHotkeyCallbackWithPriority(IHotkeyCallback callback, int priority) throws RemoteException;

    void registerHotkeyCallbackWithBundle(IHotkeyCallback callback, Bundle bundle) throws RemoteException;

    void unregisterHotkeyCallback(IHotkeyCallback callback) throws RemoteException;

    boolean notifyCallbacks(KeyEvent keyEvent) throws RemoteException;

    /**
     * With no onTransact, calls from another process never reach the register, unregister or
     * notify methods, unlike an AIDL-generated Stub, which dispatches them.
     */
    abstract class Stub extends Binder implements IHotkeyCallbacksManager {
        private static final String DESCRIPTOR = "com.ixraren.framework.hotkey.IHotkeyCallbacksManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotkeyCallbacksManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IHotkeyCallbacksManager ? (IHotkeyCallbacksManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
