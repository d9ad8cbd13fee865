/*
 * Lets an exception survive being reduced to an IllegalArgumentException and its message:
 * getMessage encodes the wrapped exception as Base64 of its Java serialization behind
 * "RemoteException|" for unchecked or "RemoteException:" for checked originals. unwrap and the
 * rethrow overloads detect either prefix, rebuild the original and throw it, with @SneakyThrows
 * letting checked types escape undeclared. Before encoding, a class outside the known package
 * prefixes is replaced by its nearest listed superclass.
 */
package com.ixraren.base.util.parcel;

import android.util.Base64;

import com.ixraren.base.debug.Log;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class RemoteException extends IllegalArgumentException {
    private static final String TAG = "RemoteException";
    private static final long serialVersionUID = 5499663350724453287L;
    /**
     * Classes under these prefixes are serialized as they are; "java." matches java.lang.Object,
     * so the superclass walk in toText always ends.
     */
    private static List<String> sKnownPackagePrefix = new ArrayList<String>();

    static {
        sKnownPackagePrefix.add("java.");
        sKnownPackagePrefix.add("com.ixraren.base.");
        sKnownPackagePrefix.add("org.apache.http.");
    }

    public static void addKnownPackagePrefix(String prefix) {
        sKnownPackagePrefix.add(prefix);
    }

    public static RemoteException wrap(Exception e) {
        // An existing RemoteException is returned unchanged, so wrapping twice does not nest.
        return (e instanceof RemoteException) ? (RemoteException) e : new RemoteException(e);
    }

    public static Exception unwrap(Exception e) {
        if (e instanceof RemoteException) {
            e = ((RemoteException) e).mOrigException;
        } else if ((e instanceof IllegalArgumentException) && e.getMessage() != null
                && e.getMessage().startsWith("RemoteException")) {
            // Both prefixes are 16 characters long, so this substring works for either, e.g.
            // "RemoteException|abc" gives "abc".
            e = fromText(e.getMessage().substring("RemoteException:".length()));
        }
        return e;
    }

    public static void rethrow(Exception e) throws Exception {
        throw unwrap(e);
    }

    public static void rethrow(final RuntimeException e) {
        // Only the "|" form is decoded here because this overload cannot throw a checked
        // exception; a ":" message or an unrelated RuntimeException is thrown unchanged.
        throw (e instanceof RemoteException && ((RemoteException) e).mOrigException instanceof RuntimeException)
                ? (RuntimeException) ((RemoteException) e).mOrigException
                : ((e instanceof IllegalArgumentException) && e.getMessage() != null
                        && e.getMessage().startsWith("RemoteException|"))
                        ? (RuntimeException) fromText(e.getMessage().substring("RemoteException|".length())) : e;
    }

    /**
     * When the unwrapped exception is not already of the requested type, a new one is built: first
     * through a Throwable constructor with e as cause, then a String constructor with e's message,
     * then the no-argument one.
     */
    @SneakyThrows
    public static <E extends Exception> void rethrow(Exception e, Class<E> exceptionClass) {
        e = unwrap(e);
        if (exceptionClass.isInstance(e)) {
            throw (E) e;
        }

        ClassWrapper cw = new ClassWrapper(exceptionClass);
        if (cw.hasConstructor(Throwable.class)) {
            throw (E) cw.newInstance(ObjectWrapper.wrap(Throwable.class, e));
        }
        if (cw.hasConstructor(String.class)) {
            throw (E) cw.newInstance(e.getMessage());
        }
        throw (E) cw.newInstance();
    }

    /**
     * Classes are checked from last to first, each overload peeling one off, so only
     * exceptionClass1 is ever used to build a replacement; the (E1) cast is unchecked and does not
     * change what is thrown.
     */
    @SneakyThrows
    public static <E1 extends Exception, E2 extends Exception> void rethrow(Exception e, Class<E1> exceptionClass1, Class<E2> exceptionClass2) {
        e = unwrap(e);
        if (exceptionClass2.isInstance(e)) {
            throw (E1) e;
        }
        rethrow(e, exceptionClass1);
    }

    @SneakyThrows
    public static <E1 extends Exception, E2 extends Exception, E3 extends Exception> void rethrow(Exception e, Class<E1> exceptionClass1, Class<E2> exceptionClass2,
            Class<E3> exceptionClass3) {
        e = unwrap(e);
        if (exceptionClass3.isInstance(e)) {
            throw (E1) e;
        }
        rethrow(e, exceptionClass1, exceptionClass2);
    }

    @SneakyThrows
    public static <E1 extends Exception, E2 extends Exception, E3 extends Exception, E4 extends Exception> void rethrow(Exception e, Class<E1> exceptionClass1, Class<E2> exceptionClass2,
            Class<E3> exceptionClass3, Class<E4> exceptionClass4) {
        e = unwrap(e);
        if (exceptionClass4.isInstance(e)) {
            throw (E1) e;
        }
        rethrow(e, exceptionClass1, exceptionClass2, exceptionClass3);
    }

    private static String toText(Exception e) {
        Class<?> clazz = e.getClass();
        String clazzName = clazz.getName();
        // 沿父类向上查找，直到遇到已知包中的类
        boolean known = false;
        // For example, an exception class outside the prefixes that extends java.io.IOException
        // stops at IOException and is rebuilt as one.
        while (!known) {
            for (String prefix : sKnownPackagePrefix) {
                if (clazzName.startsWith(prefix)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                clazz = clazz.getSuperclass();
                clazzName = clazz.getName();
            }
        }
        if (clazz != e.getClass()) {
            ClassWrapper cw = ClassWrapper.wrap(clazz);
            ObjectWrapper ow_msg = ObjectWrapper.wrap(String.class, e.getMessage());
            ObjectWrapper ow_cause = ObjectWrapper.wrap(clazz, e);
            // A (message, cause) constructor is tried first, then (message) alone; if both give
            // null the text is null.
            e = (Exception) cw.newInstance(ow_msg, ow_cause);
            if (e == null) {
                e = (Exception) cw.newInstance(ow_msg);
            }
            if (e == null) {
                return null;
            }
        }

        // 用对象序列化来表现异常
        String text;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutput out = new ObjectOutputStream(byteOut);
            out.writeObject(e);
            // Base64.DEFAULT can insert line breaks, which the DEFAULT decode in fromText accepts.
            byte[] data = android.util.Base64.encode(byteOut.toByteArray(), android.util.Base64.DEFAULT);
            text = new String(data, "utf8");
        } catch (IOException e1) {
            Log.w(TAG, "toText", e1);
            text = null;
        }
        return text;
    }

    private static Exception fromText(String text) {
        Exception e;
        try {
            byte[] data = android.util.Base64.decode(text.getBytes("utf8"), android.util.Base64.DEFAULT);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            ObjectInput in = new ObjectInputStream(byteIn);
            // Any failure, including a class the reader cannot load, is logged and yields null.
            e = (Exception) in.readObject();
        } catch (Throwable t) {
            Log.w(TAG, "fromText", t);
            e = null;
        }
        return e;
    }

    Exception mOrigException;

    private RemoteException(Exception e) {
        super("RemoteException:" + e.getMessage());
        mOrigException = e;
    }

    @Override
    public String getMessage() {
        // Recomputed on every call; the prefix records whether the original is a RuntimeException,
        // which rethrow(RuntimeException) relies on.
        return (mOrigException instanceof RuntimeException) ? "RemoteException|" + toText(mOrigException) : "RemoteException:" + toText(mOrigException);
    }
}
