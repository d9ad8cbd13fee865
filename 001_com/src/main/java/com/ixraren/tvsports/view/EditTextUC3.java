/*
 * Wraps an EditText, an icon and a border image, inflated from a layout, into one focusable input
 * row driven by remote-control D-pad keys. Focus that lands on the container is passed straight to
 * the inner EditText. The EditText's focus listener swaps the border, background and icon alpha
 * and runs a scale animation, then notifies the listener given to setOnFocusChangeListener. The
 * EditText's key listener turns Enter into a center key and forwards up/down, and left/right at
 * the text edges, to the listener given to setOnKeyListener, so outer code moves focus only once
 * the cursor cannot move. When inputShow is off, dispatchKeyEvent adds a bounce animation on the
 * enabled sides; children are bound in onFinishInflate, so methods touching them need inflation to
 * have finished.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class EditTextUC3 extends LinearLayout {
    Context context;
    private ImageView icon;
    private View markView;
    public EditText editText;
    public ImageView borderImage;
    public FrameLayout contentLayout;

    /**
     * Set whenever the container gains focus; lets the next key event pass through
     * dispatchKeyEvent unfiltered, and that event clears it.
     */
    private boolean skipDispatch = true;
    /**
     * While true, dispatchKeyEvent never plays the bounce animations; it starts true, so
     * setInputShow(false) is needed to get them.
     */
    private boolean inputShow = true;
    /**
     * Holds the result of the last canMoveCursor call on a left or right key down (true when the
     * cursor could still move that way); the following key up reads and clears it.
     */
    private boolean leftEdgeHit = false;
    /**
     * When false, a left key at cursor position 0 is left to the EditText instead of being
     * forwarded to the outer key listener.
     */
    private boolean interceptLeft = true;
    /**
     * Per-direction switches for the bounce animation on keys that cannot move the cursor; all off
     * until setBorderEffect.
     */
    private boolean borderLeft = false;
    private boolean borderUp = false;
    private boolean borderRight = false;
    private boolean borderDown = false;

    /**
     * Stored rather than registered on this layout; only the inner EditText's key listener calls
     * it, passing this view as the source.
     */
    private View.OnKeyListener keyListener;
    /**
     * Called from the inner EditText's focus listener with this view as the source, after the
     * visual state has been updated.
     */
    private OnFocusChangeListener focusChangeListener;

    /**
     * Left padding of the inner EditText in pixels; defaults to a width-scaled 116.
     */
    private int textPaddingLeft = 0;
    /**
     * When false, initViews hides both the icon and the mark view.
     */
    private boolean showMark = true;

    public EditTextUC3(Context context) {
        this(context, null);
    }

    public EditTextUC3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout the constructor inflates into this view; any replacement must still contain every
     * child id initViews looks up.
     */
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.view_edit_text_uc3;
    }

    public EditTextUC3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attributes are read by index: 0 is the text left padding, 1 is whether the icon and
            // mark are shown.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextUC3);
            textPaddingLeft = a.getDimensionPixelOffset(0, SizeUtil.getInstance(context).scaleWidth(116));
            showMark = a.getBoolean(1, true);
        } else {
            textPaddingLeft = SizeUtil.getInstance(context).scaleWidth(116);
            showMark = true;
        }
        this.context = context;
        // Inflates with this view as parent and attached, so the layout's views become children of
        // this LinearLayout.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
    }

    public void setBorderEffect(boolean left, boolean up, boolean right, boolean down) {
        this.borderLeft = left;
        this.borderUp = up;
        this.borderRight = right;
        this.borderDown = down;
    }

    /**
     * True hands a left key at cursor position 0 to the outer key listener; false leaves it to the
     * EditText.
     */
    public void setInterceptLeftEvent(boolean intercept) {
        interceptLeft = intercept;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setupListeners();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            skipDispatch = true;
            editText.requestFocus();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // editText stays null until onFinishInflate and visibility callbacks can arrive earlier,
        // hence the null check; on channel C a hidden field also stops taking focus.
        if (DeviceUtil.isSpecialChannelC() && editText != null) {
            if (visibility == VISIBLE) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            } else {
                editText.setFocusable(false);
            }
        }
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        keyListener = l;
    }

    private void initViews() {
        icon = (ImageView) findViewById(R.id.iv_edit_text_uc);
        editText = (EditText) findViewById(R.id.et_edit_text_uc);
        editText.setPadding(textPaddingLeft, 0, 0, 0);
        // Large screens on channel C override the attribute padding with a width-scaled 180.
        if (DeviceUtil.isSpecialChannelC() && SizeUtil.getInstance(getContext()).isLargeScreen()) {
            editText.setPadding(SizeUtil.getInstance(getContext()).scaleWidth(180), 0, 0, 0);
        }
        if (!showMark) {
            // The mark view is looked up only here, so markView stays null when showMark is true.
            markView = findViewById(R.id.iv_edit_text_mark);
            icon.setVisibility(GONE);
            markView.setVisibility(GONE);
        }
        borderImage = (ImageView) findViewById(R.id.img_border);
        contentLayout = (FrameLayout) findViewById(R.id.lay_content);
        if (DeviceUtil.isSpecialChannelC()) {
            // Channel C shows no border and makes the EditText background drawable fully
            // transparent.
            editText.getBackground().setAlpha(0);
            borderImage.setVisibility(GONE);
        }
    }

    /**
     * false enables the edge bounce handling in dispatchKeyEvent; true lets every key pass through
     * unchanged.
     */
    public void setInputShow(boolean show) {
        inputShow = show;
    }

    private void setupListeners() {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DeviceUtil.isSpecialChannelC()) {
                        editText.setCursorVisible(true);//设置输入框中的光标为可见
                    } else {
                        borderImage.setVisibility(View.VISIBLE);//输入框获取焦点时边框显示
                        contentLayout.setBackgroundResource(R.drawable.bg_schedule_data_focus);
                        icon.setAlpha(255);
                    }
                    // bringToFront moves this view last in its parent's drawing order, so the
                    // scaled-up focused row draws over its siblings.
                    bringToFront();
                    // Puts the cursor after the last character each time focus arrives, so a right
                    // key at once reaches the edge handling.
                    editText.setSelection(getText().length());
                } else {
                    if (!DeviceUtil.isSpecialChannelC()) {
                        borderImage.setVisibility(View.GONE);
                        contentLayout.setBackgroundResource(R.drawable.bg_edittext_nor);
                        icon.setAlpha(123);
                    }
                }
                // The scale animation runs on every change, then the outer listener is told with
                // this view as source.
                onFocusStateChanged(hasFocus);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(EditTextUC3.this, hasFocus);
                }
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                // Enter is rewritten as a new D-pad center event with the same action and passed
                // to the EditText's own key handlers; those branches consume the original event.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                    event = new KeyEvent(action, keyCode);
                    switch (action) {
                        case KeyEvent.ACTION_DOWN:
                            editText.onKeyDown(keyCode, event);
                            return true;
                        case KeyEvent.ACTION_UP:
                            editText.onKeyUp(keyCode, event);
                            return true;
                        case 128:
                            editText.onKeyLongPress(keyCode, event);
                            return true;
                    }
                    return false;
                }

                // Only key down is examined for arrows; key up returns false below and follows the
                // normal path.
                if (action == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Up and down are always consumed so the EditText never moves focus
                            // itself; the outer listener, if any, decides where focus goes.
                            if (keyListener != null) {
                                keyListener.onKey(EditTextUC3.this, keyCode, event);
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // At position 0 the cursor cannot go further left, so the key is
                            // consumed and offered to the outer listener; otherwise break lets the
                            // EditText move the cursor.
                            if (interceptLeft && editText.getSelectionStart() == 0) {
                                if (keyListener != null) {
                                    keyListener.onKey(EditTextUC3.this, keyCode, event);
                                }
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // The cursor sits after the last character (e.g. position 3 in "abc"),
                            // so right cannot move it and the key goes to the outer listener.
                            if (editText.length() == editText.getSelectionStart()) {
                                if (keyListener != null) {
                                    keyListener.onKey(EditTextUC3.this, keyCode, event);
                                }
                                return true;
                            }
                            break;
                    }
                }
                return false;

            }
        });
    }

    /**
     * Scales this whole view in on focus gain and out on loss, except on channel C.
     */
    public void onFocusStateChanged(boolean gainFocus) {
        if (!DeviceUtil.isSpecialChannelC()) {
            if (gainFocus) {
                ScaleAnimationUtil.focusIn(this);
            } else {
                ScaleAnimationUtil.focusOut(this);
            }
        }
    }

    /**
     * content must be non-null, since its length is used to put the cursor at the end.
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
     * Removes every space character, not only leading and trailing ones: "a b " gives "ab"; empty
     * text gives "".
     */
    public String getTrimText() {
        String content = getText();
        return (TextUtils.isEmpty(content) ? "" : content.replaceAll(" ", ""));
    }

    /**
     * The wrapper finds this view by climbing three parents from the EditText, so the EditText
     * must sit exactly three levels below it in the inflated layout or the cast fails.
     */
    public void setOnEditorActionListener(final OnEditorActionCallback callback) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return callback.onEditorAction2((EditTextUC3) v.getParent().getParent().getParent(), actionId);
            }
        });
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    /**
     * Uses the same 123 alpha the focus listener applies while unfocused.
     */
    public void setIv(@DrawableRes int res) {
        icon.setImageResource(res);
        icon.setAlpha(123);
    }

    public void setHint(@StringRes int res) {
        editText.setHint(res);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
    }

    public void setKeyListener(KeyListener keyListener) {
        editText.setKeyListener(keyListener);
    }

    /**
     * Replaces any filters already set on the EditText with this single length limit.
     */
    public void setMaxLength(int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }


    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // The first key after gaining focus, and every key while inputShow is true, go straight to
        // the children.
        if (skipDispatch || inputShow) {
            skipDispatch = false;
            result = super.dispatchKeyEvent(event);
        } else {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // If the cursor can still move this way, e.g. right with cursor 1 in "abc",
                    // the event is dispatched normally and no animation plays.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (canMoveCursor(event)) {
                            return super.dispatchKeyEvent(event);
                        }
                    }
                    // The cursor is at the edge: play the bounce for that side if enabled; the
                    // event is still dispatched at the end.
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (borderUp) {
                                dispatchBorderKey(event, 3);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (borderLeft) {
                                dispatchBorderKey(event, 4);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (borderRight) {
                                dispatchBorderKey(event, 2);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // A leftEdgeHit from the matching key down means the cursor moved; the
                        // flag is cleared and the up is dispatched normally.
                        if (leftEdgeHit && canMoveCursorInText(event)) {
                            leftEdgeHit = false;
                            return super.dispatchKeyEvent(event);
                        }
                    }
                    // Resets the helper's press count on each key up that did not move the cursor,
                    // before any bounce for that side.
                    BounceAnimHelper.getInstance().resetPressCount();
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (borderUp) {
                                dispatchBorderKey(event, 3);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (borderLeft) {
                                dispatchBorderKey(event, 4);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (borderRight) {
                                dispatchBorderKey(event, 2);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }

            // Edge keys, animated or not, still reach the children here, so the EditText key
            // listener still forwards them to the outer listener.
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }


    private void dispatchBorderKey(KeyEvent event, int direction) {
        // direction is a code passed on to BounceAnimHelper; dispatchKeyEvent uses one fixed value
        // per side.
        BounceAnimHelper.getInstance().playKeyAnimation(event, direction, this, borderImage);
    }

    /**
     * Its result is returned from the EditText's editor-action listener set in
     * setOnEditorActionListener.
     */
    public interface OnEditorActionCallback {
        public boolean onEditorAction2(EditTextUC3 view, int actionId);
    }

    /**
     * 判断左右键是否能移动光标，如果不能，那就切换焦点
     */
    private boolean canMoveCursor(KeyEvent event) {
        // Empty text never allows a move. Right is allowed for cursor 0..length-1, left for any
        // cursor above 0: "abc" with cursor 3 and right gives false, with cursor 1 and left gives
        // true.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            leftEdgeHit = false;
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                leftEdgeHit = editText.getSelectionStart() < 0 || editText.getSelectionStart() >= editText.getText().toString().length() ? false : true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                leftEdgeHit = editText.getSelectionStart() == 0 ? false : true;
            }
        }
        return leftEdgeHit;
    }

    private boolean canMoveCursorInText(KeyEvent event) {
        boolean canMove = false;
        // Checked on key up after the key down already moved the cursor: right accepts positions
        // up to length, since "abc" with cursor 2 moves to 3 and 3 < 4; left is always true for
        // non-empty text.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                canMove = (editText.getSelectionStart() < 0 || editText.getSelectionStart() >= editText.getText().toString().length() + 1) ? false : true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                canMove = true;
            }
        }
        return canMove;
    }
}
