/*
 * Each factory instance fetches, or builds and caches, a reflective record of its runtime class.
 * Building a record scans the class's static KEY_ fields. It names each key by the text after the
 * prefix and records its generic type argument. It also links to the superclass's record,
 * recursively up to BinderFactory. A static initializer seeds BinderFactory's own entry and
 * registers a "binder" console module that dumps the cache.
 */
package com.ixraren.base.view;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.Factory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class BinderFactory<I extends IBinderFactory<I>>
extends Factory<I>
implements IBinderFactory<I> {

    public static final String TAG = "BinderFactory";

    public BinderFactoryClass myBinderClass() { return mClass; }
    @SuppressWarnings("unchecked")
    private BinderFactoryClass mClass = BinderFactoryClass.get((Class<? extends BinderFactory<?>>) getClass());

    /**
     * Cache keyed by factory class, filled lazily by get and dumped by the console module.
     */
    private static Map<Class<?>, BinderFactoryClass> sClassMap = new HashMap<Class<?>, BinderFactoryClass>();
    
    private static class BinderFactoryClass {

        private Class<? extends BinderFactory<?>> mClass;
        private BinderFactoryClass mParent;
        private List<BinderKey<?>> mKeyList;
        private Map<String, BinderKey<?>> mNameKeyMap;

        @SuppressWarnings("unchecked")
        private BinderFactoryClass(Class<? extends BinderFactory<?>> cls) {
            Log.d(TAG, "<init> " + cls.getName());
            mClass = cls;
            // Recursing through get builds each ancestor's record first. The recursion stops at
            // BinderFactory because the static block seeds that entry.
            mParent = BinderFactoryClass.get((Class<? extends BinderFactory<?>>) (Class<?>) mClass.getSuperclass());
            mKeyList = new ArrayList<BinderKey<?>>();
            mNameKeyMap = new TreeMap<String, BinderKey<?>>();
            // static "KEY_xxx" fields are registered under the name after the "KEY_" prefix
            for (Field f : mClass.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m)) continue;
                if (!f.getName().startsWith("KEY_")) continue;
                // The field's declared type must be parameterized, so BinderKey<String> KEY_TITLE
                // gives type String and name TITLE.
                Type ft = ((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];
                String fn = f.getName().substring(4);
                BinderKey<?> b = null;
                try {
                    // If the read fails or the field is null, the field is skipped, and a failure
                    // is only logged.
                    b = (BinderKey<?>)f.get(null);
                } catch (Exception e) {
                    Log.d(TAG, "<init> " + cls.getName(), e);
                }
                if (b != null) {
                    b.setName(fn);
                    b.setType(ft);
                    mKeyList.add(b);
                    mNameKeyMap.put(fn, b);
                }
            }
        }

        private BinderFactoryClass() {
        }

        static BinderFactoryClass get(Class<? extends BinderFactory<?>> cls) {
            BinderFactoryClass c = sClassMap.get(cls);
            if (c == null) {
                c = new BinderFactoryClass(cls);
                sClassMap.put(cls, c);
            }
            return c;
        }
    }

    static {
        // The no-arg constructor seeds this entry without scanning BinderFactory's fields.
        sClassMap.put(BinderFactory.class, new BinderFactoryClass());
        Console.getInstance().registerModule("binder", new Dumpable() {
            @Override
            public void dump(Dumpper d) {
                BinderFactory.sdump(d);
            }
        });
    }

    private static void sdump(Dumpper d) {
        d.dump(sClassMap);
    }
}
