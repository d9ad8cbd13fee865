/*
 * Client-side wrapper that forwards analog TV channel scan commands to a remote IAnalogTvSetup
 * binder and passes incoming scan results to the listeners of its AnalogTvSetup base class. One
 * instance is built lazily through a SingleTon holder. The binder is injected afterwards through
 * setProxy, and every command returns false until a proxy has been set. Both start methods call
 * setServiceFromBinder on the default ServiceManager before issuing the remote call. Remote
 * failures are printed and reported as false.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.os.RemoteException;

import com.ixraren.framework.service.ServiceManager;
import com.ixraren.framework.tv.AnalogTvSetup;
import com.ixraren.framework.tv.TvScanResult;
import com.ixraren.framework.tv.aidl.IAnalogTvSetup;
import com.ixraren.framework.util.SingleTon;

public class AnalogTvSetupPolicy extends AnalogTvSetup implements
        RemoteProxy<IAnalogTvSetup> {

    /**
     * Lazily built holder; create receives whatever object is passed to get, which getInstance
     * always makes the application context.
     */
    private static final SingleTon<AnalogTvSetupPolicy> gDefault = new SingleTon<AnalogTvSetupPolicy>() {
        @Override
        protected AnalogTvSetupPolicy create(Object obj) {
            return new AnalogTvSetupPolicy((Context)obj);
        }
    };

    private IAnalogTvSetup mAnalogTvSetup;
    
    private Context mContext;
    
    public static AnalogTvSetupPolicy getInstance(Context context) {
        // Passes the application context rather than the caller's own context, so the instance
        // that is created stores the long-lived context.
        return gDefault.get(context.getApplicationContext());
    }
    
    private AnalogTvSetupPolicy(Context context) {
        mContext = context;
    }

    /**
     * Returns false without any remote call when no proxy is set; the channel range is passed
     * through unchecked.
     */
    public boolean startManualScan(int BeginChNum, int EndChNum) {
        boolean bRet = false;
        if (mAnalogTvSetup != null) {
            ServiceManager.getDefault(mContext).setServiceFromBinder(
                    "pptv.tv_notify");
            try {
                bRet = mAnalogTvSetup.startManualScan(BeginChNum, EndChNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    public boolean startAutoScan() {
        boolean bRet = false;
        if (mAnalogTvSetup != null) {
            ServiceManager.getDefault(mContext).setServiceFromBinder(
                    "pptv.tv_notify");
            try {
                bRet = mAnalogTvSetup.startAutoScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    public boolean stopScan() {
        boolean bRet = false;
        try {
            if (mAnalogTvSetup != null) {
                bRet = mAnalogTvSetup.stopScan();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public boolean isScaning() {
        boolean bRet = false;
        try {
            if (mAnalogTvSetup != null) {
                bRet = mAnalogTvSetup.isScaning();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public boolean resetScan() {
        boolean bRet = false;
        try {
            if (mAnalogTvSetup != null) {
                bRet = mAnalogTvSetup.resetScan();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bRet;
    }
    
    /**
     * Overridden so classes in this package can reach it: NotifyListenerProxy calls it to hand an
     * AtvScanResult notification to the base class listeners.
     */
    protected void notifyScanListener(TvScanResult result) {
        super.notifyScanListener(result);
    }

    /**
     * Stores the binder that all scan commands use; passing null makes every command return false
     * again.
     */
    public void setProxy(IAnalogTvSetup analogTvSetup) {
        mAnalogTvSetup = analogTvSetup;
    }

    public IAnalogTvSetup getProxy() {
        return mAnalogTvSetup;
    }

}
