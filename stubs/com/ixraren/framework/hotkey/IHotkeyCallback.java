// Stand-in for the device hotkey service's binder interface IHotkeyCallback: without the device's service
// only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.hotkey;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IHotkeyCallback extends IInterface {

    boolean dispatchKeyEvents(KeyEvent keyEvent) throws RemoteException;

    /**
     * With no onTransact, calls from another process never reach dispatchKeyEvents, unlike an
     * AIDL-generated Stub, which dispatches them.
     */
    abstract class Stub extends Binder implements IHotkeyCallback {
        private static final String DESCRIPTOR = "com.ixraren.framework.hotkey.IHotkeyCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotkeyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IHotkeyCallback ? (IHotkeyCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
