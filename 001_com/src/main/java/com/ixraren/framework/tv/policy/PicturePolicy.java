/*
 * Adapts a remote IPicture binder to the Picture property interface. Each read, write or
 * value-list query is sent under the key's name, with values converted through BundleUtil.
 * Failures become false or null rather than exceptions.
 */
package com.ixraren.framework.tv.policy;

import android.os.Bundle;
import android.util.Log;

import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.Picture;
import com.ixraren.framework.tv.aidl.IPicture;
import com.ixraren.framework.util.BundleUtil;

import java.util.List;

public class PicturePolicy extends Picture {

    private static final String TAG = PicturePolicy.class.getSimpleName();

    private final IPicture mPicture;

    protected PicturePolicy(IPicture picture) {
        mPicture = picture;
    }

    @Override
    public <E> boolean setProp(MutableKey<E> key, E value) {
        boolean bRet = false;
        Bundle bundle = new Bundle();
        try {
            // An exception while building the bundle or during the remote call leaves the result
            // false.
            BundleUtil.putValue(bundle, key, value);
            bRet = mPicture.setProp(key.getName(), bundle);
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
            // Because E is erased, a decoded value of the wrong type does not fail at this cast,
            // only where the caller uses it as E.
            o = BundleUtil.getValue(mPicture.getProp(key.getName()), key);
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
            // is silent; otherwise BundleUtil converts the entries according to the key.
            List list = mPicture.getPropValues(key.getName());
            if (list != null) {
                return BundleUtil.convertListValues(list, key);
            }
        } catch (Exception e) {
        }
        return null;
    }

}
