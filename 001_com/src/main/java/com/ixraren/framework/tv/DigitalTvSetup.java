package com.ixraren.framework.tv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @hide
 */
public abstract class DigitalTvSetup extends TvInputSetup{

    
    public static final int SCAN_TYPE_AUTO = 0x00;
    public static final int SCAN_TYPE_MANUAL = 0x01;
    
    /**
     * Synchronized against concurrent register and unregister calls; iteration in
     * notifyScanListener holds no lock.
     */
    private List<IScanListener>mScanListenersList = Collections.synchronizedList(new ArrayList<IScanListener>());
    /**
     *  Callback interface for scan
     */
    public interface IScanListener {
        /**
         * Called when a scanner reports a frequency
         *  @param result hold current scan result
         */
        void onScanResult(TvScanResult result);
    }
    
    /**
     * Calls listeners in registration order on the caller's thread; if one throws, the rest are
     * skipped.
     */
    protected void notifyScanListener(TvScanResult result){
        for(IScanListener r : mScanListenersList){
            r.onScanResult(result);
        }
        
    }

   
    /**
     * Register a callback to be invoked when scan result is reported.
     * @param listener the callback that will run
     */
    public void registerScanListener(IScanListener listener) {
        // Unlike the analog setup, a null listener is rejected with an exception here instead of
        // being ignored.
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        // Duplicates are ignored, so a second registration has no effect.
        if (listener != null && mScanListenersList.indexOf(listener) < 0) {
            mScanListenersList.add(listener);
        }
    }

    /**
     * unregister a callback to be invoked when scan result is reported.
     * @param listener the callback that will run
     */
    public void unregisterScanListener(IScanListener listener) {
        // Null is rejected here, while removing a listener that was never registered is a silent
        // no-op.
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        mScanListenersList.remove(listener);
    }
    
   
    /**
     * Start a manual scan
     * @param channel  channel to scan
     * @return  true if the scan was started
     */
    public abstract boolean startManualScan(int channel);
    
    
    
    
    /**
     * Scan form minimum frequency
     */
    public abstract boolean startAutoScan();
    
    /**
     * Start a manual scan by RF channel
     */
    public abstract boolean startManualScanByRF(int channel);

    /**
     * stop manual Scanning or auto Scanning 
     */
    public abstract boolean stopScan();
    
    /**
     * delete all frequencies which we  scanned
     */
    public abstract boolean resetScan(); 

    /**
     * Get Scanning State 
     * @return true if Scanning is running, false if otherwise
     */
    public abstract boolean isScaning();

   
  
}
