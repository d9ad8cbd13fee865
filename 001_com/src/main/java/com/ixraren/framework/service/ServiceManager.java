/*
 * A process-wide registry that maps fixed service names to client-side policy objects and connects
 * those objects to binder interfaces fetched from a remote service manager. Construction fills the
 * static map with one local and five remote entries, then links the input policy to the local
 * service's connect listener. After setProxy supplies the remote IServiceManager,
 * onServiceConnected fetches each remote binder and passes the matching AIDL interface to that
 * policy's setProxy. onServiceDisconnected clears the remote proxy and sets each policy's proxy to
 * null, while getService keeps returning the same policy objects in either state.
 */
package com.ixraren.framework.service;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixraren.framework.tv.aidl.IServiceManager;
import com.ixraren.framework.tv.aidl.ITvCameraManager;
import com.ixraren.framework.tv.aidl.ITvChannelManager;
import com.ixraren.framework.tv.aidl.ITvInputManager;
import com.ixraren.framework.tv.aidl.ITvNotifyManager;
import com.ixraren.framework.tv.aidl.ITvSystem;
import com.ixraren.framework.tv.policy.Proxy;
import com.ixraren.framework.tv.policy.RemoteProxy;
import com.ixraren.framework.tv.policy.TvCameraManagerImplPolicy;
import com.ixraren.framework.tv.policy.TvChannelManagerImplPolicy;
import com.ixraren.framework.tv.policy.TvInputManagerImplPolicy;
import com.ixraren.framework.tv.policy.TvNotifyManagerImplPolicy;
import com.ixraren.framework.tv.policy.TvServiceManagerImplPolicy;
import com.ixraren.framework.tv.policy.TvSystemImplPolicy;
import com.ixraren.framework.util.SingleTon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager implements RemoteProxy<IServiceManager> 
{
    private static final String TAG = "ServiceManager";

    /**
     * Static and shared by every instance; it is filled during construction and read by getService
     * and setRemoteServicesProxy.
     */
    private static final Map<String, ServiceFetcher> SYSTEM_SERVICE_MAP =
    Collections.synchronizedMap((Map<String, ServiceFetcher>) new HashMap<String, ServiceFetcher>());

    public static final String TV_CHANNEL_SERVICE = "pptv.tv_channel";

    public static final String TV_INPUT_SERVICE = "pptv.tv_input";
    
    public static final String TV_SYSTEM_SERVICE = "pptv.tv_system";

    public static final String TV_CAMERA_SERVICE = "pptv.tv_camera";

    public static final String TV_NOTIFY_SERVICE = "pptv.tv_notify";

    public static final String TV_SERVICE = "pptv.tv_service";

    /**
     * Filled once in the static initializer, before any constructor runs. Together with
     * mLocalServiceNames, it decides which entries get built and which names getService accepts.
     */
    private static final List<String> mRemoteServiceNames = new ArrayList<String>();

    private static final List<String> mLocalServiceNames = new ArrayList<String>();

    /**
     * create casts its argument to Context, so getDefault has to be given a Context.
     */
    private static final SingleTon<ServiceManager> gDefault =  new SingleTon<ServiceManager>() {
        protected ServiceManager create(Object param0) {
            return new ServiceManager((Context) param0);
        }
    };
    private Context mContext;
    /**
     * Stays null until setProxy is called. setServiceFromBinder and isRemoteServiceConnected check
     * it before making any remote call.
     */
    private IServiceManager mServiceManager;

    /**
     * Both maps must be filled before registerPrivilegeListeners runs, because that method reads
     * its two policies through getService.
     */
    private ServiceManager(Context context) {
        mContext = context;
        initLocalServicesMap();
        initRemoteServicesMap();
        registerPrivilegeListeners();
    }

    /**
     * Both casts assume the map entries built by the init methods. The input policy is registered
     * as the listener that the local service notifies about privilege-service connections.
     */
    public void registerPrivilegeListeners() {
        TvServiceManagerImplPolicy service = (TvServiceManagerImplPolicy) getService(TV_SERVICE);
        TvInputManagerImplPolicy inputInterface = (TvInputManagerImplPolicy) getService(TV_INPUT_SERVICE);
        service.registerPrivilegeServiceConnectListener(inputInterface);
    }

    static {
        mRemoteServiceNames.add(TV_CHANNEL_SERVICE);
        mRemoteServiceNames.add(TV_INPUT_SERVICE);
        mRemoteServiceNames.add(TV_SYSTEM_SERVICE);
        mRemoteServiceNames.add(TV_CAMERA_SERVICE);
        mRemoteServiceNames.add(TV_NOTIFY_SERVICE);
        mLocalServiceNames.add(TV_SERVICE);
    }

    public static ServiceManager getDefault(Context context) {
        return gDefault.get(context);
    }

    /**
     * TV_SERVICE is the only local name, so the null branch is never taken with the current list.
     * The fetcher captures the instance once, and later lookups return that same object.
     */
    private void initLocalServicesMap() {
        for (String serviceName : mLocalServiceNames) {
            final Object service;
            if (serviceName.equals(TV_SERVICE)) {
                service = TvServiceManagerImplPolicy.getInstance(mContext);
            } else {
                service = null;
            }
            addService(serviceName, new ServiceFetcher() {
                @Override
                public Object getService() {
                    return service;
                }
            });
        }
    }

    /**
     * One policy instance is fetched per remote name and captured by its fetcher. Binders are
     * attached to these instances later by setRemoteServicesProxy, and the instances themselves
     * are never replaced.
     */
    private void initRemoteServicesMap() {
        for (String serviceName : mRemoteServiceNames) {
            final Object service;
            if (serviceName.equals(TV_INPUT_SERVICE)) {
                service = TvInputManagerImplPolicy.getInstance(mContext);
            } else if (serviceName.equals(TV_CHANNEL_SERVICE)) {
                service = TvChannelManagerImplPolicy.getInstance(mContext);
            } else if (serviceName.equals(TV_SYSTEM_SERVICE)) {
                service = TvSystemImplPolicy.getInstance(mContext);
            } else if (serviceName.equals(TV_NOTIFY_SERVICE)) {
                service = TvNotifyManagerImplPolicy.getInstance(mContext);
            } else if (serviceName.equals(TV_CAMERA_SERVICE)) {
                service = TvCameraManagerImplPolicy.getInstance(mContext);
            } else {
                service = null;
            }
            addService(serviceName, new ServiceFetcher() {
                @Override
                public Object getService() {
                    return service;
                }
            });
        }
    }

    /**
     * A null binder turns into setProxy(null), which onServiceDisconnected relies on. For example,
     * TV_CHANNEL_SERVICE with a live binder yields ITvChannelManager.Stub.asInterface(binder).
     * Names outside the five remote ones do nothing.
     */
    private void setRemoteServicesProxy(String serviceName, IBinder binder) {
        if (serviceName.equals(TV_INPUT_SERVICE)) {
            ((Proxy<ITvInputManager>)SYSTEM_SERVICE_MAP.get(serviceName).getService()).setProxy(
                    (binder == null) ? null : ITvInputManager.Stub.asInterface(binder));
        } else if (serviceName.equals(TV_CHANNEL_SERVICE)) {
            ((Proxy<ITvChannelManager>)SYSTEM_SERVICE_MAP.get(serviceName).getService()).setProxy(
                    (binder == null) ? null : ITvChannelManager.Stub.asInterface(binder));
        } else if (serviceName.equals(TV_SYSTEM_SERVICE)) {
            ((Proxy<ITvSystem>)SYSTEM_SERVICE_MAP.get(serviceName).getService()).setProxy(
                    (binder == null) ? null : ITvSystem.Stub.asInterface(binder));
        } else if (serviceName.equals(TV_NOTIFY_SERVICE)) {
            ((Proxy<ITvNotifyManager>)SYSTEM_SERVICE_MAP.get(serviceName).getService()).setProxy(
                    (binder == null) ? null : ITvNotifyManager.Stub.asInterface(binder));
        } else if (serviceName.equals(TV_CAMERA_SERVICE)) {
            ((Proxy<ITvCameraManager>)SYSTEM_SERVICE_MAP.get(serviceName).getService()).setProxy(
                    (binder == null) ? null : ITvCameraManager.Stub.asInterface(binder));
        }
        
    }

    /**
     * Names missing from both lists throw RuntimeException. A known name returns its policy object
     * even when no remote connection exists.
     */
    public Object getService(String serviceName) {
        if (!checkService(serviceName))
            throw new RuntimeException("Service:" + serviceName + " is not exist.");
        return SYSTEM_SERVICE_MAP.get(serviceName).getService();
    }

    private void addService(String name, ServiceFetcher service) {
        SYSTEM_SERVICE_MAP.put(name, service);
    }

    private boolean checkService(String name) {
        return mRemoteServiceNames.contains(name) || mLocalServiceNames.contains(name);
    }

    /**
     * If the remote manager returns a null binder, the policy keeps its previous proxy. A
     * RemoteException is printed and swallowed, so the caller gets no sign of failure.
     */
    public void setServiceFromBinder(String serviceName) {
        if (mServiceManager == null) {
            Log.e(TAG, "why call setServiceFromBinder when mServiceManager is null?");
            return;
        }
        try {
            IBinder binder = mServiceManager.getSystemService(serviceName);
            Log.i("weichen", "[client] getServiceFromBinder " + binder);
            if (binder != null) {
                setRemoteServicesProxy(serviceName, binder);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void assignRemoteServicesProxy() {
        for (String serviceName : mRemoteServiceNames) {
            setServiceFromBinder(serviceName);
        }
    }

    /**
     * setProxy must have been called first; otherwise each remote name only logs an error and
     * stays unconnected.
     */
    public void onServiceConnected() {
        assignRemoteServicesProxy();
    }

    /**
     * The remote manager is cleared first, so later setServiceFromBinder calls return early until
     * setProxy supplies a new one.
     */
    public void onServiceDisconnected() {
        mServiceManager = null;
        for (String serviceName : mRemoteServiceNames) {
            setRemoteServicesProxy(serviceName, null);
        }
    }

    /**
     * Returns false when no remote manager is set or when the remote call throws.
     */
    public boolean isRemoteServiceConnected() {
        boolean isConnected = false;
        if (mServiceManager != null) {
            try {
                isConnected = mServiceManager.isServiceConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isConnected;
    }
    
    @Override
    public void setProxy(IServiceManager proxy) {
        mServiceManager = proxy;
    }

    @Override
    public IServiceManager getProxy() {
        return mServiceManager;
    }
    
}
