/*
 * Holds several stub binders in the order they are added and sends each local lookup or incoming
 * transaction to the first one whose interface descriptor matches. Nothing is matched by
 * transaction code, so two services may use the same codes without clashing.
 */
package com.ixraren.wallpaperplayer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * One binder for several services: a call goes to the service whose interface it names.
 */
public class MultipleService extends Binder {
    /**
     * Checked in add order, so when two services share a descriptor the first one added wins.
     */
    private final List<Binder> mServices = new ArrayList<Binder>();

    public void addService(IInterface service) {
        // asBinder must return a local Binder such as a stub; a remote proxy fails this cast with
        // ClassCastException.
        mServices.add((Binder) service.asBinder());
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        for (Binder service : mServices) {
            IInterface iface = service.queryLocalInterface(descriptor);
            if (iface != null) {
                return iface;
            }
        }
        return null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Remember where the parcel starts so each service's check reads the interface token from
        // the same place.
        int position = data.dataPosition();
        for (Binder service : mServices) {
            // enforceInterface consumes the token, so rewind before every try.
            data.setDataPosition(position);
            try {
                // the call names its interface first; a stub would take another's code as its own
                data.enforceInterface(service.getInterfaceDescriptor());
            } catch (SecurityException e) {
                continue; // another service's interface
            }
            // Rewind again so the chosen stub's own onTransact reads and checks the token itself.
            data.setDataPosition(position);
            return service.transact(code, data, reply, flags);
        }
        // No service matched: rewind so Binder's default handling sees the parcel unread.
        data.setDataPosition(position);
        return super.onTransact(code, data, reply, flags);
    }
}
