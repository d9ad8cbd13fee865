// Stand-in for the TV service's binder interface ITvChannelManager: the device's TV service can't be had
// here, so only local objects are reached (Stub.asInterface gives null for a remote binder).
package com.ixraren.framework.tv.aidl;

import java.util.List;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike an AIDL-generated Stub, this one has no onTransact to unmarshal arguments and dispatch by
 * transaction code, so tuning, channel list and signal calls from another process reach none of
 * these methods.
 */
public interface ITvChannelManager extends IInterface {

    boolean delete(int id) throws RemoteException;

    List<IBinder> getAllChannels() throws RemoteException;

    int getAtvCurrentFrequency() throws RemoteException;

    List<IBinder> getChannelsByInputId(int inputId) throws RemoteException;

    IChannel getCurrentChannel() throws RemoteException;

    int getCurrentChannelNumber() throws RemoteException;

    int getCurrentSignalQuality() throws RemoteException;

    int getCurrentSignalStrength() throws RemoteException;

    IRfInfo getRfInfo(int tvInputId, int rfPhysicChannelNum) throws RemoteException;

    boolean move(int id1, int id2) throws RemoteException;

    boolean saveCurrentAtvProgramToNum(int num) throws RemoteException;

    boolean tuningById(int id) throws RemoteException;

    boolean tuningByNum(int channelNum) throws RemoteException;

    boolean tuningDown() throws RemoteException;

    boolean tuningUp() throws RemoteException;

    abstract class Stub extends Binder implements ITvChannelManager {
        private static final String DESCRIPTOR = "com.ixraren.framework.tv.aidl.ITvChannelManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITvChannelManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvChannelManager ? (ITvChannelManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
