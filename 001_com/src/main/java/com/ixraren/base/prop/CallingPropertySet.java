package com.ixraren.base.prop;

import android.os.Binder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The PropertySet class with pid and uid as contexts.
 *
 */
public class CallingPropertySet extends RespectivePropertySet {

	/**
	 * The normal interface for Calling PropertySet.
	 */
	public static interface I {
	}

    /**
     * One wrapper per wrapped set, keyed by the set; entries are never removed, and access is not
     * synchronized.
     */
    private static Map<PropertySet, CallingPropertySet> sSets = new HashMap<PropertySet, CallingPropertySet>();
    
    /**
	 * Wrap a normal PropertySet with the calling pid and uid.
	 * @param wrapee the PropertySet to be wrapped. can be null.
	 * @return the wrapped property set wrapee is not null, or null, if wrapee is null.
    */
    public static CallingPropertySet wrap(PropertySet wrapee) {
    	if (wrapee == null)
    		return null;
    	// Repeated calls with the same set return the same wrapper, so contexts cleared by
    	// clearPid reach every caller's view.
    	CallingPropertySet s = sSets.get(wrapee);
    	if (s == null) {
    		s = new CallingPropertySet(wrapee);
    		sSets.put(wrapee, s);
    	}
		return s;
    }
    
    /**
	 * Fetch back the PropertySet wrapped in a CallingPropertySet.
	 * @param wrapped the CallingPropertySet.
	 * @return the unwrapped property set, or wrapped itself if it is not a CallingPropertySet.
    */
    public static PropertySet unwrap(PropertySet wrapped) {
    	return (wrapped instanceof CallingPropertySet) ? RespectivePropertySet.unwrap(wrapped) : wrapped;
    }
    
    /**
     * Clear the properties of the given pid in all wrapped sets.
     */
    public static void clearPid(int pid) {
    	// Only the pid context is cleared; values stored under the "u" uid context stay.
    	Iterator<CallingPropertySet> iterator = sSets.values().iterator();
    	while (iterator.hasNext()) {
    		final CallingPropertySet next = iterator.next();
    		next.clearContext("p" + pid);
    	}
    }
    
    private CallingPropertySet(PropertySet wrapee) {
		super(wrapee);
	}
    
	@Override
	protected Object[] getContexts() {
		// Contexts come from the current Binder call, so the values depend on which process and
		// user are calling; outside a Binder call they are this process's own ids.
		return new Object[] {"p" + Binder.getCallingPid(), "u" + Binder.getCallingUid()};
	}
	
}
