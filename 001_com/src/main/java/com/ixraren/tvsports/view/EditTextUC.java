/*
 * Wraps an edit text and an icon in one focusable row that is driven by remote keys. Focus
 * reaching the row is passed on to the inner edit text. The edit text's focus listener changes the
 * background, the icon alpha and the scale animation, then notifies the focus listener set on the
 * row. Its key listener replays Enter as the center key and forwards arrow keys to the key
 * listener set on the row. The child views are bound in onFinishInflate, so any method that
 * touches them needs that to have run first.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;

public class EditTextUC extends LinearLayout {
    Context context;
    private EditText editText;
    private ImageView iconView;
    /**
     * Receives only the arrow keys that the inner key handler forwards, with this row as the
     * source view.
     */
    private OnKeyListener keyListener;
    private OnFocusChangeListener focusListener;

    public EditTextUC(Context context) {
        this(context, null);
    }

    public EditTextUC(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the layout comes from getLayoutRes, so a subclass can inflate a
     * different one.
     */
    public EditTextUC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
    }

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.view_edit_text_uc;
    }

    @Override
    protected void onFinishInflate() {
        //将layout.xml中的元素，绑定到代码中的对象
        bindViews();
        bindListeners();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            editText.requestFocus();
        }
    }

    @Override
    public void setOnKeyListener(OnKeyListener k) {
        this.keyListener = k;
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.iv_edit_text_uc);
        editText = (EditText) findViewById(R.id.et_edit_text_uc);
    }

    private void bindListeners() {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBackgroundResource(R.drawable.btn_focus2);
                    iconView.setAlpha(255);
                    bringToFront();
                    // Puts the caret after the last character of the current text when focus
                    // arrives.
                    editText.setSelection(getText().length());
                } else {
                    // Alpha 123 is the icon's unfocused state and 255 its focused state; setIv
                    // also uses 123.
                    setBackgroundDrawable(null);
                    iconView.setAlpha(123);
                }
                //缩放动画
                onFocusStateChanged(hasFocus);
                if (null != focusListener) {
                    focusListener.onFocusChange(EditTextUC.this, hasFocus);
                }
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = true;
                int action = event.getAction();
                // Enter is forwarded to the edit text as a DPAD center key
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    KeyEvent keyEvent = new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER);
                    // Each of the listed Enter actions is replayed on the edit text as the center
                    // key and consumed; any other action falls through to the arrow handling
                    // below.
                    switch (action) {
                        case KeyEvent.ACTION_DOWN:
                            editText.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, keyEvent);
                            return true;
                        case KeyEvent.ACTION_UP:
                            editText.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, keyEvent);
                            return true;
                        case 128:
                            editText.onKeyLongPress(KeyEvent.KEYCODE_DPAD_CENTER, keyEvent);
                            return true;
                        default:
                            break;
                    }
                }
                if (action == KeyEvent.ACTION_DOWN) {
                    switch(keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right is passed on only when the caret is at the end of the text;
                            // otherwise returning false lets the edit text move the caret. At the
                            // end the key is consumed even when no listener is set.
                            if (editText.length() == editText.getSelectionStart()) {
                                if (null != keyListener) {
                                    keyListener.onKey(EditTextUC.this, keyCode, event);
                                }
                            } else {
                                handled = false;
                            }
                            break;
                        // Up and down are always consumed and forwarded, so the edit text never
                        // handles them itself.
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (null != keyListener) {
                                keyListener.onKey(EditTextUC.this, keyCode, event);
                            }
                            break;
                        default:
                            handled = false;
                            break;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
        });
    }

    /**
     * 焦点状态改变时
     */
    public void onFocusStateChanged(boolean hasFocus) {
        //焦点改变时的属性动画
        if (hasFocus) {
            ScaleAnimationUtil.focusIn(this);
        } else {
            ScaleAnimationUtil.focusOut(this);
        }
    }

    /**
     * content must not be null; the caret is placed after its last character.
     */
    public void setTextEnd(CharSequence content) {
        editText.setText(content);
        editText.setSelection(content.length());
    }

    public String getText() {
        return editText.getText().toString();
    }

    public Editable getEditable() {
        return editText.getText();
    }

    /**
     * Removes every space character, not only leading and trailing ones: " a b " becomes "ab".
     * Null or empty text gives "".
     */
    public String getTrimText() {
        String s = getText();
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.replaceAll(" ", "");
    }

    public void setOnEditorActionListener(final EditorActionCallback callback) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The callback reaches the row by going up two parents from the edit text, so the
                // edit text must stay exactly two levels below this view in the layout.
                return callback.onEditorAction3((EditTextUC) v.getParent().getParent(), actionId);
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Called from the edit text's focus listener, with this row as the view.
        this.focusListener = listener;
    }

    public void setIv(@DrawableRes int resId) {
        iconView.setImageResource(resId);
        iconView.setAlpha(123);
    }

    public void setHint(@StringRes int resId) {
        editText.setHint(resId);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMaxLength(int length) {
        // Replaces any input filters already set on the edit text with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setImeOptions(int options) {
        editText.setImeOptions(options);
    }

    public interface EditorActionCallback {
        boolean onEditorAction3(EditTextUC t, int i);
    }
}
