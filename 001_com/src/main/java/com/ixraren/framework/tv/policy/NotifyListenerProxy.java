/*
 * Receives notifications from the TV service as a binder callback and dispatches each one, by its
 * string ID, to the local manager that owns the matching listeners. The constructor fetches the
 * input and channel managers once and casts them to their policy implementations, so getInstance
 * must return those types. Scan results are unpacked from the bundle into TvScanResultPolicy
 * objects and passed to the analog or digital setup. Property changes go to a PropNotify built
 * from a class name carried in the bundle. Service connect and disconnect notifications go to the
 * service manager, and bitmaps go to the camera manager.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.ixraren.framework.tv.TvCameraManager;
import com.ixraren.framework.tv.TvChannelManager;
import com.ixraren.framework.tv.TvInput;
import com.ixraren.framework.tv.TvInputManager;
import com.ixraren.framework.tv.TvNotifyManager;
import com.ixraren.framework.tv.TvServiceManager;
import com.ixraren.framework.tv.aidl.INotifyListener;
import com.ixraren.framework.tv.aidl.ITvScanResult;

/**
 * Receiving and processing a notification from the server.
 * 
 */
public class NotifyListenerProxy extends INotifyListener.Stub {

    public static final String TAG = NotifyListenerProxy.class
            .getSimpleName();

    private Context mContext;
    private TvInputManagerImplPolicy mTvInputManager;
    private TvChannelManagerImplPolicy mTvChannelManager;

    public NotifyListenerProxy(Context context) {
        mContext = context;
        mTvInputManager = (TvInputManagerImplPolicy)TvInputManager
                .getInstance(mContext);
        mTvChannelManager = (TvChannelManagerImplPolicy)TvChannelManager
                .getInstance(mContext);
    }

    /**
     * IDs are compared by calling equals on notifyID, so a null ID throws a NullPointerException;
     * an unknown ID is only logged.
     */
    public void onNotify(String notifyID, Bundle bundle){
        Log.i("Notify", "action=" + notifyID);
        if (notifyID.equals("InputSourceStateChange")) {
            // The input ID is looked up in the input manager and always reported as CONNECTED; no
            // other status is sent from this branch.
            final int srcTv = bundle
                    .getInt(TvNotifyManager.BUNDLE_KEY_TVINPUT_CHANGE_ID);
            mTvInputManager.notifyTvInputStateChangedListener(mTvInputManager
                    .getTvInput(srcTv), TvInput.Status.CONNECTED);
        } else if (notifyID.equals("PropChange")) {
            final String className = bundle
                    .getString(TvNotifyManager.BUNDLE_KEY_CLASS_NAME);
            // The factory picks a PropNotify from the class name; a null result is only logged, so
            // that change is dropped.
            PropNotify propNofify = PropNotify.PropNotifyFactory
                    .createPropNotify(mContext, className);
            if (propNofify != null) {
                propNofify.notifyChange(bundle);
            } else {
                Log.e(TAG, "Cannot create PropNotify by className which is "
                        + className);
            }
        } else if (notifyID.equals("AtvScanResult")) {
            // The class loader is set before getParcelable; without it the bundle could fail to
            // unmarshal the ITvScanResult parcelable.
            bundle.setClassLoader(this.getClass().getClassLoader());
            final ITvScanResult iScanResult = bundle
                    .getParcelable("Result");
            // The parcelable is wrapped and handed to the analog setup, whose notifyScanListener
            // is reachable from here because AnalogTvSetupPolicy overrides it.
            TvScanResultPolicy scanResult = new TvScanResultPolicy();
            scanResult.setProxy(iScanResult);
            ((AnalogTvSetupPolicy) mTvInputManager.getAnalogTv().getSetup())
                    .notifyScanListener(scanResult);
            Log.i("result", scanResult.toString());
        } else if (notifyID.equals("DtvScanResult")) {
            bundle.setClassLoader(this.getClass().getClassLoader());
            final ITvScanResult iScanResult = bundle
                    .getParcelable("Result");
            // Same handling as the analog branch, but the result is delivered to the digital
            // setup.
            TvScanResultPolicy scanResult = new TvScanResultPolicy();
            scanResult.setProxy(iScanResult);
            ((DigitalTvSetupPolicy) mTvInputManager.getDigitalTv().getSetup())
                    .notifyScanListener(scanResult);
            Log.i("result", scanResult.toString());
        } else if(notifyID.equals("ChannelChange")){
            final int inputId = bundle.getInt(TvNotifyManager.BUNDLE_KEY_CHANNEL_CHANGE_INPUT_ID);
            final int channelId = bundle.getInt(TvNotifyManager.BUNDLE_KEY_CHANNEL_CHANGE_ID);
            if(inputId!=mTvInputManager.getAnalogTv().getId()){
            }else{
                if(inputId==mTvInputManager.getAnalogTv().getId()){
                }
            }
        }else if(notifyID.equals("TvServiceConnected")){
            Log.i("service","NOTIFY_ACTION_TVSERVICE_CONNECTED11111");
            // Service-connected listeners are notified first, then the input manager reports that
            // service initialisation is complete.
            final TvServiceManagerImplPolicy tvService = (TvServiceManagerImplPolicy)TvServiceManager.getInstance(mContext);
            tvService.notifyServiceConnectedListener(Bundle.EMPTY);
            mTvInputManager.notifyServiceInitCompletedListener();
        }else if(notifyID.equals("TvServiceDisConnected")){
            final TvServiceManagerImplPolicy tvService = (TvServiceManagerImplPolicy)TvServiceManager.getInstance(mContext);
            tvService.notifyServiceDisconnectedListener(Bundle.EMPTY);
        } else if (notifyID.equals("Bitmap")) {
            // The bitmap is passed on even when the bundle holds none, in which case the camera
            // manager receives null.
            final Bitmap bitmap = bundle
                    .getParcelable(TvNotifyManager.BUNDLE_KEY_BITMAP);
            final TvCameraManagerImplPolicy mManager = (TvCameraManagerImplPolicy) TvCameraManager
                    .getInstance(mContext);
            mManager.notifyPictureCallback(bitmap);
        }
    }
}
