/*
 * Cursor-backed adapter for the VIP schedule match cards, laid out three to a row. Each row is
 * turned into a VipScheduleModel and bound to a VipScheduleItemVH. Holders can report a chosen
 * time back through setSelectTime, which passes it on to the registered OnSelectedListener.
 */
package com.ixraren.tvsports.home.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.home.holder.VipScheduleItemVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.VipScheduleModel;
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;

public class VipScheduleMatchAdapter extends RecyclerViewCursorAdapter<VipScheduleItemVH> {
    private int mItemWidth;
    private OnSelectedListener mOnSelectedListener;
    private BlockModel mModel;
    private int mPosition;

    /**
     * Must be called before holders are created, because each holder receives the model held at
     * the moment it is built.
     */
    public void setModel(int position, BlockModel model) {
        this.mPosition = position;
        this.mModel = model;
    }

    public VipScheduleMatchAdapter(Context context) {
        super(context, null, 2);
        final SizeUtil sizeUtil = SizeUtil.getInstance(context);
        // Takes the two outer DIM78 margins and six DIM15 gaps off the screen width, then splits
        // what remains into thirds, one for each card.
        float contentWidth = sizeUtil.width - (ViewRelevance.DIM78 * 2) - (ViewRelevance.DIM15 * 6);
        mItemWidth = (int) (contentWidth / 3f);
    }


    @Override
    public void onBindViewHolder(VipScheduleItemVH holder, Cursor cursor) {
        VipScheduleModel vipScheduleModel = VipScheduleModel.from(cursor);
        int position = cursor.getPosition();
        holder.onBind(position, vipScheduleModel);

    }

    @Override
    protected void onContentChanged() {

    }

    @Override
    public void onViewAttachedToWindow(@NonNull VipScheduleItemVH holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VipScheduleItemVH holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @NonNull
    @Override
    public VipScheduleItemVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_schedule_view, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewRelevance.DIM328));
        // The holder gets this adapter so it can call setSelectTime, and gets the block model
        // current at creation.
        return new VipScheduleItemVH(this, view, mModel);
    }


    /**
     * Only forwards the time; with no listener set the call does nothing.
     */
    public void setSelectTime(long time) {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(time);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(long time);
    }

}
