package com.ixraren.wallpaperplayer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * One binder for several services: a call goes to the service whose interface it names (each
 * service's stub checks the interface token and refuses the others).
 */
public class MultipleService extends Binder {
    private final List<Binder> mServices = new ArrayList<Binder>();

    public void addService(IInterface service) {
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
        int position = data.dataPosition();
        for (Binder service : mServices) {
            data.setDataPosition(position);
            try {
                if (service.transact(code, data, reply, flags)) {
                    return true;
                }
            } catch (SecurityException e) {
                // another service's interface
            }
        }
        data.setDataPosition(position);
        return super.onTransact(code, data, reply, flags);
    }
}
