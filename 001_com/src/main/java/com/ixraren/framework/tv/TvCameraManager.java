/*
 * Base for the screenshot service. Subclasses implement the capture calls and hand each finished
 * Bitmap to notifyPictureCallback, which passes it to every registered callback. getInstance
 * fetches the instance from PptvContext under the "pptv.tv_camera" name. The callback list is
 * guarded by its own lock.
 */
package com.ixraren.framework.tv;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixraren.framework.PptvContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Screenshots of the TV picture, taken by the TV service.
 */
public abstract class TvCameraManager {

    /** Told of each picture taken with takePicture. */
    public interface PictureCallback {
        void onPictureTaken(Bitmap picture);
    }

    private final List<PictureCallback> mCallbacks = new ArrayList<PictureCallback>();

    public static TvCameraManager getInstance(Context ctx) {
        return (TvCameraManager) PptvContext.getInstance(ctx).getSystemService("pptv.tv_camera");
    }

    public void registerPictureCallback(PictureCallback callback) {
        synchronized (mCallbacks) {
            // There is no duplicate check: a callback registered twice is called twice for each
            // picture, and each unregister call removes one registration.
            mCallbacks.add(callback);
        }
    }

    public void unregisterPictureCallback(PictureCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    protected void notifyPictureCallback(Bitmap picture) {
        List<PictureCallback> callbacks;
        synchronized (mCallbacks) {
            // Copied under the lock, so a callback may unregister itself or others while the
            // pictures are being delivered.
            callbacks = new ArrayList<PictureCallback>(mCallbacks);
        }
        for (PictureCallback callback : callbacks) {
            callback.onPictureTaken(picture);
        }
    }

    /** Takes a picture; it arrives through the picture callbacks. */
    public abstract void takePicture();

    /** Takes a picture and returns it, or null. */
    public abstract Bitmap takePictureSync();

    /** The process taking a picture now, or -1. */
    public abstract int getCurrentTakingPid();
}
