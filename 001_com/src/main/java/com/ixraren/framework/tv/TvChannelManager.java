/*
 * Defines the channel API of the TV layer. Subclasses implement tuning, channel lists, signal
 * readings and channel editing, while this base class keeps two listener lists and passes program
 * and channel change events to them. A subclass calls the protected notify methods when its
 * program or channel id changes, and clients register listeners to receive those ids. Callers get
 * the concrete instance through getInstance, which looks up the "pptv.tv_channel" service.
 */
package com.ixraren.framework.tv;

import android.content.Context;

import com.ixraren.framework.PptvContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TvChannelManager {
    public static final String ACTION_CHANNEL_EDITTING = "android.intent.action.PPTV.CHANNEL.EDITTING";
    public static final String ACTION_CHANNEL_MANUALSEARCH = "android.intent.action.PPTV.CHANNEL.MANUALSEARCH";
    public static final String ACTION_CHANNEL_SEARCHING = "android.intent.action.PPTV.CHANNEL.SEARCHING";
    /**
     * Listeners for program id changes, kept in registration order; the synchronized wrapper makes
     * each single add, remove or lookup atomic.
     */
    private List<OnProgramChangeListener> mProgramListenersList = Collections.synchronizedList(new ArrayList<OnProgramChangeListener>());

    private List<OnChannelChangeListener> mChannelListenersList = Collections.synchronizedList(new ArrayList<OnChannelChangeListener>());
    
    public static interface OnProgramChangeListener{
        /**
         * callback when programId changes
         */
        public void onProgramChange(int programId);
    }
    public void registerProgramChangeListener(OnProgramChangeListener listener){
        if(listener == null){
            throw new IllegalArgumentException("listener must not be null");
        }
        // indexOf compares by equals, so registering the same listener twice leaves one entry, and
        // that listener is notified once per change.
        if(mProgramListenersList.indexOf(listener) < 0){
            mProgramListenersList.add(listener);
        }
    }
    
    public void unregisterProgramChangeListener(OnProgramChangeListener listener){
        if(listener == null){
            throw new IllegalArgumentException("listener must not be null");
        }
        // Removing a listener that was never registered makes remove return false and changes
        // nothing.
        mProgramListenersList.remove(listener);
    }
    
    /**
     * Calls each registered listener in registration order on the caller's thread, passing the
     * same programId to all of them.
     */
    protected void notifyProgramChangeListener(int programId){
        for(OnProgramChangeListener listener : mProgramListenersList){
            listener.onProgramChange(programId);
        }
    }
    
    public static interface OnChannelChangeListener{
        /**
         * callback when channelId changes
         */
        public void onChannelChange(int channelId);
    }
    
    public void registerChannelChangeListener(OnChannelChangeListener listener){
        if(listener == null){
            throw new IllegalArgumentException("listener must not be null");
        }
        if(mChannelListenersList.indexOf(listener) < 0){
            mChannelListenersList.add(listener);
        }
    }
    
    public void unregisterChannelChangeListener(OnChannelChangeListener listener){
        if(listener == null){
            throw new IllegalArgumentException("listener must not be null");
        }
        mChannelListenersList.remove(listener);
    }
    
    /**
     * Channel counterpart of notifyProgramChangeListener: every channel listener receives
     * channelId, in the order the listeners were registered.
     */
    protected void notifyChannelChangeListener(int channelId){
        for(OnChannelChangeListener listener : mChannelListenersList){
            listener.onChannelChange(channelId);
        }
    }


    /**
     * Protected, so only subclasses and code in this package can create instances.
     */
    protected TvChannelManager() {}

    /**
     * The cast expects the object registered under "pptv.tv_channel" to be a TvChannelManager
     * subclass; any other type throws ClassCastException here.
     */
    public static TvChannelManager getInstance(Context ctx) {
        return (TvChannelManager) PptvContext.getInstance(ctx).getSystemService("pptv.tv_channel");
    }

    // get AtvCurrentFrequency
    public abstract int getAtvCurrentFrequency();

    // current tv channel
    public abstract Channel getCurrentChannel();

    // all channel list
    public abstract List<Channel> getAllChannels();

    // input id's channel list
    public abstract List<Channel> getChannelsByInputId(int inputId);

    // change channel
    public abstract boolean tuningByNum(int num);

    // change channel
    public abstract boolean tuningById(int id);

    // change channel pre
    public abstract boolean tuningDown();

    // change channel next
    public abstract boolean tuningUp();

    /**
     * get current signal strength.
     */
    public abstract int getCurrentSignalStrength();

    /**
     * get current signal quality.
     */
    public abstract int getCurrentSignalQuality();

    /**
     * save current atv program to the given number
     */
    public abstract boolean saveCurrentAtvProgramToNum(int channelNum);

    // delete channel
    public abstract boolean delete(int id);

    // move [id1-id2]
    public abstract boolean move(int id1, int id2);

    public abstract RfInfo getRfInfo(int mode, int inputId);

}
