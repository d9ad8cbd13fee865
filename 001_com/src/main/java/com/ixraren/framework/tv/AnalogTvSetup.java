package com.ixraren.framework.tv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @hide
 */
public abstract class AnalogTvSetup extends TvInputSetup{

    
    /**
     * Frequency bounds for analog scanning, in the same unit as the frequency passed to
     * startManualScan.
     */
    public static final int ATV_MIN_FREQ = 48250; /* MIN Analog  channel frequency  */
    public static final int ATV_MAX_FREQ = 863250;/* MAX Analog  channel frequency */
    
    
    public static final int SCAN_TYPE_AUTO = 0x00;
    public static final int SCAN_TYPE_MANUAL_MINUS = 0x01;
    public static final int SCAN_TYPE_MANUAL_PLUS = 0x02;
    public static final int SCAN_TYPE_MANUAL_STEP_MINUS = 0x03;
    public static final int SCAN_TYPE_MANUAL_STEP_PLUS = 0x04;
    
    /**
     * Synchronized so that register and remove calls from different threads do not corrupt the
     * list. notifyScanListener iterates a snapshot of it.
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
     * Listeners are called on the caller's thread in registration order; a listener that throws
     * stops delivery to the rest.
     */
    protected void notifyScanListener(TvScanResult result){
        for(IScanListener r : mScanListenersList.toArray(new IScanListener[0])){
            r.onScanResult(result);
        }
    }

   
    /**
     * Register a callback to be invoked when scan result is reported.
     * @param listener the callback that will run
     */
    public void registerScanListener(IScanListener listener) {
        // Null and duplicate listeners are silently ignored, so each listener receives a given
        // result only once.
        if (listener != null && mScanListenersList.indexOf(listener) < 0) {
            mScanListenersList.add(listener);
        }
    }

    /**
     * unregister a callback to be invoked when scan result is reported.
     * @param listener the callback that will run
     */
    public void unregisterScanListener(IScanListener listener) {
        mScanListenersList.remove(listener);
    }
    
   
    /**
     * Start a manual scan
     * @param scanType  one of the SCAN_TYPE_MANUAL_* values
     * @param frequency start frequency
     * @return  true if the scan was started
     */
    public abstract boolean startManualScan(int scanType,int frequency);
    
    
    
    
    /**
     * Scan form minimum frequency
     */
    public abstract boolean startAutoScan();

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
