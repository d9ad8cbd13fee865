/*
 * Text field that lets a registered listener take the BACK key before the input method handles it,
 * and asks for the soft keyboard whenever its window regains focus while this field holds focus.
 */
package com.ixraren.tvsports.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputEditText extends EditText {

    private static final String LOG_TAG = "InputEditText";
    /**
     * Null until setOnBackListener is called; while null, BACK is never intercepted.
     */
    private OnBackListener mBackListener;

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // No key action is checked, so the listener may be asked on both the press and the release
        // of BACK.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mBackListener != null) {
            if (mBackListener.onBack()) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Both conditions are needed: regaining window focus while another view holds focus shows
        // no keyboard.
        if (hasFocus && isFocused()) {
            Log.i(LOG_TAG, "onWindowFocusChanged(),to show SoftInput");
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
    }

    public void setOnBackListener(OnBackListener listener) {
        mBackListener = listener;
    }

    public interface OnBackListener {
        /**
         * onBack listener
         *
         * @return false to let BACK key dispatch to super,true to absorb the BACK key event
         */
        public boolean onBack();
    }
}
