/*
 * Lazily builds one instance per SingleTon object on the first get, using double-checked locking.
 * The volatile read skips the lock once the instance is set, and the second read under mLock stops
 * two threads from both creating it.
 */
package com.ixraren.framework.util;

/**
 * common logic used for single instance
 *
 */
public abstract class SingleTon<T> {

    private volatile T mInstance;

    private Object mLock = new Object();

    protected T create() {
        return create(null);
    }

    /**
     * create a instance
     *
     * @return the instance
     */
    protected T create(Object para) {
        // Subclasses override this; a null result leaves mInstance unset, so the next get calls
        // create again.
        return null;
    }

    /**
     * get the instance
     *
     * @return the instance
     */
    public final T get(final Object callerPara) {
        T result = mInstance;
        if (result == null) {
            synchronized (mLock) {
                result = mInstance;
                if (result == null) {
                    if (callerPara == null) {
                        mInstance = create();
                    } else {
                        mInstance = create(callerPara);
                    }
                    result = mInstance;
                }
            }
        }
        return result;
    }

    public final T get() {
        return get(null);
    }
}
