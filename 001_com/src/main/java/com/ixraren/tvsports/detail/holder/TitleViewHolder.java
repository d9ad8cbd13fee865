/*
 * Binds an ItemTitle by writing its title into title_view; the holder calls
 * setFocusListenerEnabled(false) when created and frees nothing on recycle.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.ItemTitle;

public class TitleViewHolder extends AdapterViewHolder<ItemTitle> {
    protected TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // The layout must contain a TextView with id title_view, because bindView uses it without
        // a null check.
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        setFocusListenerEnabled(false);
    }

    @Override
    public void bindView(ItemTitle data, int position) {
        titleView.setText(data.getTitle());
    }

    @Override
    public void recycle() {

    }
}
