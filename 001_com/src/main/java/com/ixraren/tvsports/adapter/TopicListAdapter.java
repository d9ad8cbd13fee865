/*
 * Shows topic videos as rows with a cover image, a name, a pay badge and a marker on the row that
 * is currently playing. Two positions are tracked: the playing row, set by the caller and used to
 * compute the next one with wrap-around, and the last focused row, updated from focus events.
 * Click and focus events go to an OnRVItemListener, which must be set before rows are bound. More
 * items are appended through refreshListData.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.listener.OnRVItemListener;
import com.ixraren.tvsports.model.special.SpecialDetailItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicDetailHolder> {
    ////////////////////////// FIELDS //////////////////////////
    private static final String TAG = TopicListAdapter.class.getSimpleName();
    public static final int DEFAULT_ITEM = 0;
    private LayoutInflater mInflater;
    private OnRVItemListener mOnRVItemListener;
    private List<SpecialDetailItem> mData = new ArrayList<>();

    /**
     * A value of -1 means no row is marked as playing. The setter ignores negative values, so once
     * set this never returns to -1.
     */
    private int mPlayingItemPosition = -1;
    /**
     * Starts at 0 and reports row 0 until some row gains focus.
     */
    private int mFocusedItemPosition = 0;

    public TopicListAdapter(Context context, List<SpecialDetailItem> specialItemList) {
        mInflater = LayoutInflater.from(context);
        // Stores the caller's list reference; refreshListData later swaps it for another one.
        mData = specialItemList;
    }

    @Override
    public TopicDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_topic, parent, false);
        SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
        TopicDetailHolder holder = new TopicDetailHolder(view);
        return holder;
    }

    @Override
    public void onViewRecycled(TopicDetailHolder holder) {
        if (null != holder) {
            // Clears the pay badge image when the row leaves the screen.
            holder.release();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final TopicDetailHolder holder, int pos) {
        if (mData.size() == 0) {
            return;
        }

        final SpecialDetailItem mItem = mData.get(pos);
        holder.videoNameView.setText(mItem.getVideo_name());
        // Every "sp121" in the cover URL is replaced with "sp300" before loading, and default_bg
        // is shown until the image arrives.
        holder.coverImgView.setImageUrl(mItem.getCover_img().replace("sp121", "sp300"), R.drawable.default_bg);
        holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.getPayBadge()));

        // The marker is set on every bind, so recycled rows lose it. Moving the play position only
        // shows once both the old and the new rows are rebound.
        holder.videoStatusView.setVisibility((pos == mPlayingItemPosition) ? View.VISIBLE : View.GONE);
        if (mOnRVItemListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnRVItemListener.onItemClick(holder.itemView, pos);
                    }
            });

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int pos = holder.getLayoutPosition();
                    mOnRVItemListener.onItemFocusChange(holder.itemView, hasFocus, pos);
                    if (hasFocus) {
                        // Only focus gains are recorded, so losing focus keeps the last focused
                        // position.
                        mFocusedItemPosition = pos;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply row positions.
        return position;
    }

    public long getCurrentPlayPosition() {
        return mPlayingItemPosition;
    }

    public void setCurrentPlayPosition(int position) {
        if (position >= 0) {
            mPlayingItemPosition = position;
        }
    }

    /**
     * Position after the current one, wrapping to 0 after the last item.
     */
    public int getNextPlayPosition() {
        long currentPlayPosition = getCurrentPlayPosition();
        // With 6 items, a current position of 5 gives 0 and a current position of 2 gives 3; if
        // nothing was set yet, -1 + 1 gives 0.
        if (currentPlayPosition >= getItemCount() - 1) {
            return 0;
        } else {
            return (int) currentPlayPosition + 1;
        }
    }

    public int getFocusedItemPosition() {
        return mFocusedItemPosition;
    }

    public void setOnRVItemListener(OnRVItemListener onRVItemListener) {
        mOnRVItemListener = onRVItemListener;
    }

    /**
     * Replaces the list reference with a longer one and reports the rows from the old size on as
     * inserted. Rows before that index are not re-notified.
     */
    public void refreshListData(List<SpecialDetailItem> list) {
        int preListSize = mData.size();
        mData = list;
        // If the old list had 10 items and the new one has 15, 5 rows are reported as inserted at
        // index 10.
        notifyItemRangeInserted(preListSize, mData.size() - preListSize);
    }

    public class TopicDetailHolder extends RecyclerView.ViewHolder {
        View mView;
        AsyncImageView coverImgView;
        TextView videoNameView;
        View videoStatusView;
        ImageView payBadgeView;

        public TopicDetailHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mView.setFocusable(true);

            coverImgView = (AsyncImageView) itemView.findViewById(R.id.cover_img);
            videoNameView = (TextView) itemView.findViewById(R.id.video_name);
            videoStatusView = itemView.findViewById(R.id.video_status);
            payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        }

        public void release() {
            if (payBadgeView != null) {
                payBadgeView.setImageBitmap(null);
            }
        }
    }
}
