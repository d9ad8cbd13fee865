package com.ixraren.framework.tv;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The subclass of TvProperties defines a variety of property keys.
 * You may not know the specific type of subclass, but you can always
 * get the names of its public fields with getProperties().
 * 
 * example:<pre>TvProperties t; 
 * Object[] names = null;
 * if(t != null) {
 * 	names = t.getProperties();
 *  if(names != null) {
 *  	for(Object name : names) {
 *  		System.out.println("name:" + name);
 *  	}
 *  }
 * }
 * 
 * </pre>
 */
public abstract class TvProperties {
	/**
	 * Log tag shared by every subclass; notifyChange logs each dispatch with the key name and
	 * listener count.
	 */
	private static final String TAG = "TvProperties";
	private final Object mLock = new Object();
	/**
	 * Guarded by mLock; notifyChange iterates a copy taken under the lock, so a register or
	 * unregister during dispatch takes effect from the next change.
	 */
	private List<ChangeListener> mChangeListenerList = new ArrayList<ChangeListener>();	

    /**
     * Hook for subclasses to refresh their property values; does nothing by default.
     */
    protected void update(TvProperties properties) {};
    
    /**
     * Per-key refresh hook; the default ignores the value, so a subclass must override it to keep
     * state.
     */
    protected <E> void update(Key<E> key, Object value) {};
    
    /**
     * Default returns null, meaning no list of allowed values is known for the key.
     */
    public <E> List getPropValues(Key<E> key) {return null;}
    
	/**
	 * Get the property value assigned to the specified property key.
     * example:<pre>TvProperties t; 
     * String propName  = "PROP_CURRENT_TIME";
     * Key key = TvSystem.getKey(propName);
     * if(key != null) {
     *     Object obj = t.getProp(key);
     *     if(obj instanceof Long) System.out.println("time:" + obj);
     * }
     *     
     * </pre>
	 * @param key This key should be exist in current object.
	 * @return
	 */
	public abstract <E> E getProp(Key<E> key);
	
	/**
	 * A stored null and an absent key both yield defaultValue, so a null value can never be read
	 * back through this overload.
	 */
	public <E> E getProp(Key<E> key, E defaultValue) {
        E ret = getProp(key);
        return ret != null ? ret : defaultValue;
	}
	
	 /**
     * Set the property value to the specified property key.
     *
     * @param key   The key of the property should assigned to.
     * @param value The value of the property should be assigned to
     */
    public abstract <E> boolean setProp(MutableKey<E> key, E value);
    
	public void registerChangeListener(ChangeListener changeListener) {
        if (changeListener == null) {
            throw new IllegalArgumentException("changeListener cannot be null");
        }

        synchronized (mLock) {
        	// indexOf uses equals, so a listener that equals one already registered is not added
        	// twice and receives each change once.
        	int index = mChangeListenerList.indexOf(changeListener);
        	if(index < 0) {
        		mChangeListenerList.add(changeListener);
        	}
        }
    }
        
    public void unregisterChangeListener(ChangeListener changeListener) {
        if (changeListener == null) {
            throw new IllegalArgumentException("changeListener must not be null");
        }
        synchronized (mLock) {
        	mChangeListenerList.remove(changeListener);
        }
    }
    
	/**
	 * 
	 * @param key
	 * @param extra: additional info about this notify, passed only to ObjectChangeListener
	 */
    protected  <E> void notifyChange(Key<E> key, E value, Object extra) {
        // Only the key is checked; value and extra may be null and are passed through unchanged.
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }
        List<ChangeListener> listeners;
        synchronized (mLock) {
            listeners = new ArrayList<ChangeListener>(mChangeListenerList);
        }
        Log.i(TAG, "notifyChange key:" + key.getName() + " listeners size:" + listeners.size());
        for(ChangeListener changeListener : listeners){
        	// ObjectChangeListener gets the three-argument callback and never the two-argument
        	// one, so extra reaches only those listeners.
        	if(changeListener instanceof ObjectChangeListener) {
        		((ObjectChangeListener)changeListener).onPropChange(key, value,extra);
        	}
        	else {
        		changeListener.onPropChange(key, value);
        	}           
        }
    }

    /**
     * Get the names of all public fields of the actual class.
     * 
     * @return The field names, or null if there are none
     */
    public Object[] getProperties() {
    	Object[] ret = null;
    	// getFields returns public fields including inherited and static ones, so the key
    	// constants declared on TvSystem are listed too.
    	Field[] fs = this.getClass().getFields();
    	// No public fields gives null, not an empty array, so callers must null-check.
    	if(fs != null && fs.length != 0) {
    		List<Object> l = new ArrayList<Object>();
    		for (Field f : fs) {
    			l.add(f.getName());
    		}
    		ret= l.toArray();
    	}
		return ret;
    }
    
    public static interface ChangeListener {
        public <E> void onPropChange(Key<E> key, E value);
    }

    /**
     * Empty two-argument override lets subclasses implement only the variant that carries extra.
     */
    public static abstract class ObjectChangeListener implements ChangeListener {
        @Override
        public  <E> void onPropChange(Key<E> key, E value){}
        public abstract <E> void onPropChange(Key<E> key, E value,Object extra);
    }
     
}
