/*
 * Lists special-topic videos with a header row at position 0 and a footer row after the last item,
 * so adapter position p maps to list index p − 1. getItemViewType and onBindViewHolder both work
 * out header, footer and normal rows from the list size, and only normal rows receive data and
 * listeners. refreshSpecialList swaps in a longer list and reports only the added range. Click,
 * long-click and focus events go to listeners registered through the two setters.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.special.SpecialDetailItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情列表 - Adapter（带头部和尾部）
 */

public class SpecialDetailListAdapter extends RecyclerView.Adapter<SpecialDetailListAdapter.SpecialDetailHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced by the constructor and by refreshSpecialList; its size decides where the footer
     * sits.
     */
    private List<SpecialDetailItem> mSpecialList = new ArrayList<SpecialDetailItem>();

    /**
     * View type codes. The header and footer inflate the same layout, so these values stored in
     * the holder are what tell them apart.
     */
    private static final int IS_HEADER = 2;
    private static final int IS_FOOTER = 3;
    private static final int IS_NORMAL = 1;

    private RelativeLayout mEmptyView;


    public SpecialDetailListAdapter(Context context, List<SpecialDetailItem> specialItemList, RelativeLayout emptyView) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mSpecialList = specialItemList;
        this.mEmptyView = emptyView;
    }

    /**
     * Replaces the list reference with a longer one. The new items are reported as inserted after
     * the header, before the footer: with an old size of 3 and a new size of 5, positions 4 and 5.
     */
    public void refreshSpecialList(List<SpecialDetailItem> specialList) {

        int preListSize = mSpecialList.size();
        this.mSpecialList = specialList;

        // The start index is preListSize + 1 because position 0 is the header.
        notifyItemRangeInserted(preListSize + 1, mSpecialList.size() - preListSize);
    }


    @Override
    public SpecialDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SpecialDetailHolder holder = null;

        // Only normal rows use item_list_special.
        if (viewType == IS_HEADER) {
            View view = mInflater.inflate(R.layout.item_rv_header, parent, false);
            SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
            holder = new SpecialDetailHolder(view, viewType);
        } else if (viewType == IS_FOOTER) {
            View view = mInflater.inflate(R.layout.item_rv_header, parent, false);
            SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
            holder = new SpecialDetailHolder(view, viewType);
        } else if (viewType == IS_NORMAL) {
            View view = mInflater.inflate(R.layout.item_list_special, parent, false);
            SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
            holder = new SpecialDetailHolder(view, viewType);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(final SpecialDetailHolder holder, int pos) {

        // Skips the header and footer positions, and the view type is checked as well so only a
        // normal holder is filled.
        if (pos != 0 && pos != mSpecialList.size() + 1) {
            if (holder.viewType == IS_NORMAL) {
                if (mSpecialList.size() == 0) {
                    return;
                }

                // 位置0是头部，数据从位置1开始
                int i = pos - 1 >= 0 ? (pos - 1) : 0;
                SpecialDetailItem mItem = mSpecialList.get(i);
                holder.content_tv.setText(mItem.getVideo_name());
                // The cover URL has its "sp121" part swapped for "sp300" before loading.
                holder.coverImg.setImageUrl(mItem.getCover_img().replace("sp121", "sp300"), R.drawable.default_bg);
                holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.getPayBadge()));

                // Listeners are attached only if they were registered before this bind; rows bound
                // earlier keep none.
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int pos = holder.getLayoutPosition();
                            // Click reports the data index, which is the layout position minus the
                            // header: layout position 3 gives index 2.
                            mOnItemClickListener.onItemClick(holder.itemView, pos - 1);
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int pos = holder.getLayoutPosition();
                            // Long click reports the raw layout position, header included, and
                            // returning false leaves the long press unconsumed.
                            mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                            return false;
                        }
                    });
                }
                if (mOnFocusChangeListener != null) {
                    holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            int pos = holder.getLayoutPosition();
                            // Focus also reports the raw layout position, counting the header.
                            mOnFocusChangeListener.onFocusChange(holder.itemView, hasFocus, pos);

                        }
                    });
                }
            }
        }
        if (pos == 0 && holder.viewType == IS_HEADER) {
        }
        if (pos == mSpecialList.size() + 1 && holder.viewType == IS_FOOTER) {
        }
    }

    @Override
    public int getItemCount() {

        // Two extra rows for the header and footer; a null list still yields those two.
        return mSpecialList == null ? 2 : mSpecialList.size() + 2;
    }

    public class SpecialDetailHolder extends RecyclerView.ViewHolder {

        View mView;
        AsyncImageView coverImg;
        TextView content_tv;
        ImageView payBadgeView;

        int viewType;

        /**
         * Only normal rows look up child views and become focusable; header and footer holders
         * keep these fields null.
         */
        public SpecialDetailHolder(View itemView, int viewType) {
            super(itemView);
            this.mView = itemView;
            this.viewType = viewType;
            if (viewType == IS_NORMAL) {
                mView.setFocusable(true);
                coverImg = (AsyncImageView) itemView.findViewById(R.id.cover_special);
                content_tv = (TextView) itemView.findViewById(R.id.content_tv);
                payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 is the header, position 4 is the footer, and positions 1 to 3
        // are normal rows.
        return position == 0 ? IS_HEADER : position == mSpecialList.size() + 1 ? IS_FOOTER : IS_NORMAL;
    }

    private SpecialDetailListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(SpecialDetailListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * onItemClick gets a list index, while onItemLongClick gets an adapter position that counts
     * the header.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemFocusListener mOnFocusChangeListener;

    public void setOnFocusChangeListener(SpecialDetailListAdapter.OnItemFocusListener listener) {
        this.mOnFocusChangeListener = listener;
    }

    public interface OnItemFocusListener {
        void onFocusChange(View view, boolean hasFocus, int position);
    }

}
