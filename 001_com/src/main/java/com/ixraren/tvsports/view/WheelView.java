/*
 * ScrollView holding one vertical LinearLayout of text rows. setItems rebuilds the rows with
 * offset blank rows at each end, then measures a row after layout and sizes the view to 2 × offset
 * + 1 rows. Up and down keys call select, which scrolls by whole row heights, recolours the rows
 * and notifies the listener. selectedIndex indexes items; its row in the container is
 * selectedIndex + offset.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows offset items above and below the selected one, moves the selection
 * with the up and down keys and reports each new selection to the OnWheelViewListener.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private static final int ITEM_PADDING = 12;
    private static final int SELECTED_COLOR = 0xFFFFD213;
    private static final int NORMAL_COLOR = 0x99F2F2F2;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    /**
     * Blank rows on each side. Must be set before setItems, which reads it to build the rows and
     * the height.
     */
    private int offset = 1;
    private int selectedIndex;
    /**
     * Stays zero until the post in setItems runs, so a selection before then scrolls to the top.
     */
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        // Empty rows above and below let the first and last items reach the middle.
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        for (String item : items) {
            container.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        // A new list always starts at its first item, without notifying the listener.
        selectedIndex = 0;
        // Posted because row heights are known only after layout. With offset 1 and 40-pixel rows,
        // the view becomes 120 pixels tall.
        post(new Runnable() {
            @Override
            public void run() {
                if (container.getChildCount() > 0) {
                    itemHeight = container.getChildAt(0).getHeight();
                    // Takes the first row's height for all rows; every row is built the same way
                    // as a single line.
                    getLayoutParams().height = itemHeight * (offset * 2 + 1);
                    requestLayout();
                }
                refreshItems();
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(NORMAL_COLOR);
        tv.setPadding(ITEM_PADDING, ITEM_PADDING, ITEM_PADDING, ITEM_PADDING);
        return tv;
    }

    private void select(int index) {
        // Out-of-range and unchanged indices are ignored, so the listener fires only on a real
        // change.
        if (items.isEmpty() || index < 0 || index >= items.size() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        // Scrolling to index row heights puts the item in the middle row. With offset 1, 40-pixel
        // rows and index 3, y is 120. The top visible row is then container row 3 and the middle
        // row is row 4, which is item 3.
        smoothScrollTo(0, index * itemHeight);
        refreshItems();
        if (onWheelViewListener != null) {
            onWheelViewListener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItems() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(
                    i == selectedIndex + offset ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the ends the key falls through to ScrollView, so up on the first item or down on the
        // last is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedIndex > 0) {
            select(selectedIndex - 1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedIndex < items.size() - 1) {
            select(selectedIndex + 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
