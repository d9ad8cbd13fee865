/*
 * Serializes one object to a byte array with Java object streams and reads it back. Writing
 * reports failure by throwing, while reading logs the error and returns null, so a null from
 * getObjectFromBytes may mean either unreadable bytes or no bytes at all.
 */
package com.ixraren.protocols.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns serializable records into bytes and back, for storing them.
 */
public class Byte_File_Obj {

    /**
     * Throws IOException, such as NotSerializableException, when obj or anything it references is
     * not serializable. A null obj gives null rather than bytes.
     */
    public static byte[] getBytesFromObject(Object obj) throws IOException {
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        try {
            oos.writeObject(obj);
            // Flush before taking the buffer: the object stream buffers block data, so without the
            // flush the returned array could miss the tail of the record.
            oos.flush();
            return bos.toByteArray();
        } finally {
            oos.close();
        }
    }

    /** The object stored in the bytes, or null when they hold none. */
    public static Object getObjectFromBytes(byte[] objBytes) {
        if (objBytes == null || objBytes.length == 0) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(objBytes));
            // Any failure here, including corrupt bytes or a ClassNotFoundException for a class
            // the stream names, falls to the catch and yields null.
            return ois.readObject();
        } catch (Exception e) {
            LogUtils.e("Byte_File_Obj", "getObjectFromBytes error", e);
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
