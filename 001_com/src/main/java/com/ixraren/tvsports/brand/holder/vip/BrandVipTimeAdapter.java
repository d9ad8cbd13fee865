/*
 * Horizontal list of date cells for the VIP schedule, one cell per timestamp in mTimes. Each cell
 * shows the day and the month through DateUtils. The cell whose time equals mSelectTime uses
 * selectColor, and the others use normalColor. setSelectTime moves that highlight and refreshes
 * only the old and new cells. It returns the new index so the caller can use it.
 */
package com.ixraren.tvsports.brand.holder.vip;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.sn.ott.support.utils.DateStyle;
import com.sn.ott.support.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandVipTimeAdapter extends RecyclerView.Adapter<BrandVipTimeAdapter.TimeHolder> {
    private List<Long> mTimes = new ArrayList<>();
    private long mSelectTime = 0;
    /**
     * Stays -1 until some time in the list has been matched.
     */
    private int mSelectPosition = -1;
    private Context mContext;
    private int normalColor = Color.parseColor("#6EFFFFFF");
    private int selectColor = Color.parseColor("#FFFF4545");
    /**
     * Pixel sizes for each cell, scaled once by SizeUtil from 277 and 100.
     */
    private int DIM277;
    private int DIM100;

    public BrandVipTimeAdapter(Context context){
        mContext = context;
        DIM277 = SizeUtil.getInstance(mContext).scaleSize(277);
        DIM100 = SizeUtil.getInstance(mContext).scaleSize(100);
    }

    /**
     * Returns -1 when time already equals the current selection. Otherwise it looks for the first
     * equal entry: with times [A, B, C] and B selected, setSelectTime(C) redraws rows 1 and 2 and
     * returns 2. If no entry matches, mSelectPosition keeps its old value and that row is redrawn.
     */
    public int setSelectTime(long time){
        int lastSelect = -1;
        if(mSelectTime != time){
            mSelectTime = time;
            lastSelect = mSelectPosition;
            for(int i = 0; i < mTimes.size(); i++){
                if(mSelectTime == mTimes.get(i)){
                    mSelectPosition = i;
                    break;
                }
            }
            if(lastSelect >= 0){
                notifyItemChanged(lastSelect);
            }
            notifyItemChanged(mSelectPosition);
            return mSelectPosition;
        }
        return -1;
    }

    public void setTimes(List<Long> times){
        // The caller's list is held by reference, and the whole list is redrawn.
        mTimes = times;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_schedule_time, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(DIM277, DIM100));
        return new TimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder holder, int position) {
        long time = mTimes.get(position);
        // The highlight comes from comparing times, not positions, so every cell with a timestamp
        // equal to mSelectTime is highlighted.
        holder.mDayTv.setTextColor((time == mSelectTime? selectColor: normalColor));
        holder.mMonthTv.setTextColor((time == mSelectTime? selectColor: normalColor));
        holder.mDayTv.setText(DateUtils.longToString(time, DateStyle.DD));
        holder.mMonthTv.setText(DateUtils.longToString(time, DateStyle.MM_CN));
        // The divider is hidden on the last cell only: with 5 times, only position 4 hides it.
        holder.mDivider.setVisibility(position >= getItemCount() - 1? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mTimes.size();
    }

    public static class TimeHolder extends RecyclerView.ViewHolder{

        TextView mDayTv;
        TextView mMonthTv;
        View mDivider;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            mDayTv = itemView.findViewById(R.id.day);
            mMonthTv = itemView.findViewById(R.id.month);
            mDivider = itemView.findViewById(R.id.divider);
            BrandResource.setTypeface(mDayTv);
        }
    }
}
