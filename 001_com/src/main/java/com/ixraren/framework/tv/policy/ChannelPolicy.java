/*
 * Wraps a remote IChannel binder as a Channel, turning each method into a binder call and the
 * results into local objects. Properties travel as Bundles built and read by BundleUtil, with the
 * key's name selecting the property remotely. Program lists come back as raw IBinders that are
 * wrapped in ProgramPolicy, and track lists come back as ITvTrackInfoEntity objects. An exception
 * during a remote call is printed and yields an empty list, null or false instead of propagating.
 * The stored context is used only to reach the current input source when a track's audio or video
 * standard is set.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.framework.tv.Channel;
import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.Program;
import com.ixraren.framework.tv.TvInput;
import com.ixraren.framework.tv.TvInputManager;
import com.ixraren.framework.tv.TvTrackInfo;
import com.ixraren.framework.tv.aidl.IChannel;
import com.ixraren.framework.tv.aidl.IProgram;
import com.ixraren.framework.tv.aidl.ITvTrackInfoEntity;
import com.ixraren.framework.util.BundleUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelPolicy extends Channel {

    private static final String TAG = ChannelPolicy.class.getSimpleName();

    private final IChannel mChannel;

    private Context mContext;

    /**
     * Protected, so instances are created only from this package or subclasses, around a binder
     * obtained elsewhere.
     */
    protected ChannelPolicy(IChannel channel, Context context) {
        mChannel = channel;
        mContext = context;
    }

    @Override
    public List<TvTrackInfo> getTrackList() {
        List<TvTrackInfo> trackList = new ArrayList<TvTrackInfo>();
        // Stays null when the remote call fails, which leaves the returned list empty rather than
        // null.
        List<ITvTrackInfoEntity> list = null;
        try {
            list = mChannel.getTrackList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null) {
            // Each entity is wrapped in an anonymous TvTrackInfo that delegates reads and the type
            // to the entity but reroutes standard changes to the current input.
            for (final TvTrackInfo info : list) {
                TvTrackInfo track = new TvTrackInfo() {

                    @Override
                    public <E> E getProp(Key<E> key) {
                        return info.getProp(key);
                    }

                    @Override
                    public <E> boolean setProp(MutableKey<E> key, E value) {
                        boolean bRet = false;
                        // Any exception, such as a ClassCastException from a value of the wrong
                        // type or an index error when the input enum has fewer constants, is
                        // swallowed and yields false.
                        try {
                            // Audio and video standards are applied to the current input source
                            if (key == TvTrackInfo.PROP_AUDIO_STANDARD) {
                                // The track enum is mapped to the input enum by ordinal, so both
                                // enums must declare their constants in the same order; for
                                // example the third TvTrackInfo.AudioStandard constant selects the
                                // third TvInput.AudioStandard constant. The track entity itself is
                                // not updated on this path.
                                return TvInputManager.getInstance(mContext).getCurrentTvInput()
                                .setProp(TvInput.PROP_AUDIO_STANDARD,
                                        TvInput.AudioStandard.values()[((TvTrackInfo.AudioStandard)value).ordinal()]);
                            } else if (key == TvTrackInfo.PROP_VIDEO_STANDARD) {
                                return TvInputManager.getInstance(mContext).getCurrentTvInput()
                                .setProp(TvInput.PROP_VIDEO_STANDARD,
                                        TvInput.VideoStandard.values()[((TvTrackInfo.VideoStandard)value).ordinal()]);
                            }
                            // Keys other than the two standards are set on the entity object only;
                            // no call to mChannel is made here.
                            bRet = info.setProp(key, value);
                        } catch (Exception e) {
                        }
                        return bRet;
                    }

                    @Override
                    public TvTrackInfo.Type getType() {
                        return info.getType();
                    }
                };
                trackList.add(track);
            }
        }
        return trackList;
    }

    @Override
    public List<TvTrackInfo> getTrackListByType(TvTrackInfo.Type type) {
        // Null is rejected up front because the type is sent to the remote side as its enum name.
        if (type == null) {
            throw new IllegalArgumentException("Type can not be null");
        }
        List<ITvTrackInfoEntity> list = null;
        List<TvTrackInfo> trackInfoList = new ArrayList<TvTrackInfo>();
        try {
            list = mChannel.getTrackListByType(type.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (ITvTrackInfoEntity iTvTrackInfoEntity : list) {
                // Entities are added directly because ITvTrackInfoEntity is itself a TvTrackInfo;
                // unlike getTrackList, no rerouting of standard changes is applied.
                trackInfoList.add(iTvTrackInfoEntity);
            }
        }
        return trackInfoList;
    }

    @Override
    public TvTrackInfo getSelectedTrack(TvTrackInfo.Type type) {
        if (type == null) {
            throw new IllegalArgumentException("Type can not be null");
        }
        ITvTrackInfoEntity trackInfoEntity = null;
        try {
            trackInfoEntity = mChannel.getSelectedTrack(type.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null both when nothing is selected remotely and when the call fails.
        return trackInfoEntity;
    }

    @Override
    public boolean selectTrack(TvTrackInfo trackInfo) {
        boolean bRet = false;
        try {
            if (trackInfo == null) {
                // A null track is forwarded as null rather than rejected.
                bRet = mChannel.selectTrack(null);
            } else {
                Log.i("track",
                        "selectTrack--->"
                                + trackInfo.getProp(TvTrackInfo.PROP_TYPE));
                // Wraps the track in a new ITvTrackInfoEntity so it can be passed across the
                // binder.
                bRet = mChannel
                        .selectTrack(new ITvTrackInfoEntity(trackInfo));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    @Override
    public List<Program> getPrograms() {
        List<Program> list = new ArrayList<Program>();
        List<IBinder> binders = null;
        try {
            binders = mChannel.getPrograms();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (binders != null) {
            for (IBinder t : binders) {
                // Each binder is converted with Stub.asInterface and wrapped; every ProgramPolicy
                // constructor makes one more remote call to fetch its program entity.
                IProgram iProgram = IProgram.Stub.asInterface(t);
                list.add(new ProgramPolicy(iProgram));
            }
        }
        return list;
    }

    @Override
    public List<Program> getCurrentAndNextPrograms() {
        List<Program> list = new ArrayList<Program>();
        List<IBinder> binders = null;
        try {
            // Same conversion as getPrograms, applied to the list the remote side returns for the
            // current and next programs.
            binders = mChannel.getCurrentAndNextPrograms();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (binders != null) {
            for (IBinder t : binders) {
                IProgram iProgram = IProgram.Stub.asInterface(t);
                list.add(new ProgramPolicy(iProgram));
            }
        }
        return list;
    }

    @Override
    public <E> boolean setProp(MutableKey<E> key, E value) {
        boolean bRet = false;
        Bundle bundle = new Bundle();
        try {
            // BundleUtil stores the value in the bundle according to the key; an exception from
            // this step or from the remote call yields false.
            BundleUtil.putValue(bundle, key, value);
            bRet = mChannel.setProp(key.getName(), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E> E getProp(Key<E> key) {
        Object o = null;
        try {
            // The remote Bundle is decoded by BundleUtil according to the key. Because E is
            // erased, the unchecked cast below never fails here; a value of the wrong type fails
            // only where the caller uses it.
            o = BundleUtil.getValue(mChannel.getProp(key.getName()), key);
            Log.i(TAG, "getProp [key:" + key.getName() + ";value:" + o + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (E)o;
    }
}
