/*
 * Client-side wrapper around one remote ITvInput. setProxy caches the id, name and type from the
 * remote property bundles. getProp answers those three keys from the cache, returns fixed standard
 * lists for analog inputs, and asks the service for every other key. Setup, sound and picture are
 * returned as policy wrappers around the remote objects. Most methods catch remote errors and
 * return null or false, but they use mTvInput without a null check, so a proxy must have been set
 * first.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.Picture;
import com.ixraren.framework.tv.Sound;
import com.ixraren.framework.tv.TvInput;
import com.ixraren.framework.tv.TvInputSetup;
import com.ixraren.framework.tv.TvProperties;
import com.ixraren.framework.tv.aidl.IAnalogTvSetup;
import com.ixraren.framework.tv.aidl.IDigitalTvSetup;
import com.ixraren.framework.tv.aidl.ISound;
import com.ixraren.framework.tv.aidl.ITvInput;
import com.ixraren.framework.tv.aidl.ITvInputSetup;
import com.ixraren.framework.util.BundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TvInput Client
 */
public class TvInputPolicy extends TvInput implements RemoteProxy<ITvInput> {

    private static final String TAG = TvInputPolicy.class.getSimpleName();

    /**
     * These three caches are filled by setProxy and stay at 0, null and null if no non-null proxy
     * has been attached.
     */
    private int mId;
    private String mName;
    private Type mType;
    private ITvInput mTvInput;
    private Context mContext;

    public TvInputPolicy(ITvInput instance, Context context) {
        mContext = context;
        setProxy(instance);
    }

    @Override
    public void setProxy(ITvInput instance) {
        // A null instance leaves the previous proxy and the cached values untouched.
        if (instance == null) {
            Log.e(TAG, "setProxy error as tvInput is null");
            return;
        }
        mTvInput = instance;
        try {
            // The three reads run in order; if one throws, the fields read before it hold new
            // values and the later ones keep their old values.
            mId = BundleUtil.getValue(mTvInput.getProp(PROP_ID.getName()), PROP_ID);
            mName = BundleUtil.getValue(mTvInput.getProp(PROP_NAME.getName()), PROP_NAME);
            mType = BundleUtil.getValue(mTvInput.getProp(PROP_TYPE.getName()), PROP_TYPE);
        } catch (Exception e) {
        	e.printStackTrace();
        	Log.e(TAG, "setProxy init prop error");
        }
    }

    @Override
    public ITvInput getProxy() {
        return mTvInput;
    }

    @Override
    public TvInputSetup getSetup() {
        TvInputSetup setup = null;
        IBinder binder;
        try {
            binder = mTvInput.getSetup();
            // The type comes from the cached value through getProp, not from a remote call.
            Type type = getProp(PROP_TYPE);
            if (type == Type.DTV) {
                // The object returned by getInstance has its proxy replaced with this input's
                // setup binder on every call, so it reflects whichever input of that type asked
                // most recently.
                setup = DigitalTvSetupPolicy.getInstance(mContext);
                ((RemoteProxy<IDigitalTvSetup>) setup)
                        .setProxy(IDigitalTvSetup.Stub.asInterface(binder));
            } else if (type == Type.ATV) {
                setup = AnalogTvSetupPolicy.getInstance(mContext);
                ((RemoteProxy<IAnalogTvSetup>) setup)
                        .setProxy(IAnalogTvSetup.Stub.asInterface(binder));
            } else {
                // Any type other than DTV or ATV, including a null type, gets the generic setup
                // wrapper.
                setup = TvInputSetupPolicy.getInstance(mContext);
                ((RemoteProxy<ITvInputSetup>) setup)
                        .setProxy(ITvInputSetup.Stub.asInterface(binder));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setup;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <E> List getPropValues(Key<E> key) {
        try {
            // Returns null both when the service gives no values and when any exception occurs.
            List values = mTvInput.getPropValues(key.getName());
            if (values != null)
                return BundleUtil.convertListValues(values, key);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public Sound getSound() {
    	Log.i("lkramer", "[client] getSound");
        SoundPolicy sp = null;
        try {
            ISound sound = mTvInput.getSound();
            Log.i("lkramer", "[client] getSound remote proxy sound=" + sound);
            // A wrapper is created even when the remote sound is null.
            sp = new SoundPolicy(sound);
        } catch (RemoteException e) {
        	Log.i("lkramer", "[client] getSound error");
            e.printStackTrace();
        }
        return sp;
    }

    @Override
    public Picture getPicture() {
    	Log.i("lkramer", "[client] getPicture");
        PicturePolicy pp = null;
        try {
            pp = new PicturePolicy(mTvInput.getPicture());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return pp;
    }

    @Override
    public <E> boolean setProp(final MutableKey<E> key, final E value) {
        boolean result = false;
        try {
            Bundle bundle = new Bundle();
            // The value is packed into a Bundle under the key through BundleUtil; any exception,
            // whether from packing or from the remote call, yields false.
            BundleUtil.putValue(bundle, key, value);
            result = mTvInput.setProp(key.getName(), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E> E getProp(Key<E> key) {
        // Keys are compared by reference, so only these exact Key instances take the cached paths.
        if (key == PROP_ID)
            return (E) Integer.valueOf(mId);
        else if (key == PROP_NAME)
            return (E) mName;
        else if (key == PROP_TYPE)
            return (E) mType;
        else if (key == PROP_SUPPORTED_AUDIO_STANDARD) {
            // An analog input gets a new list of four audio standards on each call, so the caller
            // may modify it; any other type gets null.
            if (mType == Type.ATV) {
                ArrayList<AudioStandard> standards = new ArrayList<AudioStandard>();
                standards.add(AudioStandard.BG);
                standards.add(AudioStandard.DK);
                standards.add(AudioStandard.I);
                standards.add(AudioStandard.M);
                return (E) standards;
            } else
                return null;
        }else if (key == PROP_SUPPORTED_VIDEO_STANDARD) {
            if (mType == Type.ATV) {
                ArrayList<VideoStandard> standards = new ArrayList<VideoStandard>();
                standards.add((VideoStandard.AUTO));
                standards.add(VideoStandard.PAL_BGHI);
                standards.add(VideoStandard.NTSC_M);
                standards.add(VideoStandard.SECAM);
                return (E) standards;
            } else
                return null;
        } else {
            E result = null;
            try {
                // Every key not handled above costs one remote call; a failure is printed and
                // returns null.
                Bundle b = mTvInput.getProp(key.getName());
                result = BundleUtil.getValue(b, key);
                Log.i(TAG, "getProp [key:"+key.getName()+";value:"+result+"]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    protected void update(TvProperties properties) {
        // properties must be a TvInputPolicy; its proxy is adopted and the id, name and type are
        // read again from it.
        TvInputPolicy input = (TvInputPolicy) properties;
        setProxy(input.getProxy());
    }

    @Override
    protected <E> void update(Key<E> key, Object value) {
        // Only signal status changes are forwarded to listeners; all other keys are ignored.
        if (key == PROP_SIGNAL_STATUS) {
            Log.i(TAG, "signal status change : " + ((SignalStatus) value).name());
            notifyChange(PROP_SIGNAL_STATUS, (SignalStatus) value, this);
        }
    }

    @Override
    protected <E> void notifyChange(Key<E> key, E value, Object source) {
        super.notifyChange(key, value, source);
    }

}
