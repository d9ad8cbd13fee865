/*
 * Adapts a remote ISound binder to the Sound interface, in the same way as PicturePolicy.
 * Properties are read and written under the key's name through BundleUtil bundles, and value lists
 * are converted per key. It also forwards setDBXTvMode to the binder. Failures return false, null
 * or zero instead of throwing.
 */
package com.ixraren.framework.tv.policy;

import android.os.Bundle;
import android.util.Log;

import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.Sound;
import com.ixraren.framework.tv.aidl.ISound;
import com.ixraren.framework.util.BundleUtil;

import java.util.List;

public class SoundPolicy extends Sound {

    private static final String TAG = SoundPolicy.class.getSimpleName();

    private final ISound mSound;

    protected SoundPolicy(ISound sound) {
        mSound = sound;
    }

    @Override
    public <E> boolean setProp(MutableKey<E> key, E value) {
        boolean bRet = false;
        Bundle bundle = new Bundle();
        try {
            // An exception while building the bundle or during the remote call yields false.
            BundleUtil.putValue(bundle, key, value);
            bRet = mSound.setProp(key.getName(), bundle);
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
            // Because E is erased, the unchecked cast below never fails here; a value of the wrong
            // type fails only where the caller uses it.
            o = BundleUtil.getValue(mSound.getProp(key.getName()), key);
            Log.i(TAG, "getProp [key:" + key.getName() + ";value:" + o + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (E)o;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <E> List getPropValues(Key<E> key) {
        try {
            // Returns null when the remote list is null or any exception occurs, since the catch
            // is silent; otherwise the entries are converted per key.
            List list = mSound.getPropValues(key.getName());
            if (list != null) {
                return BundleUtil.convertListValues(list, key);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public int setDBXTvMode(int mode, int curVolume, int armonicProportion) {
        // Zero is returned when the call fails, so callers cannot tell a failure from a remote
        // result of zero.
        int result = 0;
        try {
            result = mSound.setDBXTvMode(mode, curVolume, armonicProportion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
