/*
 * Runs as a bound service whose binder bundles the player manager with a stub for the platform's
 * wallpaper-service attach calls. Each attach creates an engine stub that posts its work as
 * messages to a handler on the main looper. Only the attach message acts: it reports the engine to
 * the connection on the default display and shows a dialog on the given window token. Other engine
 * calls are logged, ignored, or queue a message that ends as a no-op.
 */
package com.ixraren.wallpaperplayer;

import android.app.Service;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceControl;

import com.ixraren.base.debug.Log;

import java.util.List;

public class WallpaperPlayerService extends WallpaperService {
    private final String TAG = "WallpaperPlayerService";
    private MultipleService mService;
    
    private WallpaperDialog mDialog = null;

    /**
     * All three attach overloads lead to a new engine wrapper; the padding, display id, which and
     * info arguments are not passed on.
     */
    class IWallpaperServiceWrapper extends IWallpaperService.Stub {
        private final Service mTarget;

        public IWallpaperServiceWrapper(Service target) {
            mTarget = target;
        }

        public void attach(IWallpaperConnection conn, IBinder windowToken, int windowType,
                boolean isPreview, int reqWidth, int reqHeight) {
        	
        	Log.d(TAG, "attach");
        	
            // The new engine is not stored here; its constructor queues the attach message that
            // does the work.
            new IWallpaperEngineWrapper(this.mTarget, conn, windowToken, windowType, isPreview,
                    reqWidth, reqHeight);
        }
        
        public void attach(IWallpaperConnection conn, IBinder windowToken, int windowType,
                boolean isPreview, int reqWidth, int reqHeight, Rect padding) {
        	
        	Log.d(TAG, "attach");
        	
            new IWallpaperEngineWrapper(this.mTarget, conn, windowToken, windowType, isPreview,
                    reqWidth, reqHeight);
        }

        /**
         * This overload takes a display id and wallpaper flags and delegates to the padding
         * overload, so only the default display is attached.
         */
        public void attach(IWallpaperConnection conn, IBinder windowToken, int windowType,
                boolean isPreview, int reqWidth, int reqHeight, Rect padding, int displayId, int which,
                WallpaperInfo info) {
            attach(conn, windowToken, windowType, isPreview, reqWidth, reqHeight, padding);
        }

        /**
         * Only logs; the window token is not used.
         */
        public void detach(IBinder windowToken) {
            Log.d(TAG, "detach");
        }
    }

    /**
     * Binder-thread calls become messages, so their handling, including showing the dialog,
     * happens on the main thread.
     */
    class IWallpaperEngineWrapper extends IWallpaperEngine.Stub {
        /**
         * The literal codes used below equal these constants: 10 is attach, 20 is detach, 30 is
         * desired size and 40 is display padding.
         */
        private static final int DO_ATTACH = 10;
        private static final int DO_DETACH = 20;
        private static final int DO_SET_DESIRED_SIZE = 30;
        private static final int DO_SET_DISPLAY_PADDING = 40;

        /**
         * executeMessage accepts all of these codes, but only 10010 is ever sent, from
         * setVisibility.
         */
        private static final int MSG_UPDATE_SURFACE = 10000;
        private static final int MSG_VISIBILITY_CHANGED = 10010;
        private static final int MSG_WALLPAPER_OFFSETS = 10020;
        private static final int MSG_WALLPAPER_COMMAND = 10025;
        private static final int MSG_WINDOW_RESIZED = 10030;
        private static final int MSG_WINDOW_MOVED = 10035;
        private static final int MSG_TOUCH_EVENT = 10040;
        final Rect mDisplayPadding = new Rect();
        final IWallpaperConnection mConnection;
        final boolean mIsPreview;
        int mReqWidth;
        int mReqHeight;
        final IBinder mWindowToken;
        final int mWindowType;
        /**
         * Bound to the service's main looper, so executeMessage runs on the main thread in the
         * order messages are sent.
         */
        private final Handler mCaller = new Handler(getMainLooper()) {
            public void handleMessage(Message msg) {
                WallpaperPlayerService.IWallpaperEngineWrapper.this.executeMessage(msg);
            }
        };
        boolean mShownReported;

        IWallpaperEngineWrapper(Service context, IWallpaperConnection conn, IBinder windowToken,
                int windowType, boolean isPreview, int reqWidth, int reqHeight) {
            mConnection = conn;
            mWindowToken = windowToken;
            mWindowType = windowType;
            mIsPreview = isPreview;
            mReqWidth = reqWidth;
            mReqHeight = reqHeight;
            // 10 is DO_ATTACH; posting it defers attachEngine until the constructor has returned
            // and the binder call has finished.
            Message msg = this.mCaller.obtainMessage(10);
            this.mCaller.sendMessage(msg);
        }

        public void setDesiredSize(int width, int height) {
        	Log.d(TAG, "setDesiredSize");
            // Width and height travel in arg1 and arg2, but case 30 takes no action, so mReqWidth
            // and mReqHeight keep their attach values.
            Message msg = this.mCaller.obtainMessage(30, width, height);
            this.mCaller.sendMessage(msg);
        }

        public void setDisplayPadding(Rect paddings) {
        	Log.d(TAG, "setDisplayPadding");
            Message msg = this.mCaller.obtainMessage(40, paddings);
            this.mCaller.sendMessage(msg);
        }

        public void setVisibility(boolean visible) {
        	Log.d(TAG, "setVisibility");
            // Visibility is boxed as 1 or 0, and case 10010 then ignores it.
            Message msg = this.mCaller.obtainMessage(10010, Integer.valueOf(visible ? 1 : 0));
            this.mCaller.sendMessage(msg);
        }

        /**
         * Touch events are only logged, not dispatched.
         */
        public void dispatchPointer(MotionEvent event) {
        	Log.d(TAG, "dispatchPointer");
        }

        public void dispatchWallpaperCommand(String action, int x, int y, int z, Bundle extras) {
            Log.d(TAG, "dispatchWallpaperCommand, action=" + action + ", x=" + x + ", y=" + y
                            + ", z=" + z + ", extras=" + extras);
        }

        /**
         * Screen, ambient, color, zoom and dimming notices of newer systems are not used.
         */
        public void onScreenTurningOn() {
        }

        public void onScreenTurnedOn() {
        }

        public void setInAmbientMode(boolean inAmbientDisplay, long animationDuration) {
        }

        public void requestWallpaperColors() {
        }

        public void setZoomOut(float scale) {
        }

        public void resizePreview(Rect positionInWindow) {
        }

        public void removeLocalColorsAreas(List<RectF> regions) {
        }

        public void addLocalColorsAreas(List<RectF> regions) {
        }

        /**
         * No mirror surface is offered.
         */
        public SurfaceControl mirrorSurfaceControl() {
            return null;
        }

        public void applyDimming(float dimAmount) {
        }

        public void setWallpaperFlags(int which) {
        }

        public void destroy() {
            Log.d(TAG, "destroy");
            // 20 is DO_DETACH, which executeMessage handles as a no-op.
            Message msg = mCaller.obtainMessage(20);
            mCaller.sendMessage(msg);
        }

        public void executeMessage(Message message) {
            Log.d(TAG, "executeMessage " + message);
            switch (message.what) {
                case 10:
                    try {
                        // Hands this engine to the connection for the default display and then
                        // shows the dialog on the wallpaper window token; if attachEngine throws,
                        // the dialog is skipped and the error is logged.
                        mConnection.attachEngine(this, Display.DEFAULT_DISPLAY);

                        createDialog(mWindowToken);
                    } catch (RemoteException e) {
                    	Log.w(TAG, "executeMessage", e);
                    }
                // Case 10 falls through into this group, which, like every listed code, only
                // breaks.
                case 30:
                case 40:
                case 10000:
                case 10010:
                case 10020:
                case 10025:
                case 10030:
                case 10035:
                case 10040:
                case DO_DETACH:
                    break;
                default:
                	Log.w(TAG, "Unknown message type " + message.what);
                    break;
            }
        }
    }

    public void createDialog(IBinder token)
    {
    	// The dialog is kept in mDialog, replacing any earlier reference, and is shown with the
    	// app theme.
    	mDialog = new WallpaperDialog(this, token, R.style.AppTheme);
    	mDialog.show();
    }
    
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // The manager is created and published under "wplayer" here, before the wrapper; both go
        // into the binder that onBind hands out.
        mService = new MultipleService();
        mService.addService(WallpaperPlayerManagerService.getInstance(this, true));
        mService.addService(new IWallpaperServiceWrapper(this));
    }

    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Every bind returns the same combined binder built in onCreate.
        return mService;
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
