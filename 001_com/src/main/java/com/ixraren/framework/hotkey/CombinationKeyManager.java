/*
 * Detects key sequences and fires a callback when all keys of a registered sequence arrive in
 * order. Each sequence is a list whose leading slots track its timeout and progress. A private
 * HotkeyListener, registered with HotkeyManager on construction, times every key-up against the
 * previous one and posts the event to a dedicated work thread. That thread matches the event
 * against every sequence while holding mSequencyLock, the same lock registration takes. The
 * listener never consumes keys, so matching runs beside normal key handling.
 */
package com.ixraren.framework.hotkey;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CombinationKeyManager {

    private static final String TAG = CombinationKeyManager.class.getSimpleName();

    private static CombinationKeyManager mCombinationKeyManager;

    private HotkeyListener mHotkeyListener;

    // Each key list holds the timeout, the index of the last matched key, then the key sequence.
    private Map<ArrayList<Integer>, SequencyKeyCallback> mSequencyKeyMap
            = new IdentityHashMap<ArrayList<Integer>, SequencyKeyCallback>();

    private final Object mSequencyLock = new Object();

    private final Object mCurrentTimeLock = new Object();

    /**
     * Time of the previous key-up, starting at construction. The gap is measured across all keys,
     * not per sequence.
     */
    private long mCurrentTime = System.currentTimeMillis();

    private HandlerThread mWorkThread = new HandlerThread("SendKey");

    private Handler mWorkHandler;

    private static final int MSG_PAIR_SEQUENCY_KEY = 0x00;
    private static final int MSG_PAIR_COMBINATION_KEY = 0x01;

    /**
     * Slot 0 is the timeout and slot 1 is the index of the last matched key. Keys start at slot 2.
     * An index equal to SEQUENCY_KEY_INDEX_RESET (1) means nothing is matched yet, so the next
     * expected key is at slot 2.
     */
    private static final int SEQUENCY_KEY_TIMEOUT_INDEX = 0x00;
    private static final int SEQUENCY_KEY_PARIED_INDEX = 0x01;
    private static final int SEQUENCY_KEY_INDEX = 0x02;
    private static final int SEQUENCY_KEY_INDEX_RESET = 0x01;

    /**
     * The thread is started before its looper is asked for, and the Handler exists before the
     * listener is registered, because the listener posts to it at once.
     */
    private CombinationKeyManager(Context context) {
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_PAIR_SEQUENCY_KEY:
                    KeyEvent event = (KeyEvent) msg.obj;
                    int timeInterval = msg.arg1;
                    synchronized(mSequencyLock){
                        handleSequencyKey(event, timeInterval);
                    }
                    break;
                }
            }
        };
        initHandleKeyFramework(context);
    }

    private void initHandleKeyFramework(Context context) {
        mHotkeyListener = new HotkeyListener();
        HotkeyManager hm = HotkeyManager.getInstance(context);
        hm.enableHotkeyService();
        hm.registerHotkeyListener(mHotkeyListener);
    }

    /**
     * Creates the single instance lazily; the context matters only on the first call.
     */
    public static CombinationKeyManager getInstance(Context context) {
        if (mCombinationKeyManager == null) {
            synchronized (CombinationKeyManager.class) {
                if (mCombinationKeyManager == null) {
                    mCombinationKeyManager = new CombinationKeyManager(context);
                }
            }
        }

        return mCombinationKeyManager;
    }

    /**
     * Example: keys A, B, C with timeout 500 give [500, 1, A, B, C]. A matches slot 2 and, with
     * nothing matched yet, is accepted whatever the gap, so the index becomes 2. B 300 ms later
     * matches slot 3 within 500, so the index becomes 3. C matches slot 4, the last, so the
     * callback gets [A, B, C] and the index resets to 1. Had B come after 600 ms, the index would
     * reset and B would start nothing.
     */
    private void handleSequencyKey(KeyEvent event, int timeInterval) {
        int keyCode = event.getKeyCode();
        for (Map.Entry<ArrayList<Integer>, SequencyKeyCallback> entry : mSequencyKeyMap.entrySet()) {
            ArrayList<Integer> keyList = entry.getKey();
            int timeout = keyList.get(SEQUENCY_KEY_TIMEOUT_INDEX);
            int index = keyList.get(SEQUENCY_KEY_PARIED_INDEX);
            int keyPos = index + 1;
            if (keyCode == keyList.get(keyPos)) {
                // A timeout of 0 turns off the time limit, and a gap of 0 always passes.
                if (timeout == 0x00 || timeInterval == 0x00 || timeout > timeInterval
                        || index == SEQUENCY_KEY_INDEX_RESET) {
                    if (keyPos == keyList.size() - 1) {
                        SequencyKeyCallback callback = entry.getValue();
                        Integer[] keys
                                = toArray(keyList.subList(SEQUENCY_KEY_INDEX, keyList.size()));
                        callback.onKeysUnanimously(keys);
                        keyList.set(SEQUENCY_KEY_PARIED_INDEX, SEQUENCY_KEY_INDEX_RESET);
                    } else {
                        keyList.set(SEQUENCY_KEY_PARIED_INDEX, keyPos);
                    }
                } else {
                    Log.i(TAG, "reset key index as time out." + " Timeout = " + timeout
                            + " timeInterval = " + timeInterval
                            + " key sequency=" + keyList.toArray());
                    keyList.set(SEQUENCY_KEY_PARIED_INDEX, SEQUENCY_KEY_INDEX_RESET);
                }

            } else {
                // A wrong key that equals the sequence's first key restarts it with that key
                // already matched. Any other wrong key clears progress.
                if (keyCode == keyList.get(SEQUENCY_KEY_INDEX)) {
                    keyList.set(SEQUENCY_KEY_PARIED_INDEX, SEQUENCY_KEY_INDEX);
                } else {
                    keyList.set(SEQUENCY_KEY_PARIED_INDEX, SEQUENCY_KEY_INDEX_RESET);
                }
            }
        }
    }

    private Integer[] toArray(List<Integer> list) {
        Integer[] array = new Integer[list.size()];
        Iterator<Integer> it = list.iterator();
        int index = 0x00;
        while (it.hasNext()) {
            array[index++] = it.next();
        }

        return array;
    }

    /**
     * Timeout 0 lets the keys arrive with any gap.
     */
    public void registerSequencyKeyCallback(SequencyKeyCallback callback, Integer[] keys) {
        registerSequencyKeyCallback(callback, keys, 0x00);
    }

    /**
     * The map compares lists by identity, so registering the same keys twice makes two independent
     * entries, and one callback may own several sequences. Progress starts at the reset index.
     * Empty keys or a negative timeout throw before anything is stored.
     */
    public void registerSequencyKeyCallback(SequencyKeyCallback callback, Integer[] keys, int timeout) {
        if (keys == null || keys.length == 0) {
            throw new IllegalArgumentException("keys cannot be null or empty!");
        }
        if (timeout < 0x00) {
            throw new IllegalArgumentException("Time out cannot be negative");
        }

        ArrayList<Integer> keyList
                = new ArrayList<Integer>(keys.length + SEQUENCY_KEY_INDEX);
        keyList.add(SEQUENCY_KEY_TIMEOUT_INDEX, timeout);
        keyList.add(SEQUENCY_KEY_PARIED_INDEX, SEQUENCY_KEY_INDEX_RESET);
        keyList.addAll(Arrays.asList(keys));
        synchronized (mSequencyLock) {
            mSequencyKeyMap.put(keyList, callback);
        }
    }

    /**
     * Removes every sequence whose callback is this exact instance, compared by reference.
     */
    public void unregisterSequencyKeyCallback(SequencyKeyCallback callback) {
        synchronized (mSequencyLock) {
            Iterator<Map.Entry<ArrayList<Integer>, SequencyKeyCallback>> it
                    = mSequencyKeyMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<ArrayList<Integer>, SequencyKeyCallback> entry = it.next();
                if (entry.getValue() == callback) {
                    it.remove();
                }
            }
        }
    }

    public void registerCombinationKeyCallback(CombinationKeyCallback callback, int[] keys) {
        if (keys == null || keys.length == 0) {
            throw new IllegalArgumentException("keys cannot be null or empty!");
        }

    }

    public void unregisterCombinationKeyCallback(CombinationKeyCallback callback) {

    }

    public interface SequencyKeyCallback {

        void onKeysUnanimously(Integer[] keys);
    }

    public interface CombinationKeyCallback {

        void onKeysUnanimously(Integer[] keys);
    }

    /**
     * Forwards only key-up events. The gap since the previous key-up is clamped to
     * 0..Integer.MAX_VALUE, so a clock step backwards gives 0 and a huge gap still fits in arg1.
     * Returning false leaves the key to other listeners.
     */
    private class HotkeyListener implements OnHotkeyListener {

        @Override
        public boolean handleKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Message msg = mWorkHandler.obtainMessage();
                msg.what = MSG_PAIR_SEQUENCY_KEY;
                int delta = 0x00;
                synchronized (mCurrentTimeLock) {
                    long current = System.currentTimeMillis();
                    long timeInterval = current - mCurrentTime;

                    if (timeInterval > Integer.MAX_VALUE) {
                        delta = Integer.MAX_VALUE;
                    } else if (timeInterval < 0x00) {
                        delta = 0x00;
                    } else {
                        delta = (int) timeInterval;
                    }
                    mCurrentTime = current;
                }
                msg.arg1 = delta;
                msg.obj = event;
                mWorkHandler.sendMessage(msg);
            }
            return false;
        }
    }
}
