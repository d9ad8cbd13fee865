/*
 * Tracks the set of TV input sources by id and tells listeners when inputs appear, disappear or
 * change status. A subclass hands each fresh snapshot to onNewTvInputs, which merges it into the
 * cached SparseArray so that cached TvInput objects keep their identity while their properties are
 * updated. Readers get inputs by id, as an ordered snapshot list, or by type. It also relays the
 * service's init-complete event to its own listeners and declares abstract input selection,
 * power-on queries and PIP window placement for subclasses.
 */
package com.ixraren.framework.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.ixraren.framework.PptvContext;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("UseSparseArrays")
public abstract class TvInputManager {

    /**
     * 44 is one above the highest source id defined here (43), and it is the same value as
     * INPUT_SOURCE_NUM.
     */
    public static final int INPUT_SOURCE_NONE = 44;
    public static final int INPUT_SOURCE_ATV = 1;
    public static final int INPUT_SOURCE_CVBS = 2;
    public static final int INPUT_SOURCE_CVBS2 = 3;
    public static final int INPUT_SOURCE_CVBS3 = 4;
    public static final int INPUT_SOURCE_CVBS4 = 5;
    public static final int INPUT_SOURCE_CVBS5 = 6;
    public static final int INPUT_SOURCE_CVBS6 = 7;
    public static final int INPUT_SOURCE_CVBS7 = 8;
    public static final int INPUT_SOURCE_CVBS8 = 9;
    public static final int INPUT_SOURCE_CVBS_MAX = 10;
    public static final int INPUT_SOURCE_SVIDEO = 11;
    public static final int INPUT_SOURCE_SVIDEO2 = 12;
    public static final int INPUT_SOURCE_SVIDEO3 = 13;
    public static final int INPUT_SOURCE_SVIDEO4 = 14;
    public static final int INPUT_SOURCE_SVIDEO_MAX = 15;
    public static final int INPUT_SOURCE_YPBPR = 16;
    public static final int INPUT_SOURCE_YPBPR2 = 17;
    public static final int INPUT_SOURCE_YPBPR3 = 18;
    public static final int INPUT_SOURCE_YPBPR_MAX = 19;
    public static final int INPUT_SOURCE_SCART = 20;
    public static final int INPUT_SOURCE_SCART2 = 21;
    public static final int INPUT_SOURCE_SCART_MAX = 22;
    public static final int INPUT_SOURCE_VGA = 0;
    public static final int INPUT_SOURCE_VGA2 = 42;
    public static final int INPUT_SOURCE_VGA3 = 43;
    public static final int INPUT_SOURCE_RUV = 41;
    public static final int INPUT_SOURCE_HDMI = 23;
    public static final int INPUT_SOURCE_HDMI2 = 24;
    public static final int INPUT_SOURCE_HDMI3 = 25;
    public static final int INPUT_SOURCE_HDMI4 = 26;
    public static final int INPUT_SOURCE_HDMI_MAX = 27;
    public static final int INPUT_SOURCE_DTV = 28;
    public static final int INPUT_SOURCE_DTV2 = 37;
    public static final int INPUT_SOURCE_DVI = 29;
    public static final int INPUT_SOURCE_DVI2 = 30;
    public static final int INPUT_SOURCE_DVI3 = 31;
    public static final int INPUT_SOURCE_DVI4 = 32;
    public static final int INPUT_SOURCE_DVI_MAX = 33;
    public static final int INPUT_SOURCE_STORAGE = 34;
    public static final int INPUT_SOURCE_KTV = 35;
    public static final int INPUT_SOURCE_JPEG = 36;
    public static final int INPUT_SOURCE_STORAGE2 = 38;
    public static final int INPUT_SOURCE_DIV3 = 39;

    /**
     * input source for the scaler's output to panel
     * */
    public static final int INPUT_SOURCE_SCALER_OP = 40;
    public static final int INPUT_SOURCE_NUM = 44;

    /**
     * Synchronized lists keep add and remove atomic. The input change notify methods iterate a
     * copy; the service init loop does not hold the list lock, so registering during that
     * notification can throw ConcurrentModificationException.
     */
    private final List<OnTvInputChangeListener> mInputListenersList = Collections.synchronizedList(new ArrayList<OnTvInputChangeListener>());
    private final List<OnServiceInitCompleteListener> mServiceInitListenersList = Collections.synchronizedList(new ArrayList<OnServiceInitCompleteListener>());
    /**
     * Cache of known inputs keyed by input id. SparseArray keeps its keys sorted, and the merge in
     * onNewTvInputs relies on that to walk both arrays in a single pass.
     */
    private final SparseArray<TvInput> mTvInputSparseArray = new SparseArray<TvInput>();
    private static final String TAG = "TvInputManager";

    protected TvInputManager() {}

    public static TvInputManager getInstance(Context ctx) {
        return (TvInputManager) PptvContext.getInstance(ctx).getSystemService("pptv.tv_input");
    }

    public static final String ACTION_PICTURE_SETTING = "android.intent.action.PPTV.PICTURE.SETTING";
    public static final String ACTION_SOUND_SETTING = "android.intent.action.PPTV.SOUND.SETTING";

    /**
     * Returns null when no input with this id is cached.
     */
    public TvInput getTvInput(int id) {
        return mTvInputSparseArray.get(id);
    }

    public List<TvInput> getTvInputList() {
        // The shallow clone fixes the set of inputs, so later merges that add or remove entries do
        // not change the returned list. The TvInput objects themselves are shared, so updates to
        // them still show.
        final SparseArray<TvInput> tmp = mTvInputSparseArray.clone();
        // Read-only list ordered by input id, because valueAt follows SparseArray's ascending
        // keys; add and set throw UnsupportedOperationException from AbstractList.
        return new AbstractList<TvInput>() {
            @Override
            public TvInput get(int index) {
                return tmp.valueAt(index);
            };

            @Override
            public int size() {
                return tmp.size();
            }
        };
    }

    /**
     * synchronized, so two snapshots are never merged at the same time. The caller passes the
     * complete current set, and any cached id missing from it counts as removed.
     */
    protected synchronized void onNewTvInputs(SparseArray<TvInput> sparseArray) {
        int oldIndex = 0;
        int newIndex = 0;
        SparseArray<TvInput> oldSparseArray = mTvInputSparseArray;
        // merge both arrays in key order
        while (true) {
            // Integer.MAX_VALUE marks an exhausted array, so the other side's remaining keys
            // always compare smaller and are handled as added or removed until both sides reach
            // MAX_VALUE.
            int keyOld = (oldIndex < oldSparseArray.size() ? oldSparseArray.keyAt(oldIndex) : Integer.MAX_VALUE);
            int keyNew = (newIndex < sparseArray.size() ? sparseArray.keyAt(newIndex) : Integer.MAX_VALUE);
            if (keyOld == keyNew) {
                if (keyOld == Integer.MAX_VALUE) {
                    break; // finished
                }
                // Trace with cached ids {1, 23} and new ids {1, 28}: id 1 matches here. Next, 23 <
                // 28, so 23 is removed and oldIndex stays put. Then the old side is exhausted, 28
                // is added, and the cache ends as {1, 28}.
                TvInput tvInputCache = oldSparseArray.valueAt(oldIndex);
                TvInput tvInputClone = sparseArray.valueAt(newIndex);
                // Status is compared before update copies the new values in; afterwards the cached
                // input would already hold the new status.
                boolean statusChanged = (tvInputCache.getProp(TvInput.PROP_STATUS) != tvInputClone
                        .getProp(TvInput.PROP_STATUS));
                try {
                    // The cached object is updated in place rather than replaced, so TvInput
                    // references held by callers stay valid. A failing update is only logged, and
                    // the status notification below still runs.
                    tvInputCache.update(tvInputClone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (statusChanged) {
                    notifyTvInputStateChangedListener(tvInputCache, tvInputClone.getProp(TvInput.PROP_STATUS));
                }
                oldIndex++;
                newIndex++;
            } else if (keyOld < keyNew) {
                // removed
                TvInput tvInput = oldSparseArray.valueAt(oldIndex);
                notifyTvInputRemovedListener(tvInput);
                // oldIndex is not advanced because removeAt shifts the next cached entry into this
                // index.
                oldSparseArray.removeAt(oldIndex);
            } else {
                // added
                TvInput tvInputClone = sparseArray.valueAt(newIndex);
                // The new key is smaller than the current cached key, so put inserts it at
                // oldIndex. Advancing both indexes then puts oldIndex back on the entry that was
                // being compared.
                oldSparseArray.put(keyNew, tvInputClone);
                // Listeners receive the snapshot's own TvInput object, which has now become the
                // cached one.
                notifyTvInputAddedListener(tvInputClone);
                oldIndex++;
                newIndex++;
            }
        }
    }

    public static interface OnTvInputChangeListener {
        public void onInputAdded(TvInput tvInput);
        public void onInputRemoved(TvInput tvInput);
        public void onInputStateChanged(TvInput tvInput, TvInput.Status status);
    }
    
    public void registerTvInputChangeListener(OnTvInputChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        // Duplicates, judged by equals, are ignored, so each listener is notified once per event.
        if (mInputListenersList.indexOf(listener) < 0) {
            mInputListenersList.add(listener);
        }
    }

    public void unregisterTvInputChangeListener(OnTvInputChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        mInputListenersList.remove(listener);
    }
    
    protected void notifyTvInputAddedListener(TvInput tvInput) {
        // Iterating a copy lets a listener register or unregister from inside its callback without
        // disturbing this loop; the change takes effect from the next event.
        for (OnTvInputChangeListener listener : new ArrayList<OnTvInputChangeListener>(mInputListenersList)) {
            listener.onInputAdded(tvInput);
        }
    }
    
    protected void notifyTvInputRemovedListener(TvInput tvInput) {
        for (OnTvInputChangeListener listener : new ArrayList<OnTvInputChangeListener>(mInputListenersList)) {
            listener.onInputRemoved(tvInput);
        }
    }
    
    protected void notifyTvInputStateChangedListener(TvInput tvInput, TvInput.Status status) {
        for (OnTvInputChangeListener listener : new ArrayList<OnTvInputChangeListener>(mInputListenersList)) {
            listener.onInputStateChanged(tvInput, status);
        }
    }

    /**
     * get current tv input.
     * @return current tv input or null.
     */
    public abstract TvInput getCurrentTvInput();
    
    /**
     * Get main tv input and sub tv input
     */
    public TvInput getCurrentMainTvInput() {
        return null;
    }
    
    public TvInput getCurrentSubTvInput() {
        return null;
    }
    /**
     * select tv input.
     * @return whether select success or not.
     */
    public abstract boolean selectTvInput(TvInput tvInput);

    /**
     * find analog tv input
     * @return analog tv input, may be null.
     */
    public TvInput getAnalogTv() {
        // Returns the ATV input with the lowest id, or null when none is cached.
        TvInput ret = null;
        for (int i = 0; i < mTvInputSparseArray.size(); i++) {
            TvInput tvInput = mTvInputSparseArray.valueAt(i);
            if (tvInput != null && tvInput.getProp(TvInput.PROP_TYPE) == TvInput.Type.ATV) {
                ret = tvInput;
                break;
            }
        }
        return ret;
    }

    /**
     * find digital tv input
     * @return digital tv input, may be null.
     */
    public TvInput getDigitalTv() {
        // Same search as getAnalogTv, returning the first DTV input in id order.
        TvInput ret = null;
        for (int i = 0; i < mTvInputSparseArray.size(); i++) {
            TvInput tvInput = mTvInputSparseArray.valueAt(i);
            if (tvInput != null && tvInput.getProp(TvInput.PROP_TYPE) == TvInput.Type.DTV) {
                ret = tvInput;
                break;
            }
        }
        return ret;
    }

    /**
     * query if from media input at power on
     * @return true or false.
     */

    public abstract boolean queryIsMeidaForPowerOn();

    /**
     * query input for TvService
     * @return TvInput for powerON.
     */
    public abstract TvInput queryTvInputForPowerOn();


    /** SERVICE **/
    public static interface OnServiceInitCompleteListener {
        public void onServiceInitCompleted();
    }

    /**
     * register listener for service init completion
     */
    public void registerServiceInitCompleteListener(OnServiceInitCompleteListener listener) {
        if (null == listener) {
            throw new IllegalArgumentException("OnServiceInitComplete is null");
        }

        if (mServiceInitListenersList.indexOf(listener) < 0) {
            mServiceInitListenersList.add(listener);
        }
    }

    public void unregisterServiceInitCompleteListener(OnServiceInitCompleteListener listener) {
        // No null check here, unlike register; removing null just finds nothing because register
        // never stores null.
        mServiceInitListenersList.remove(listener);
    }

    protected void notifyServiceInitCompletedListener() {
        for (OnServiceInitCompleteListener listener : mServiceInitListenersList) {
            listener.onServiceInitCompleted();
        }
    }


    /**
     * Get current display mode
     * @return true: FULL Screen, false: Signal Source/Freeze mode
     */
    public boolean isFullScreen() {
        // Defaults to full screen; subclasses with other display modes override this.
        return true;
    }

    /**
     * Set PIP window
     * this is Main Sub Window Setting
     */
    public abstract boolean setPosition(boolean pipflag, Rect rect);

    /*
     * PIP/POP Surface
     */

    public void openSurfaceView(Rect rect) {
        // Does nothing unless a subclass overrides it.
        return;
    }

    public void setSurfaceView(Rect rect) {
        return;
    }

    public void closeSurfaceView() {
        return;
    }
}
