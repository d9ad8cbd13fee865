/*
 * Wraps an IRfInfo so that an RF entry can be read as an RfInfo. Values come from the wrapped
 * object, writes are refused, and the wrapped object can be swapped through setProxy.
 */
package com.ixraren.framework.tv.policy;

import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.RfInfo;
import com.ixraren.framework.tv.aidl.IRfInfo;

public class RfInfoPolicy extends RfInfo implements RemoteProxy<IRfInfo> {
    private IRfInfo mRfInfo;

    /**
     * Leaves the wrapped object null until setProxy is called, which getProp and toString need
     * first.
     */
    public RfInfoPolicy() {
    }

    public RfInfoPolicy(IRfInfo RfInfo) {
        mRfInfo = RfInfo;
    }

    @Override
    public <E> boolean setProp(MutableKey<E> key, E value) {
        return false;
    }

    @Override
    public <E> E getProp(Key<E> key) {
        return mRfInfo.getProp(key);
    }

    @Override
    public void setProxy(IRfInfo RfInfo) {
        mRfInfo = RfInfo;
    }

    @Override
    public IRfInfo getProxy() {
        return mRfInfo;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[RfInfo PROP_PHYNUM=");
        builder.append(getProp(PROP_PHYNUM));
        builder.append(";PROP_FREQUENCY");
        builder.append(getProp(PROP_FREQUENCY));
        builder.append(";PROP_NAME");
        builder.append(getProp(PROP_NAME));
        builder.append("]");
        return builder.toString();
    }
}
