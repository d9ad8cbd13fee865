/*
 * Client-side input manager that wraps remote ITvInput handles in TvInputPolicy objects and passes
 * them to the base class through onNewTvInputs. Construction starts a background thread that asks
 * TvServiceManager to connect. onServiceConnected then either builds the input list on first use
 * or, when inputs already exist locally, reattaches fresh remote handles to them by matching ids.
 * Most queries need the ITvInputManager proxy from setProxy and return null or false without it.
 * Remote exceptions are caught and printed rather than rethrown.
 */
package com.ixraren.framework.tv.policy;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.ixraren.framework.tv.TvInput;
import com.ixraren.framework.tv.TvInputManager;
import com.ixraren.framework.tv.TvServiceManager;
import com.ixraren.framework.tv.aidl.ITvInput;
import com.ixraren.framework.tv.aidl.ITvInputManager;
import com.ixraren.framework.util.LogUtil;
import com.ixraren.framework.util.SingleTon;

import java.util.List;

/**
 * TvInputManager Client
 */

public class TvInputManagerImplPolicy extends TvInputManager implements
        TvServiceManager.OnServiceConnection, RemoteProxy<ITvInputManager> {

    private static final String TAG = TvInputManagerImplPolicy.class.getSimpleName();

    private static final SingleTon<TvInputManagerImplPolicy> gDefault = new SingleTon<TvInputManagerImplPolicy>() {
        @Override
        protected TvInputManagerImplPolicy create(Object key) {
            return new TvInputManagerImplPolicy((Context) key);
        }
    };

    /**
     * The application context is always used as the key, so the Context kept in mContext is the
     * application context.
     */
    public static TvInputManagerImplPolicy getInstance(Context context) {
        return gDefault.get(context.getApplicationContext());
    }

    private final Context mContext;
    private ITvInputManager mTvInputManager;

    private TvInputManagerImplPolicy(Context context) {
        mContext = context;
        // connectService runs on a separate thread, so the constructor, and therefore the first
        // getInstance call, never runs it on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 连接服务
                TvServiceManager.getInstance(mContext).connectService();
            }
        }).start();

    }

    @Override
    public void onServiceConnected(Bundle args) {
        // initInputList reads mTvInputManager without a null check, so the proxy must already be
        // set when this callback arrives.
        initInputList();
    }

    @Override
    public void onServiceDisconnected(Bundle args) {
        // Every listed input is cast to TvInputPolicy, so the list must contain only that type;
        // each one receives setProxy(null).
        List<TvInput> inputs = TvInputManagerImplPolicy.this.getTvInputList();
        for (TvInput input : inputs) {
            TvInputPolicy policy = (TvInputPolicy) input;
            policy.setProxy(null);
        }
    }

    @Override
    public void setProxy(ITvInputManager instance) {
        mTvInputManager = instance;
    }

    @Override
    public ITvInputManager getProxy() {
        return mTvInputManager;
    }

    @Override
    protected void notifyTvInputStateChangedListener(TvInput input, TvInput.Status state) {
        super.notifyTvInputStateChangedListener(input, state);
    }

    @Override
    protected void notifyTvInputAddedListener(TvInput input) {
        super.notifyTvInputAddedListener(input);
    }

    @Override
    protected void notifyTvInputRemovedListener(TvInput input) {
        super.notifyTvInputRemovedListener(input);
    }

    @Override
    protected void notifyServiceInitCompletedListener() {
        super.notifyServiceInitCompletedListener();
    }

    @Override
    public TvInput getCurrentTvInput() {
    	Log.i("lkramer", "[client] getCurrentTvInput");
        TvInput result = null;
        if (mTvInputManager != null)
            try {
                ITvInput instance = mTvInputManager.getCurrentTvInput();
                if (instance == null) {
                    LogUtil.e(TAG, "getCurrentTvInput tvInput is null", true, new Throwable());
                }else{
                    // The id comes from the remote input's PROP_ID bundle and is then resolved
                    // through getTvInput, so the caller gets the object held locally rather than a
                    // new wrapper.
                    int id = instance.getProp("PROP_ID").getInt("PROP_ID");
                    result = getTvInput(id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    @Override
    public boolean selectTvInput(TvInput tvInput) {
        boolean result = false;
        if (mTvInputManager == null) {
            return result;
        }
        // tvInput must be a non-null TvInputPolicy, because it is logged and cast before the call.
        // A true result only means the remote call did not throw.
        try {
        	Log.i("lkramer", "[client] selectTvInput--->"+tvInput.getProp(TvInput.PROP_NAME));
            mTvInputManager.selectTvInput(((TvInputPolicy) tvInput).getProxy());
            result = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    @Override
    public boolean setPosition(boolean enable, Rect rect) {
        boolean result = false;
        if (mTvInputManager != null)
            try {
                result = mTvInputManager.setPosition(enable, rect);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }
    
    @Override
    public TvInput getAnalogTv() {
    	// Without a proxy these return null, even though the base class might otherwise find an
    	// input.
    	if (mTvInputManager == null)
    		return null;
    	else
        	return super.getAnalogTv();
    }
    
    @Override
    public TvInput getDigitalTv() {
    	if (mTvInputManager == null)
    		return null;
    	else
    		return super.getDigitalTv();
    }
    
    @Override
    public TvInput queryTvInputForPowerOn() {
    	TvInput result = null;
        if (mTvInputManager != null)
            try {
            	// A wrapper is built even when the service returns null; its setProxy then logs an
            	// error and leaves the id at 0 and the name and type null.
            	result = new TvInputPolicy(mTvInputManager.queryTvInputForPowerOn(), mContext);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }
    
    @Override
    public boolean queryIsMeidaForPowerOn() {
        boolean result = false;
        if (mTvInputManager != null)
            try {
                result = mTvInputManager.queryIsMeidaForPowerOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * If no inputs are held locally, every remote binder is wrapped and stored by id in a
     * SparseArray, so a duplicate id keeps only the last binder. Otherwise each local input is
     * compared with every remote binder by building a throwaway wrapper just to read its id. For
     * example, 2 local and 3 remote inputs create 6 wrappers, each making three property calls.
     * Remote inputs with no local match are ignored, and local inputs with no match keep their old
     * proxy.
     */
    private void initInputList() {
        List<TvInput> localInputs = getTvInputList();
        try {
            List<IBinder> remoteInputs = mTvInputManager.getTvInputList();
            Log.i("lkramer", "initInputList size="+remoteInputs.size());
            SparseArray<TvInput> result = new SparseArray<>();
            if (localInputs.size() == 0) {
                for (IBinder binder : remoteInputs) {
                    TvInputPolicy input = new TvInputPolicy(ITvInput.Stub.asInterface(binder),
                            mContext);
                    result.put(input.getId(), input);
                }
                onNewTvInputs(result);
            } else {
                // reattach the remote proxies to the inputs already known locally
                for (TvInput input : localInputs) {
                    for (IBinder binder : remoteInputs) {
                        TvInputPolicy remote = new TvInputPolicy(ITvInput.Stub.asInterface(binder),
                                mContext);
                        if (remote.getId() == input.getId()) {
                            ((TvInputPolicy) input).setProxy(ITvInput.Stub.asInterface(binder));
                        }
                    }
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
