// Stand-in for the TV service's binder interface IChannel: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import java.util.List;
import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Stub leaves out the onTransact that AIDL generates, so track and property calls arriving
 * from another process never reach an implementation here.
 */
public interface IChannel extends IInterface {

    List<IBinder> getCurrentAndNextPrograms() throws RemoteException;

    List<IBinder> getPrograms() throws RemoteException;

    Bundle getProp(String key) throws RemoteException;

    ITvTrackInfoEntity getSelectedTrack(String type) throws RemoteException;

    List<ITvTrackInfoEntity> getTrackList() throws RemoteException;

    List<ITvTrackInfoEntity> getTrackListByType(String type) throws RemoteException;

    boolean selectTrack(ITvTrackInfoEntity track) throws RemoteException;

    boolean setProp(String key, Bundle value) throws RemoteException;

    abstract class Stub extends Binder implements IChannel {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.IChannel";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IChannel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IChannel ? (IChannel) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
