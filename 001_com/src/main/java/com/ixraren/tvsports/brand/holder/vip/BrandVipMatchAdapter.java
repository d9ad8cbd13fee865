/*
 * Cursor-backed adapter for the VIP schedule cells. Each cursor row is turned into a
 * BrandVipSchedulesModel and bound to a BrandVipScheduleItemVH, using the cursor's position as the
 * row position. Holders report the time of the focused match through setSelectTime, and the
 * adapter forwards it to the one registered OnSelectedListener.
 */
package com.ixraren.tvsports.brand.holder.vip;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.model.BrandVipSchedulesModel;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;

public class BrandVipMatchAdapter extends RecyclerViewCursorAdapter<BrandVipScheduleItemVH> {
    private int mPosition;
    private BrandBlockModel mModel;
    private OnSelectedListener mOnSelectedListener;

    public BrandVipMatchAdapter(Context context) {
        // Starts without a cursor; rows appear only after the base class is given one.
        super(context, null, 2);
    }

    public void setModel(int position, BrandBlockModel model) {
        mPosition = position;
        mModel = model;
    }

    @Override
    public void onBindViewHolder(BrandVipScheduleItemVH holder, Cursor data) {
        BrandVipSchedulesModel model = BrandVipSchedulesModel.from(data);
        holder.onBind(data.getPosition(), model);
    }

    @Override
    protected void onContentChanged() {

    }

    @Override
    public void onViewAttachedToWindow(@NonNull BrandVipScheduleItemVH holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BrandVipScheduleItemVH holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @NonNull
    @Override
    public BrandVipScheduleItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder keeps this adapter so that its focus listener can call setSelectTime.
        return BrandVipScheduleItemVH.create(this, mContext);
    }

    /**
     * Does nothing when no listener is set. Holders call this on every focus change, both gaining
     * and losing focus, so the listener can get the same time twice.
     */
    public void setSelectTime(long time) {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(time);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(long time);
    }
}
