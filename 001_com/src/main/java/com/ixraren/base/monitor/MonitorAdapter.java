/*
 * Shows every property set registered under the Monitor class as one flat list: a title row for
 * each set, followed by one row per key with its current value and a curve of recent samples. A
 * runnable on the main looper reposts itself every 5 seconds and calls initData, which samples
 * every key and rebuilds the row offsets. stop removes that runnable. getItem and getView map a
 * flat position to its set through find, which caches the last set it matched.
 */
package com.ixraren.base.monitor;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.base.R;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.Property;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.thread.WorkThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorAdapter extends BaseAdapter {
    /**
     * Keyed by PropertySet instance, so a set's sample history carries over from one refresh to
     * the next.
     */
    private Map<PropertySet, PropsetData> mPropsetMap = new HashMap<PropertySet, PropsetData>();
    private List<PropsetData> mPropsets = new ArrayList<PropsetData>();
    /**
     * Total rows: for each set, one title row plus one row per key.
     */
    private int mCount;
    private PropsetData mCurrentPropsetData;

    public MonitorAdapter() {
        mHandler.post(mRunnable);
    }

    public void stop() {
        mHandler.removeCallbacks(mRunnable);
    }

    Handler mHandler = new Handler(Looper.getMainLooper());
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Rescheduling comes before initData, so an exception from initData, swallowed
                // below, does not end the polling.
                mHandler.postDelayed(this, 5000);
                initData();
            } catch (Exception e) {

            }
        }
    };

    public void initData() {
        PropertyManager.PropContext context = PropertyManager.getInstance().getContext(Monitor.class);
        List<PropsetData> propsets = new ArrayList<PropsetData>();
        mCount = 0;
        for (Map.Entry<String, PropertySet> entry : context.getProps().entrySet()) {
            PropsetData data = mPropsetMap.get(entry.getValue());
            if (data == null) {
                data = new PropsetData();
                data.mName = entry.getKey();
                data.mSet = entry.getValue();
                // One history list per key, sized from allKeys when the set is first seen; later
                // samples index keys with getkeyAt(i).
                data.mLogs = new ArrayList[data.mSet.allKeys().size()];
                for (int i = 0; i < data.mLogs.length; i++) {
                    data.mLogs[i] = new ArrayList<Float>();
                }
                mPropsetMap.put(entry.getValue(), data);
            }
            propsets.add(data);
            // Offsets accumulate in map order, e.g. sets with 3 and 2 keys get first indexes 0 and
            // 4, key rows 1–3 and 5–6, and mCount 7.
            data.mFirstIndex = mCount;
            for (int i = 0; i < data.mLogs.length; i++) {
                // Each history holds at most 1024 samples; the oldest is dropped before a new one
                // is added.
                if (data.mLogs[i].size() == 1024)
                    data.mLogs[i].remove(0);
                data.mLogs[i].add(toFloat(data.mSet.getProp(data.mSet.myClass().getkeyAt(i))));
            }
            mCount += data.mLogs.length + 1;
        }
        mPropsets = propsets;
        // Offsets may have moved, so the cached set from find is cleared.
        mCurrentPropsetData = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int i) {
        find(i);
        // The title position returns the PropsetData itself; any other position returns that key's
        // float history at offset i - first - 1.
        return i == mCurrentPropsetData.mFirstIndex ? mCurrentPropsetData
                : mCurrentPropsetData.mLogs[i - mCurrentPropsetData.mFirstIndex - 1];
    }

    private void find(int i) {
        // The cached set is reused when i falls within its title plus key rows; otherwise every
        // set is scanned for the range containing i.
        if (mCurrentPropsetData == null || i < mCurrentPropsetData.mFirstIndex
                || i > mCurrentPropsetData.mFirstIndex + mCurrentPropsetData.mLogs.length)
            for (PropsetData data : mPropsets)
                if (i >= data.mFirstIndex && i <= data.mFirstIndex + data.mLogs.length) {
                    mCurrentPropsetData = data;
                    return;
                }
    }

    /**
     * Enums map to their ordinal and Integer, Long, Float and Double convert directly; null or any
     * other type yields 0.
     */
    private <E> float toFloat(E value) {
        float v = 0;
        if (value != null) {
            if (value.getClass().isEnum())
                v = ((Enum<?>) value).ordinal();
            else if (value instanceof Integer)
                v = (Integer) value;
            else if (value instanceof Long)
                v = (Long) value;
            else if (value instanceof Float)
                v = (Float) value;
            else if (value instanceof Double)
                v = ((Double) value).floatValue();
        }
        return v;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        find(i);
        if (i == mCurrentPropsetData.mFirstIndex) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.monitor_list_item_title, null);
            ((TextView) view.findViewById(R.id.monitor_list_item_title))
                    .setText(mCurrentPropsetData.mName);
        } else {
            int index = i - mCurrentPropsetData.mFirstIndex - 1;
            PropKey k = mCurrentPropsetData.mSet.myClass().getkeyAt(index);
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.monitor_list_item,
                    null);
            TextView t1 = (TextView) view.findViewById(R.id.monitor_list_item_text);
            TextView t2 = (TextView) view.findViewById(R.id.monitor_list_item_value);
            t1.setText(k.getTitle());
            t2.setText(Property.valueToString(mCurrentPropsetData.mSet, k,
                            mCurrentPropsetData.mSet.getProp(k)));
            // The curve view is optional in the item layout; when present it gets the live history
            // list that initData keeps appending to.
            CurveView mCurve = (CurveView) view.findViewById(R.id.v_curve);
            if (mCurve != null) {
                mCurve.DrawData(mCurrentPropsetData.mLogs[index]);
            }
        }
        return view;
    }

    private static class PropsetData {
        PropertySet mSet;
        String mName;
        ArrayList<Float>[] mLogs;
        int mFirstIndex;
    }
}
