/*
 * Client-side camera facade that forwards picture requests to the remote ITvCameraManager held in
 * one field. That proxy must be attached through setProxy before any request can reach the
 * service; until then each call logs an error and returns a neutral value. Remote failures are
 * caught and printed here rather than rethrown, so callers see null or -1 instead of an exception.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.framework.tv.TvCameraManager;
import com.ixraren.framework.tv.aidl.ITvCameraManager;
import com.ixraren.framework.util.SingleTon;

/**
 * TvCamera Client
 *
 */

public class TvCameraManagerImplPolicy extends TvCameraManager implements
        RemoteProxy<ITvCameraManager> {

    /**
     * The create override builds the instance from the key it is given, and getInstance always
     * passes the application context as that key, so every caller supplies the same key whichever
     * Context it holds.
     */
    private static final SingleTon<TvCameraManagerImplPolicy> gDefault = new SingleTon<TvCameraManagerImplPolicy>() {
        @Override
        protected TvCameraManagerImplPolicy create(Object key) {
            return new TvCameraManagerImplPolicy((Context) key);
        }
    };

    public static TvCameraManagerImplPolicy getInstance(Context context) {
        return gDefault.get(context.getApplicationContext());
    }

    private ITvCameraManager mTvCameraManager;

    private TvCameraManagerImplPolicy(Context context) {
    }

    @Override
    public void setProxy(ITvCameraManager instance) {
        mTvCameraManager = instance;
    }

    @Override
    public ITvCameraManager getProxy() {
        return mTvCameraManager;
    }

    @Override
    protected void notifyPictureCallback(Bitmap picture) {
        super.notifyPictureCallback(picture);
    }

    @Override
    public void takePicture() {
        Log.i("Test", "takepicture client");
        // Fire-and-forget: nothing is returned, so apart from the log the caller cannot tell that
        // the request was skipped because no proxy is set.
        if(mTvCameraManager == null){
            Log.e("lkramer", "takepicture error as remote service is null");
            return;
        }
        try {
            mTvCameraManager.takePicture();
            Log.i("lkramer", "client takePicture");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap takePictureSync() {
        // Stays null when the proxy is unset or the remote call throws, so a null result is the
        // only failure signal.
        Bitmap bitmap = null;
        Log.i("Test", "takePictureSync client");
        if(mTvCameraManager == null){
            Log.e("lkramer", "takePictureSync error as remote service is null");
            return bitmap;
        }
        try {
            bitmap = mTvCameraManager.takePictureSync();
            Log.i("lkramer", "client takePictureSync");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    @Override
    public int getCurrentTakingPid() {
        // -1 is returned when the proxy is unset or the call throws; otherwise the service's value
        // is passed through unchanged.
        int pid = -1;
        if(mTvCameraManager == null){
            Log.e("lkramer", "getCurrentTakingPid error as remote service is null");
            return pid;
        }
        try {
            pid = mTvCameraManager.getCurrentTakingPid();
            Log.i("lkramer", "client getCurrentTakingPid pid="+pid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return pid;
    }
}
