/*
 * Blocks home, input, settings, F7, F8 and key code 1053 while first setup is pending, a channel
 * scan is running or the boot ad has not completed. It also blocks volume keys during a scan, and
 * every other key goes on to dispatch. The checks read secure settings, the guide package state
 * and the current TV input through the context stored on each call.
 */
package com.ixraren.framework.hotkey;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.ixraren.framework.tv.AnalogTvSetup;
import com.ixraren.framework.tv.DigitalTvSetup;
import com.ixraren.framework.tv.TvInput;
import com.ixraren.framework.tv.TvInputManager;

class FirstAndSearchingHandler extends KeyHandler {

    private static final String TAG = KeyHandlerImpl.TAG;

    /**
     * Scan state taken from the first events of a volume press and reused while the key repeats.
     */
    private boolean mIsSearchingChannel = false;

    private Context mContext;

    @Override
    public boolean handleKey(KeyEvent keyEvent, Context context) {
        boolean isConsumed = true;
        Log.i(TAG, "Enter FirstAndSearchingHandler");
        // Stored before the checks because the helper methods read it.
        mContext = context;
        int keyCode = keyEvent.getKeyCode();
        // Returning true consumes the key. A missing boot_ad_complete setting counts as not
        // complete, so these keys stay blocked until it is set to nonzero.
        if (((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_TV_INPUT ||
                keyCode == KeyEvent.KEYCODE_SETTINGS || keyCode == 1053 ||
                keyCode == KeyEvent.KEYCODE_F8 || keyCode == KeyEvent.KEYCODE_F7) &&
                (isFirst() || isSearchingChannel() || !isAdComplete()))) {
            return isConsumed;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Log.i(TAG, "check Volume key, repeat count:" + keyEvent.getRepeatCount());
            // Repeat counts 0 and 1 refresh the scan state. Later repeats reuse it, so holding a
            // volume key does not query the TV input each time.
            if (keyEvent.getRepeatCount() <= 1) {
                mIsSearchingChannel = isSearchingChannel();
            }
            Log.i(TAG, "isSearchingChannel:" + mIsSearchingChannel);
            if (mIsSearchingChannel) {
                return isConsumed;
            }
        }
        return dispatch(keyEvent, context);
    }

    /**
     * Only DTV and ATV inputs are asked. Any other input type, or no current input, counts as not
     * scanning.
     */
    private boolean isSearchingChannel() {
        Log.i(TAG, "isSearchingChannel");
        boolean isScanning = false;
        TvInput currentInput = TvInputManager.getInstance(mContext).getCurrentTvInput();
        if (currentInput != null) {
            if (currentInput.getProp(TvInput.PROP_TYPE) == TvInput.Type.DTV) {
                isScanning = ((DigitalTvSetup) currentInput.getSetup()).isScaning();
            } else if (currentInput.getProp(TvInput.PROP_TYPE) == TvInput.Type.ATV) {
                isScanning = ((AnalogTvSetup) currentInput.getSetup()).isScaning();
            }
        }
        return isScanning;
    }

    /**
     * First run means user_setup_complete is 0 and the guide package is not disabled. If the
     * setting is missing, the result is false.
     */
    private boolean isFirst() {
        boolean isFirst = false;
        try {
            int flag = Settings.Secure.getInt(mContext.getContentResolver(),
                    "user_setup_complete");
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.ixraren.guide");
            isFirst = flag == 0 && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            Log.i(TAG, "isFirst:" + isFirst + " flag:" + flag + " state:" + state);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isFirst;
    }

    private boolean isAdComplete() {
        boolean isBootAdComplete = false;
        try {
            isBootAdComplete = Settings.Secure.getInt(mContext.getContentResolver(),
                    "boot_ad_complete") != 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isBootAdComplete;
    }
}
