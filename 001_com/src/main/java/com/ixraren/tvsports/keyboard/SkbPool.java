package com.ixraren.tvsports.keyboard;

import android.content.Context;

/**
 * Generate a full keyboard.
 */
public class SkbPool {
    private static final String TAG = "SkbPool";
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static SkbPool mInstance = new SkbPool();

    private SkbPool() {
    }

    public static final SkbPool getInstance() {
        return mInstance;
    }

    /**
     * Get a full keyboard, or null if there is no context.
     */
    public SoftKeyboard getSoftKeyboard(Context context,int resId, float widthScale, float heightScale) {
        SoftKeyboard mSoftKeyboard = null;

        if (context != null) {
            // A new loader is built on each call, so every call parses the resource again with the
            // given scales.
            XmlKeyboardLoader mLoader = new XmlKeyboardLoader(context, widthScale, heightScale);
            mSoftKeyboard = mLoader.loadKeyboard(resId);
        }
        return mSoftKeyboard;
    }

}
