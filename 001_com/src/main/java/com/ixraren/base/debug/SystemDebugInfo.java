/*
 * A property set whose only value is computed on each read: asking for PROP_CURRENT_MEMORY_USE
 * queries the process's total PSS in kilobytes, and every other key yields null.
 */
package com.ixraren.base.debug;

import android.os.Debug;
import android.os.Parcelable;

import com.ixraren.base.info.NetworkInfo;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

public class SystemDebugInfo extends PropertySet {

    public static final PropKey<Long> PROP_CURRENT_MEMORY_USE = new PropKey<Long>("memory usage");

    @Override
    public String toString() {
        // Reports the simple class name, SystemDebugInfo, rather than any property values.
        return this.getClass().getSimpleName();
    }

    @Override
    public <E> E getProp(PropKey<E> key) {
        Long result = null;
        if (key == PROP_CURRENT_MEMORY_USE) {
            Debug.MemoryInfo mi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(mi);

            result = (long) mi.getTotalPss();
        }
        @SuppressWarnings("unchecked")
        E r = (E) result;
        return r;
    }

    /**
     * The Parcelable creator is obtained from PropertySetCreator for this class.
     */
    public static final Parcelable.Creator<SystemDebugInfo> CREATOR = PropertySet.PropertySetCreator.get(SystemDebugInfo.class);
}
