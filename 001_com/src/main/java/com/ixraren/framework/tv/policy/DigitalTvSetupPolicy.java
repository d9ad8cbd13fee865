/*
 * Client-side wrapper that forwards digital TV scan commands to a remote IDigitalTvSetup binder
 * and passes scan results to the listeners of its DigitalTvSetup base class. Scans can be started
 * by frequency, by RF index or automatically. One instance is built lazily through a SingleTon
 * holder. The binder must be supplied through setProxy before any command is issued. The three
 * start methods call setServiceFromBinder on the default ServiceManager first, and remote failures
 * are printed and reported as false.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.framework.service.ServiceManager;
import com.ixraren.framework.tv.DigitalTvSetup;
import com.ixraren.framework.tv.TvScanResult;
import com.ixraren.framework.tv.aidl.IDigitalTvSetup;
import com.ixraren.framework.util.SingleTon;

public class DigitalTvSetupPolicy extends DigitalTvSetup implements
        RemoteProxy<IDigitalTvSetup> {

    private static final SingleTon<DigitalTvSetupPolicy> gDefault = new SingleTon<DigitalTvSetupPolicy>() {
        @Override
        protected DigitalTvSetupPolicy create(Object obj) {
            return new DigitalTvSetupPolicy((Context)obj);
        }
    };

    private IDigitalTvSetup mDigitalTvSetup;
    
    private Context mContext;
    
    public static DigitalTvSetupPolicy getInstance(Context context) {
        // Hands the application context to the holder, so the instance that is created stores the
        // long-lived context rather than the caller's.
        return gDefault.get(context.getApplicationContext());
    }
    
    private DigitalTvSetupPolicy(Context context) {
        mContext = context;
    }

    /**
     * The frequency is passed through unchanged and unchecked to the remote setup.
     */
    public boolean startManualScan(int frequency) {
        boolean bRet = false;
        // Only RemoteException is caught, so any other runtime exception, including one raised
        // when no proxy has been set, reaches the caller.
        try {
            ServiceManager.getDefault(mContext).setServiceFromBinder(
                    "pptv.tv_notify");
            Log.i("tvdev", "[client] DTV startManualScan");
            bRet = mDigitalTvSetup.startManualScan(frequency);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Selects the channel to scan by RF index instead of by frequency, and otherwise follows the
     * same steps as startManualScan.
     */
    @Override
    public boolean startManualScanByRF(int RfIndex) {
        boolean bRet = false;
        try {
            ServiceManager.getDefault(mContext).setServiceFromBinder(
                    "pptv.tv_notify");
            bRet = mDigitalTvSetup.startManualScanByRF(RfIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    @Override
    public boolean startAutoScan() {
        boolean bRet = false;
        try {
            ServiceManager.getDefault(mContext).setServiceFromBinder(
                    "pptv.tv_notify");
            Log.i("tvdev", "[client] DTV startAutoScan");
            bRet = mDigitalTvSetup.startAutoScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Unlike the start methods, stopping, querying and resetting do not call setServiceFromBinder.
     */
    public boolean stopScan() {
        boolean bRet = false;
        try {
            Log.i("tvdev", "[client] DTV stopScan");
            bRet = mDigitalTvSetup.stopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public boolean isScaning() {
        boolean bRet = false;
        try {
            Log.i("tvdev", "[client] DTV isScaning");
            bRet = mDigitalTvSetup.isScaning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public boolean resetScan() {
        boolean bRet = false;
        try {
            Log.i("tvdev", "[client] DTV resetScan");
            bRet = mDigitalTvSetup.resetScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }
    
    /**
     * Overridden so classes in this package can reach it: NotifyListenerProxy calls it to deliver
     * DtvScanResult notifications.
     */
    protected void notifyScanListener(TvScanResult result) {
        super.notifyScanListener(result);
    }

    /**
     * Supplies the binder that every command uses; it must be called before the first scan
     * command.
     */
    public void setProxy(IDigitalTvSetup digitalTvSetup) {
        mDigitalTvSetup = digitalTvSetup;
    }

    public IDigitalTvSetup getProxy() {
        return mDigitalTvSetup;
    }
}
