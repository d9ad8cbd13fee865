/*
 * Base RecyclerView holder for the top-list adapters: bind only stores the item in data, and both
 * focus-view hooks return null unless a subclass overrides them.
 */
package com.ixraren.tvsports.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.widget.ShimmerView;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {
    protected T data;
    /**
     * BaseTopListAdapter starts and stops this shimmer on every focus change, so a subclass must
     * assign it before its view can take focus.
     */
    public ShimmerView shimmerView;

    public BaseItemViewHolder(View itemView) {
        super(itemView);

        if(DeviceUtil.isSpecialChannelC()) {
            itemView.setFocusable(false);
        }
    }

    public void bind(T data, int position) {
        this.data = data;
    }

    public View getFocusView() {
        return null;
    }

    public View getSecondaryFocusView() {
        return null;
    }
}
