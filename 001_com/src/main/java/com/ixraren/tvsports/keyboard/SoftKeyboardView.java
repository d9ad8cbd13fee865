/*
 * Gets its keyboard from SkbPool when setInputStyle is called, then tracks the selected key as a
 * row and column index into its rows. It draws each key as a rectangle with a centred label, and
 * highlights the selected key only while the view has focus. D-pad arrows move the selection. At
 * an edge the key falls through to the base View, so focus can leave to a neighbouring view. OK or
 * Enter hands the selected SoftKey to the listener, which decides what its code means.
 */
package com.ixraren.tvsports.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.R;

import java.util.List;

/**
 * An on-screen keyboard worked with the D-pad: the arrows move the selected key, OK commits it
 * to the listener.
 */
public class SoftKeyboardView extends View {

    /** Told when the keyboard gets or loses focus. */
    public interface OnSoftKeyBoardViewFocusChange {
        /**
         * Called from onFocusChanged with the new focus state, after the view has redrawn.
         */
        void onFocucChange(boolean hasFocus);
    }

    private SoftKeyboard keyboard;
    /**
     * Row and column always index keyboard.rows; they are reset to 0 whenever a new keyboard is
     * set.
     */
    private int row;
    private int column;
    private SoftKeyBoardListener listener;
    private OnSoftKeyBoardViewFocusChange focusChange;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SoftKeyboardView(Context context) {
        this(context, null);
    }

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // setTextSize takes pixels, so labels are 28 pixels on every screen density.
        paint.setTextSize(28);
    }

    /**
     * The keyboard: an XML keyboard resource, or a style whose skbKeyboard item names one.
     */
    public void setInputStyle(int resId) {
        int xmlId = resId;
        // The resource type name tells a style apart from an XML keyboard file, which is used
        // directly.
        if ("style".equals(getResources().getResourceTypeName(resId))) {
            TypedArray a = getContext().obtainStyledAttributes(resId, new int[]{R.attr.skbKeyboard});
            // A style without the skbKeyboard item falls back to R.xml.qwerty.
            xmlId = a.getResourceId(0, R.xml.qwerty);
            // TypedArray must be recycled after use.
            a.recycle();
        }
        // Scale factors of 1 keep the sizes given in the XML.
        keyboard = SkbPool.getInstance().getSoftKeyboard(getContext(), xmlId, 1f, 1f);
        // only a keyboard with keys takes focus (a page's layout may hold another page's keyboard too)
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The selection restarts at the first key, so an index left over from a larger keyboard
        // cannot point past the new rows.
        row = 0;
        column = 0;
        // The keyboard's size changes what onMeasure reports, so a new layout pass is needed as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    public void setFocushChangeCallBack(OnSoftKeyBoardViewFocusChange focusChange) {
        this.focusChange = focusChange;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no keyboard the view measures like a plain View.
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The wanted size is the keyboard plus padding, e.g. width 400 with 10 padding on each
        // side asks for 420, which resolveSize then fits to the parent's spec.
        setMeasuredDimension(resolveSize((int) keyboard.getWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) keyboard.getHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard == null) {
            return;
        }
        canvas.save();
        // Key bounds start at 0,0, so the canvas is shifted by the padding and restored after
        // drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        Rect textBounds = new Rect();
        for (int r = 0; r < keyboard.rows.size(); r++) {
            List<SoftKey> keys = keyboard.rows.get(r);
            for (int c = 0; c < keys.size(); c++) {
                SoftKey key = keys.get(c);
                // The highlight needs focus, so an unfocused keyboard shows no selected key.
                boolean selected = hasFocus() && r == row && c == column;
                // Colours are ARGB: an opaque blue for the selected key and a faint translucent
                // white for the others.
                paint.setColor(selected ? 0xFF2E7DD7 : 0x33FFFFFF);
                canvas.drawRect(key.bounds, paint);
                paint.setColor(Color.WHITE);
                paint.getTextBounds(key.getKeyLabel(), 0, key.getKeyLabel().length(), textBounds);
                // The label baseline is the key centre plus half the text height, e.g. centre 30
                // and text height 20 give baseline 40, so the text sits vertically centred.
                canvas.drawText(key.getKeyLabel(), key.bounds.centerX(), key.bounds.centerY() + textBounds.height() / 2f, paint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Redraws so the highlight appears or disappears with focus.
        invalidate();
        if (focusChange != null) {
            focusChange.onFocucChange(gainFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no keyboard or no rows every key gets the default handling.
        if (keyboard == null || keyboard.rows.isEmpty()) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At the left edge the key is not consumed, so the focus search can move to the
                // next view; the column stays where it was.
                if (column == 0) {
                    return super.onKeyDown(keyCode, event);
                }
                column--;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The right edge depends on the current row's own length, since rows may hold
                // different numbers of keys.
                if (column >= keyboard.rows.get(row).size() - 1) {
                    return super.onKeyDown(keyCode, event);
                }
                column++;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (row == 0) {
                    return super.onKeyDown(keyCode, event);
                }
                // Moving between rows goes through moveToRow, so the selection lands on the key
                // nearest horizontally rather than at the same index.
                moveToRow(row - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (row >= keyboard.rows.size() - 1) {
                    return super.onKeyDown(keyCode, event);
                }
                moveToRow(row + 1);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (listener != null) {
                    // The SoftKey itself is passed on; the listener reads its code and label.
                    listener.onCommitText(keyboard.rows.get(row).get(column));
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Every key handled here redraws and is consumed, including OK when no listener is set.
        invalidate();
        return true;
    }

    /** Keeps the column under the same horizontal position on the new row. */
    private void moveToRow(int newRow) {
        // Chooses the key whose centre is horizontally closest to the current key's centre. With a
        // strict less-than, ties go to the lower column: from centre 100, keys centred at 70 and
        // 130 are both 30 away, so column 0 wins.
        RectF from = keyboard.rows.get(row).get(column).bounds;
        List<SoftKey> keys = keyboard.rows.get(newRow);
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int c = 0; c < keys.size(); c++) {
            float d = Math.abs(keys.get(c).bounds.centerX() - from.centerX());
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        row = newRow;
        column = best;
    }
}
