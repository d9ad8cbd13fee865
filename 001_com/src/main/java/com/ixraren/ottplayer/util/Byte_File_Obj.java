/*
 * Converts between byte arrays, files and Java-serialized objects through static helpers that
 * share no state. File reads copy a FileInputStream into a ByteArrayOutputStream, and file writes
 * push the whole array through a buffered stream. Objects go through ObjectOutputStream into
 * memory and back through ObjectInputStream, so a Parcelable passed in must also be Serializable
 * for writeObject to accept it.
 */
package com.ixraren.ottplayer.util;

import android.os.Parcelable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Byte_File_Obj {

    /*byte[]和File转化*/
    public static byte[] getBytesFromFile(File f){
        // A null file gives null, the same value as a read failure.
        if(f==null){
            return null;
        }
           try {
               FileInputStream stream = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            // Copies up to 1000 bytes per read until read returns -1; an empty file yields a
            // zero-length array, not null.
            while ((n = stream.read(b)) != -1)
                out.write(b, 0, n);
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        }
         // Reached only when an IOException, such as a missing or unreadable file, was caught.
         return null;
      }


    /*File和byte[]转化*/
    /**
     * 根据byte数组，生成文件
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            // ret is set before the stream opens, so a failed open or write still returns this
            // File and the error is only printed.
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return ret;
    }




   /*Object和byte[]转化*/
    public static Object getObjectFromBytes(byte[] objBytes) {
        // Null or zero-length input returns null without creating any stream.
        if (objBytes == null || objBytes.length == 0) {
            return null;
        }
        ByteArrayInputStream bi = null;
        ObjectInputStream oi = null;
        try {
            bi = new ByteArrayInputStream(objBytes);
            oi = new ObjectInputStream(bi);
            // Bad data or an unknown class throws here; the exception is printed and the method
            // falls through to return null.
            Object obj=oi.readObject();
            bi.close();
            oi.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oi != null) {
                try {
                    oi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Unlike the other helpers, this one passes IOException to the caller, including the exception
     * writeObject raises for a non-serializable object.
     */
    public static byte[] getBytesFromObject( Parcelable obj) throws IOException {
        byte[] bytes;
        if(obj==null){
            return null;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        bytes=bo.toByteArray();
        bo.close();
        oo.close();
        return bytes;
    }




}
