/*
 * Interface for handlers of property-change Bundles, plus a reflective factory that makes a
 * handler from a class name. The factory rejects a class that doesn't implement PropNotify before
 * it constructs anything. It prefers a constructor that takes a Context and falls back to one with
 * no arguments.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * Takes a property change the TV service sends as a Bundle.
 */
public interface PropNotify {
    void notifyChange(Bundle bundle);

    /**
     * Makes the handler named by the notification's class name: a PropNotify class built with a
     * Context, or with no arguments.
     */
    class PropNotifyFactory {
        public static PropNotify createPropNotify(Context context, String className) {
            try {
                Class<?> cls = Class.forName(className);
                if (!PropNotify.class.isAssignableFrom(cls)) {
                    return null;
                }
                try {
                    // setAccessible lets private constructors be used as well.
                    Constructor<?> c = cls.getDeclaredConstructor(Context.class);
                    c.setAccessible(true);
                    return (PropNotify) c.newInstance(context);
                } catch (NoSuchMethodException e) {
                    Constructor<?> c = cls.getDeclaredConstructor();
                    c.setAccessible(true);
                    return (PropNotify) c.newInstance();
                }
            } catch (Exception e) {
                Log.w("PropNotify", "createPropNotify " + className, e);
                return null;
            }
        }
    }
}
