/*
 * Provides drop-in wrappers for each BitmapFactory decode overload, each marked with
 * @ReplaceCallSite naming android.graphics.BitmapFactory as its scope. Every wrapper checks ax.i()
 * first. When it returns false, the wrapper only delegates. When it returns true, the wrapper
 * builds an f record tagged f.a.BITMAP with the method name, decodes, then calls b() on the record
 * and appends it to the shared SNInstrumentation.mCodePerfList through syncList. The framework's
 * Bitmap, including a null result, is returned unchanged either way. Once the shared list holds
 * more than 100 entries, syncList sends empty message 10 through StatisticsService.a().s().
 */
package com.mivaro.statistics.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.f;

import java.io.FileDescriptor;
import java.io.InputStream;

@SuppressWarnings("unused")
public class BitmapFactoryInstrumentation {

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        Bitmap bitmap;
        // ax.i() is read on every call, so a change in its result applies from the next decode;
        // the false branch adds no record and takes no lock.
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        } else {
            // The record is created before the decode and finished after it. If the decode throws,
            // finishPerf is never reached and nothing is added to the list.
            final f perf = createPerf("decodeByteArray");
            bitmap = BitmapFactory.decodeByteArray(data, offset, length);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options options) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeByteArray(data, offset, length,
                    options);
        } else {
            // Both decodeByteArray overloads use the same method name, so their records do not
            // show whether Options were passed.
            final f perf = createPerf("decodeByteArray");
            bitmap = BitmapFactory.decodeByteArray(data, offset, length,
                    options);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFile(String pathName) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeFile(pathName);
        } else {
            final f perf = createPerf("decodeFile");
            bitmap = BitmapFactory.decodeFile(pathName);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } else {
            // As with decodeByteArray, the two decodeFile overloads share one name in their
            // records.
            final f perf = createPerf("decodeFile");
            bitmap = BitmapFactory.decodeFile(pathName, options);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeFileDescriptor(fd);
        } else {
            final f perf = createPerf("decodeFileDescriptor");
            bitmap = BitmapFactory.decodeFileDescriptor(fd);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeFileDescriptor(fd, outPadding,
                    opts);
        } else {
            // The outPadding and opts arguments are passed through untouched; only the method name
            // reaches the record.
            final f perf = createPerf("decodeFileDescriptor");
            bitmap = BitmapFactory.decodeFileDescriptor(fd, outPadding,
                    opts);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResource(Resources res, int id) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeResource(res, id);
        } else {
            final f perf = createPerf("decodeResource");
            bitmap = BitmapFactory.decodeResource(res, id);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeResource(res, id, opts);
        } else {
            final f perf = createPerf("decodeResource");
            bitmap = BitmapFactory.decodeResource(res, id, opts);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is, Rect pad, BitmapFactory.Options opts) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
        } else {
            // decodeResourceStream is recorded under its own name, separate from decodeResource.
            final f perf = createPerf("decodeResourceStream");
            bitmap = BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeStream(InputStream is) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeStream(is);
        } else {
            final f perf = createPerf("decodeStream");
            bitmap = BitmapFactory.decodeStream(is);
            finishPerf(perf);
        }
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap bitmap;
        if (!ax.i()) {
            bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
        } else {
            final f perf = createPerf("decodeStream");
            bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
            finishPerf(perf);
        }
        return bitmap;
    }

    /**
     * Every record from this class gets category f.a.BITMAP and label "BitmapFactory"; only the
     * method name varies.
     */
    private static f createPerf(String methodName) {
        return new f(f.a.BITMAP, "BitmapFactory", methodName);
    }

    /**
     * b() runs before syncList publishes the record. Reversing the order would put the record on
     * the shared list before b() had run.
     */
    private static void finishPerf(f perf) {
        perf.b();
        syncList(perf);
    }

    /**
     * The class lock serializes only callers of this method. The inner lock on mCodePerfList is
     * what coordinates with any other code that locks that list.
     */
    synchronized public static void syncList(f mCodePerf) {
        // A null record is ignored, and no message is sent.
        if (mCodePerf != null) {
            int refSize;
            synchronized (SNInstrumentation.mCodePerfList) {
                // The size is read and the add is done under one lock so that refSize counts this
                // add. For example, with 100 entries before the call, refSize becomes 101 and the
                // send below fires.
                refSize = SNInstrumentation.mCodePerfList.size();
                SNInstrumentation.mCodePerfList.add(mCodePerf);
                ++refSize;
            }
            n.c("bitmapfactory...syncList: " + mCodePerf);
            // The check runs outside the lock and on every add past 100, so each record added
            // while the list stays above 100 sends another message 10.
            if (refSize > 100) {
                StatisticsService.a().s().sendEmptyMessage(10);
            }
        }
    }

}
