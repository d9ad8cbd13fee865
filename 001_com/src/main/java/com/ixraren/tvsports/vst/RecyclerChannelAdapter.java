/*
 * Shows a list of channel models as focusable RecyclerView rows, each with a two-digit index, a
 * title and EPG text looked up for one shared timestamp taken from the ServerTime singleton. One
 * clicked position is drawn in the selected color. Focus changes switch the other rows between
 * focused and normal colors, and show the tag image and marquee only while a row is focused. The
 * first bind of the clicked position requests focus once, and setDoDefault can arm that again.
 * setItems only swaps the list, so the caller must call notifyDataSetChanged afterwards, which
 * also refreshes the timestamp.
 */
package com.ixraren.tvsports.vst;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class RecyclerChannelAdapter extends RecyclerView.Adapter<RecyclerChannelAdapter.ChannelHolder> {

    private Context mContext;
    OnChannelItemListener mOnChannelItemListener;

    /**
     * Row drawn in the selected color and given initial focus. Clicks and setDoDefault set it, and
     * it starts at 0, the first row.
     */
    int mItemClickPos = 0;
    /**
     * While false, the bind of mItemClickPos requests focus and then sets it to true, so focus is
     * requested only once per arming.
     */
    private boolean doDefaultFocus;
    private List<VstModel> mVstModelList = new ArrayList<>();
    /**
     * Digits of the time in the pattern yyyyMMddHHmmss, parsed as a long so getEpgInfo can compare
     * it numerically.
     */
    long mTimeStampWithoutSeparator;

    int mEpgInfoColorNormal; // 节目信息epg信息正常时字体颜色
    int mChannelColorFocused;
    int mChannelColorNormal;
    int mColorSelected;
    int mEpgInfoColorFocused;

    public RecyclerChannelAdapter(Context mContext, List<VstModel> vstModelList,
            OnChannelItemListener mOnChannelItemListener) {
        this.mContext = mContext;
        this.mVstModelList = vstModelList;
        this.mOnChannelItemListener = mOnChannelItemListener;
        this.mColorSelected = mContext.getResources().getColor(R.color.hot_search_item_text_selected);
        this.mChannelColorNormal = mContext.getResources().getColor(R.color.white);
        this.mEpgInfoColorNormal = mContext.getResources().getColor(R.color.channel_list_selected_epg_info_color_normal); // 字体颜色
        this.mChannelColorFocused = mContext.getResources().getColor(R.color.channel_list_selected_channel_color_focused); // 字体颜色  CCTV1综合
        this.mEpgInfoColorFocused = mContext.getResources().getColor(R.color.white); // 字体颜色
        // The EPG timestamp is set here and refreshed only on notifyDataSetChanged(); item-range
        // notifications leave it stale.
        mTimeStampWithoutSeparator = Long.parseLong(ServerTime.getInstance().getTimeStampWithoutSeparator());
        // onChanged fires only for full data-set changes, which is why range updates keep the old
        // timestamp.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mTimeStampWithoutSeparator = Long.parseLong(ServerTime.getInstance().getTimeStampWithoutSeparator());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mVstModelList.size();
    }

    @Override
    public void onBindViewHolder(final ChannelHolder holder, final int i) {
        final VstModel model = mVstModelList.get(i);

        holder.itemView.setFocusable(true);


        // Pads to two digits: position 0 shows "01", position 9 shows "10", and position 99 shows
        // "100".
        String tempIndex = (i + 1) > 9 ? "" + (i + 1) : "0" + (i + 1) ;
        holder.mChannelIndexView.setText(tempIndex);
        holder.mChannelNameView.setText(model.getVst_title());
        holder.mEpgInfoView.setText(model.getEpgInfo(mTimeStampWithoutSeparator));

        // Colors are set again on every bind because holders are recycled, so a reused view does
        // not keep the previous row's colors.
        holder.mChannelIndexView.setTextColor(mItemClickPos == i ? mColorSelected : mChannelColorNormal);
        holder.mChannelNameView.setTextColor(mItemClickPos == i ? mColorSelected : mChannelColorNormal);
        holder.mEpgInfoView.setTextColor(mItemClickPos == i ? mColorSelected : mEpgInfoColorNormal);


        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtils.d("i = " + i + "; mItemClickPos = " + mItemClickPos);
                holder.mEpgInfoView.setSelected(hasFocus);//true change text to marquee
                holder.mTagImageView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                // The clicked row keeps its selected color whether or not it has focus.
                if (i != mItemClickPos) {
                    holder.mChannelIndexView.setTextColor(hasFocus ? mChannelColorFocused : mChannelColorNormal);
                    holder.mChannelNameView.setTextColor(hasFocus ? mChannelColorFocused : mChannelColorNormal);
                    holder.mEpgInfoView.setTextColor(hasFocus ? mEpgInfoColorFocused : mEpgInfoColorNormal);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this holder is recolored here; the row clicked before it returns to normal
                // colors only when it is rebound.
                mItemClickPos = i;
                holder.mChannelIndexView.setTextColor(mColorSelected);
                holder.mChannelNameView.setTextColor(mColorSelected);
                holder.mEpgInfoView.setTextColor(mColorSelected);
                if (mOnChannelItemListener != null) mOnChannelItemListener.onChannelItemClick(i, view);
            }
        });

        // Because this runs during binding, focus goes to the default row once its view exists,
        // even if that row is far down the list.
        if (mItemClickPos == i && !doDefaultFocus) {
            doDefaultFocus = true;
            holder.itemView.requestFocus();
        }

    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.channel_list_item, viewGroup, false);
        // Scales the inflated layout through SizeUtil before the holder caches its child views.
        SizeUtil.getInstance(mContext).resetViewWithScale(v);
        return new ChannelHolder(v);
    }

    /**
     * Call before the list binds, or call notifyDataSetChanged after, so the new position is
     * highlighted and focused; pass false to request focus again.
     */
    public void setDoDefault(int defaultPos, boolean doDefaultFocus) {
        this.mItemClickPos = defaultPos;
        this.doDefaultFocus = doDefaultFocus;
    }

    /**
     * Does not notify the RecyclerView, and getItemCount reads this list directly.
     */
    public void setItems(List<VstModel> newVstModelList) {
        this.mVstModelList = newVstModelList;
    }

    public interface OnChannelItemListener {
        void onChannelItemClick(int position, View itemView);
    }


    public class ChannelHolder extends RecyclerView.ViewHolder {


        ImageView mTagImageView;
        TextView mChannelIndexView, mChannelNameView, mEpgInfoView;

        public ChannelHolder(View v) {
            super(v);
            mTagImageView = (ImageView) v.findViewById(R.id.tag_image_view);
            mChannelIndexView = (TextView) v.findViewById(R.id.channel_index_view);
            mChannelNameView = (TextView) v.findViewById(R.id.channel_name_view);
            mEpgInfoView = (TextView) v.findViewById(R.id.epg_info_view);


        }
    }

}
