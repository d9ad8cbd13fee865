/*
 * Wraps an ItemClickListener in GeneralSportsAdapter's OnItemListener, passing focus changes and
 * clicks straight through.
 */
package com.ixraren.tvsports.adapter;

import android.view.View;

import com.ixraren.tvsports.model.GeneralSportsBean;

import java.util.List;

/**
 * The sports grid's adapter: GeneralSportsAdapter reporting to an ItemClickListener.
 */
public class SportsAdapter extends GeneralSportsAdapter {

    public interface ItemClickListener {
        void onItemFocusChanged(View v, boolean focus);

        void onItemClick(int position);
    }

    public SportsAdapter(List<GeneralSportsBean> items, final ItemClickListener listener) {
        // The listener is used without a null check, so it must not be null once items report
        // focus or clicks.
        super(items, new OnItemListener() {
            @Override
            public void onItemFocusChange(View view, boolean b) {
                listener.onItemFocusChanged(view, b);
            }

            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position);
            }
        });
    }
}
