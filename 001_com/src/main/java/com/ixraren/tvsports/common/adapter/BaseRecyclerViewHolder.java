package com.ixraren.tvsports.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Holder that keeps its bound item and scales its view once at creation.
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    protected T mData;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        // Scaling is done here, once per holder, not on every bind.
        SizeUtil.getInstance(itemView.getContext()).resetViewWithScale(itemView);
    }

    public void setData(T data, int position) {
        mData = data;
        // mData is set before refreshView so subclasses can read it there.
        refreshView(position);
    }

    public T getData() {
        return mData;
    }

    public abstract void refreshView(int position);

    public abstract void recycle();

    public void recycleImageView(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    @Override
    public int hashCode() {
        // The identity hash, bound or not: a holder rebound to other data keeps its hash, so a set
        // or map (RecyclerView's own among them) still finds it.
        return super.hashCode ();
    }
}
