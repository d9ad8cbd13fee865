package com.ixraren.framework.tv;

import android.content.Context;
import android.os.Bundle;

import com.ixraren.framework.PptvContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TvServiceManager {
    public static final int F_NONE = 0x00;
    public static final int F_CALLBACK_TVINPUT_CHANGE = 0x01;
    public static final int F_CALLBACK_TVINPUT_SIGNAL_STATUS = 0x02;
    public static final int F_CALLBACK_ATV_SCAN_RESULT = 0x04;
    public static final int F_CALLBACK_DTV_SCAN_RESULT = 0x08;
    public static final int F_CALLBACK_TVCHANNEL_CHANGE = 0x10;
    /**
     * Covers bits 0x01 to 0x20; only the five callback flags up to 0x10 are named here.
     */
    public static final int F_CALLBACK = 0x3F;
    /**
     * All 32 bits set, so any flag tests as enabled against it.
     */
    public static final int F_ALL = -1;

    /**
     * Synchronized list makes single add, remove and indexOf calls atomic, but the notify loops
     * iterate it without holding its lock.
     */
    private final List<OnServiceConnection> mServiceConnectionListenersList = Collections.synchronizedList(new ArrayList<OnServiceConnection>());;

    public static TvServiceManager getInstance(Context ctx) {
        PptvContext pptvCtx = PptvContext.getInstance(ctx);
        // The cast assumes the service registered under this name is a TvServiceManager; any other
        // type throws ClassCastException.
        return (TvServiceManager) pptvCtx.getSystemService("pptv.tv_service");
    }
    
    /**
     * Enable new system api. Delegates to
     * PptvContext.setNewApi(boolean newApi)
     */
    @Deprecated
    public static void setNewApi(boolean newApi) {
        PptvContext.setNewApi(newApi);
    }

    protected TvServiceManager() {
    }

    protected void notifyServiceConnectedListener(Bundle data) {
        for (final OnServiceConnection conn : mServiceConnectionListenersList) {
            conn.onServiceConnected(data);
        }
    }

    protected void notifyServiceDisconnectedListener(Bundle data) {
        for (final OnServiceConnection conn : mServiceConnectionListenersList) {
            conn.onServiceDisconnected(data);
        }
    }

    /**
     * Get the enabled function flag, the default value is F_ALL.
     * 
     * @return the function flags
     */
    public int getFunctionFlag() {
        // Base class has no flag state: this, enableFunction, disableFunction and
        // isFunctionEnabled are no-ops reporting everything enabled until overridden.
        return F_ALL;
    }

    /**
     * Enable the specified function.
     * 
     * @param func
     */
    public TvServiceManager enableFunction(int func) {
        return this;
    }

    /**
     * Disable the specified function, the related data will not send to
     * callback.
     * 
     * @param func
     */
    public TvServiceManager disableFunction(int func) {
        return this;
    }
    
    public boolean isFunctionEnabled(int func) {
        return true;
    }

    /**
     * Get the ProgrammabilityManager; null by default.
     * 
     * @return
     */
    public ProgrammabilityManager getProgrammabilityManager() {
        return null;
    }

    /**
     * Used to check whether the specific service is enabled or not .
     * 
     * @param name System service name
     */
    public abstract boolean isServiceEnabled(String name);

    /**
     * Disable the specific service.
     * 
     * @param name System service name
     */
    public abstract void disableService(String name);

    /**
     * Enable the specific service.
     * 
     * @param name System service name
     */
    public abstract void enableService(String name);

    /**
     * The callback interface.
     */
    public interface OnServiceConnection {
        public void onServiceConnected(Bundle data);

        public void onServiceDisconnected(Bundle data);
    }

    /**
     * Connect to the Tv-service. You can register a callback to know when
     * the connection is established.
     */
    public abstract void connectService();

    /**
     * Used to check whether the connection is established or not .
     * 
     * @return
     */
    public abstract boolean isServiceConnected();

    /**
     * Disconnect the connection with Tv-service.
     */
    public abstract void disconnectService();

    /**
     * Used to register a callback , which runs when the connection with
     * Tv-service is created or destroyed.
     * 
     * @param csl
     */
    public void registerServiceConnectListener(OnServiceConnection csl) {
        if (csl == null) {
            throw new IllegalArgumentException("OnServiceConnectListener is null");
        }
        // Check then add is two separate calls, so two threads registering the same listener at
        // once can both add it.
        if (mServiceConnectionListenersList.indexOf(csl) < 0) {
            mServiceConnectionListenersList.add(csl);
        }
    }

    public void unregisterServiceConnectListener(OnServiceConnection csl) {
        // Null is not rejected here, unlike registration; removing null or an unknown listener
        // does nothing.
        mServiceConnectionListenersList.remove(csl);
    }
}
