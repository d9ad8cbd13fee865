/*
 * Client-side channel facade that forwards channel listing, tuning, editing and signal queries to
 * a remote ITvChannelManager. Remote channel handles are wrapped in ChannelPolicy together with
 * the context stored at construction, and RF data is wrapped in RfInfoPolicy. Each method first
 * checks the proxy attached through setProxy and falls back to a default when it is missing: false
 * for operations, -1 or 0 for numbers, and null or an empty list for lookups. RemoteExceptions are
 * caught inside each method, so none reaches the caller.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.framework.tv.Channel;
import com.ixraren.framework.tv.RfInfo;
import com.ixraren.framework.tv.TvChannelManager;
import com.ixraren.framework.tv.aidl.IChannel;
import com.ixraren.framework.tv.aidl.IRfInfo;
import com.ixraren.framework.tv.aidl.ITvChannelManager;
import com.ixraren.framework.util.SingleTon;

import java.util.ArrayList;
import java.util.List;

public class TvChannelManagerImplPolicy extends TvChannelManager implements
        RemoteProxy<ITvChannelManager> {

    /**
     * create casts the key to Context; because getInstance passes the application context,
     * mContext holds that application context.
     */
    private static final SingleTon<TvChannelManagerImplPolicy> gDefault = new SingleTon<TvChannelManagerImplPolicy>() {
        @Override
        protected TvChannelManagerImplPolicy create(Object key) {
            return new TvChannelManagerImplPolicy((Context) key);
        }
    };

    public static TvChannelManagerImplPolicy getInstance(Context context) {
        return gDefault.get(context.getApplicationContext());
    }

    private ITvChannelManager mTvChannelManager;
    /**
     * Handed to every ChannelPolicy wrapper built below.
     */
    private Context mContext;

    private TvChannelManagerImplPolicy(Context context) {
        mContext = context;
    }

    @Override
    public Channel getCurrentChannel() {
        Channel channel = null;
        // The if has no braces, so it guards the whole try block.
        if (mTvChannelManager != null)
            try {
                IChannel proxy = mTvChannelManager.getCurrentChannel();
                // A null remote channel yields a null result rather than an empty wrapper.
                if (proxy != null) {
                    channel = new ChannelPolicy(proxy, mContext);
                    Log.i("lkramer", "client getCurrentChannel channel=" + channel);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return channel;
    }

    public int getCurrentChannelNumber() {
        // -1 means either that no proxy is set or that the remote call threw.
        int chanelnum = -1;
        Log.i("lkramer", "client getCurrentChannelNumber mTvChannelManager:" + mTvChannelManager);
        if (mTvChannelManager != null)
            try {
               chanelnum =  mTvChannelManager.getCurrentChannelNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return chanelnum;
    }

    @Override
    public boolean saveCurrentAtvProgramToNum(int num){
        // Gives false when the proxy is unset; a RemoteException is swallowed and also gives
        // false.
        boolean isSuccess = false;
        if (mTvChannelManager != null)
        try {
            isSuccess = mTvChannelManager.saveCurrentAtvProgramToNum(num);
        } catch (RemoteException e) {
        }
        return isSuccess;
    }

    @Override
    public List<Channel> getChannelsByInputId(int inputId) {
        List<Channel> channels = null;
        Log.i("lkramer", "client getChannelsByInputId inputId=" + inputId);
        // An unset proxy gives an empty list here, but a RemoteException or a null remote list
        // leaves channels null below, so callers must handle both an empty list and null.
        if (mTvChannelManager == null) {
            return new ArrayList<>();
        }
        List<Channel> tmp = new ArrayList<>();
        List<IBinder> list = null;
        try {
            list = mTvChannelManager.getChannelsByInputId(inputId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (list != null) {
            for(IBinder binder : list){
                // Each binder is turned into an IChannel through Stub.asInterface and then
                // wrapped, which keeps the remote order; for example, three binders give a list of
                // three ChannelPolicy objects.
                IChannel channel = IChannel.Stub.asInterface(binder);
                tmp.add(new ChannelPolicy(channel, mContext));
            }
            // channels is assigned only when a remote list arrived; if the list is null, the
            // method returns null.
            channels = tmp;
        }
        return channels;
    }

    @Override
    public List<Channel> getAllChannels() {
        if (mTvChannelManager == null) {
            return new ArrayList<>();
        }
        List<Channel> tmp = new ArrayList<>();
        List<IBinder> list = null;
        try {
            list = mTvChannelManager.getAllChannels();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Unlike getChannelsByInputId, a failed call or a null remote list here still returns the
        // empty tmp list, never null.
        if (list != null) {
            for(IBinder binder : list){
                IChannel channel = IChannel.Stub.asInterface(binder);
                tmp.add(new ChannelPolicy(channel, mContext));
            }
        }
        return tmp;
    }

    @Override
    public boolean tuningUp() {
        // Each tuning method passes through the service's boolean; false also covers an unset
        // proxy and a thrown RemoteException.
        boolean ret = false;
        if (mTvChannelManager != null)
            try {
                ret = mTvChannelManager.tuningUp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return ret;
    }

    @Override
    public boolean tuningDown() {
        boolean ret = false;
        if (mTvChannelManager != null)
            try {
                ret = mTvChannelManager.tuningDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return ret;
    }

    @Override
    public boolean tuningById(int id) {
        boolean ret = false;
        if (mTvChannelManager != null)
            try {
                ret = mTvChannelManager.tuningById(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return ret;
    }

    @Override
    public boolean tuningByNum(int channelNum) {
        boolean ret = false;
        if (mTvChannelManager != null) {
            Log.i("lkramer", "client tuningByNum channelNum:" + channelNum);
            try {
                ret = mTvChannelManager.tuningByNum(channelNum);
            } catch (RemoteException e) {
                e.printStackTrace();
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean delete(int id) {
        boolean ret = false;
        if (mTvChannelManager != null) {
            Log.i("lkramer", "client delete channelId=" + id);
            try {
                ret = mTvChannelManager.delete(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean move(int id1, int id2) {
        boolean ret = false;
        if (mTvChannelManager != null) {
            Log.i("lkramer", "client move sourceChannelId=" + id1 + " targetChanneId=" + id2);
            try {
                // The two ids are sent in the given order, source first and target second.
                ret = mTvChannelManager.move(id1, id2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void setProxy(ITvChannelManager instance) {
        mTvChannelManager = instance;
    }

    @Override
    public ITvChannelManager getProxy() {
        return mTvChannelManager;
    }

    @Override
    public RfInfo getRfInfo(int tvInputId, int rfPhysicChannelNum) {
        // Null when the proxy is unset, when the service returns no info, or when the call throws;
        // otherwise the remote info is wrapped in RfInfoPolicy.
        RfInfo rfInfo = null;
        if(mTvChannelManager != null){
            try {
                IRfInfo info = mTvChannelManager.getRfInfo(tvInputId, rfPhysicChannelNum);
                if(info != null){
                    rfInfo = new RfInfoPolicy(info);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return rfInfo;
    }

    @Override
    public int getAtvCurrentFrequency() {
        // These three getters return 0 when the proxy is unset, before setProxy. A
        // RemoteException gives 0.
        int freq = 0;
        if (mTvChannelManager != null)
        try {
            freq = mTvChannelManager.getAtvCurrentFrequency();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return freq;
    }

    @Override
    public int getCurrentSignalQuality() {
        int quality = 0;
        if (mTvChannelManager != null)
        try {
            quality = mTvChannelManager.getCurrentSignalQuality();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return quality;
    }

    @Override
    public int getCurrentSignalStrength() {
        int strength = 0;
        if (mTvChannelManager != null)
        try {
            strength = mTvChannelManager.getCurrentSignalStrength();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return strength;
    }
}
