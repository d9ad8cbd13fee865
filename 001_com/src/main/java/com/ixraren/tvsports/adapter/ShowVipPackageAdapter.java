/*
 * Shows VIP packages in a RecyclerView, or a single placeholder row for the loading, no-data or
 * error state. One state code in mDataType serves as the view type of every position, so the list
 * shows either package rows or exactly one placeholder, never both. The constructor, addList and
 * updateList set that code but do not notify; callers must call a notify method after them. Focus
 * changes and clicks on package rows go to an OnItemListener, and a pending focus position lets a
 * chosen row take focus when it is bound.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.InflateLayoutUtils;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.vip.VIPPackagesBean;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP套餐列表展示 - Adapter
 */

public class ShowVipPackageAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Never null: the constructor replaces a null argument with an empty list.
     */
    private List<VIPPackagesBean.DataBean> mDatas;
    /**
     * Row to focus on its next bind; -1 means none, and the value returns to -1 once that row
     * takes focus.
     */
    private int mFocusedPosition = -1;
    /**
     * State code: -1000 package rows, -1001 no data, -1002 loading, -1003 no network;
     * getItemViewType reads it.
     */
    private int mDataType = -1000;
    private int mFocusedColor;
    private int mUnfocusedColor;
    /**
     * Used only for the no-data message; it may be null.
     */
    private String mVipTypeName;

    public ShowVipPackageAdapter(Context context, List<VIPPackagesBean.DataBean> datas) {
        this.mContext = context;

        mFocusedColor = context.getResources().getColor(R.color.white);
        mUnfocusedColor = context.getResources().getColor(R.color.white_40transparent);

        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        if (null == mDatas) {
            mDatas = new ArrayList<>();
        }

        // -1002：正在加载，-1000：有数据
        if (getDataSize() == 0) {
            // An empty list at construction means loading rather than no data.
            mDataType = -1002;
        } else {
            mDataType = -1000;
        }
    }

    public void setmVipTypeName(String vipTypeName) {
        this.mVipTypeName = vipTypeName;
    }


    /**
     * Appends to the list and marks the state as having data, or as no data when it stays empty.
     * It does not notify the RecyclerView, so the caller has to.
     */
    public void addList(List<VIPPackagesBean.DataBean> list) {
        mDatas.addAll(list);
        this.mDataType = getDataSize() == 0 ? -1001 : -1000;
    }

    public void updateList(List<VIPPackagesBean.DataBean> list) {
        // Old items are dropped first, so a null or empty list leaves no items and a placeholder
        // state: null gives -1003 and empty gives -1001.
        mDatas.clear();
        if (null == list) {
            // 无网络
            mDataType = -1003;
        } else if (null != list && list.size() == 0) {
            // 无数据
            mDataType = -1001;
        } else {
            mDataType = -1000;
            mDatas.addAll(list);
        }
    }

    public void setFocusedPosition(int position) {
        this.mFocusedPosition = position;
    }

    public int getFocusedPosition() {
        // Clamped to the last row: a pending position of 7 with 5 rows gives 4, while -1 stays -1
        // and matches no row.
        return Math.min(mFocusedPosition, getItemCount() - 1);
    }


    public List<VIPPackagesBean.DataBean> getItems() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        // At least one row, so a placeholder can appear when there are no packages.
        return Math.max(getDataSize(), 1);
    }

    private int getDataSize() {
        return mDatas.size();
    }


    /**
     * Every position reports the same type, mDataType, so a state change needs a notify before
     * rows are recreated with the new holder type.
     */
    @Override
    public int getItemViewType(int position) {
        /* 获取对应的界面提示（有数据，正在加载，无数据，无网络等） */
        return mDataType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == -1001) {
            // The no-data message uses the VIP type name with a trailing "会员" removed, so "X会员"
            // becomes "X".
            String typeMsg = mVipTypeName;
            if (typeMsg != null && typeMsg.endsWith("会员")) {
                typeMsg = typeMsg.substring(0, typeMsg.length() - 2);
            }
            View view = InflateLayoutUtils.inflateLayoutData_none(mContext, mInflater, parent
                    , typeMsg
                    , 1794, 790);

            // Each placeholder has its background cleared after inflation.
            view.setBackgroundResource(0);
            holder = new NoDataHolder(view);
        } else if (viewType == -1002) {
            View view = InflateLayoutUtils.inflateLayoutData_loading(mContext, mInflater, parent, null
                    , 1794, 880);
            view.setBackgroundResource(0);
            holder = new NoDataHolder(view);
        } else if (viewType == -1003) {
            View view = InflateLayoutUtils.inflateLayoutData_error(mContext, mInflater, parent, "无法获取到数据"
                    , 1794, 880);
            view.setBackgroundResource(0);
            holder = new NoDataHolder(view);
        } else if (viewType == -1000) {

            View view = mInflater.inflate(R.layout.vip_package_item_competition, parent, false);

            SizeUtil.getInstance(mContext).resetViewWithScale(view);
            holder = new CompetitionHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only package rows are bound; placeholder holders carry no data and are only logged.
        if (holder instanceof CompetitionHolder) {
            final CompetitionHolder cHolder = ((CompetitionHolder) holder);
            final VIPPackagesBean.DataBean data = mDatas.get(position);

            cHolder.itemView.setFocusable(true);
            cHolder.itemLogo.setImageUrl(data.getLogo_url(), R.drawable.default_bg);
            cHolder.itemTitle.setText(data.getPackage_name());
            // The listener reads getLayoutPosition when focus changes, so it reports the row's
            // current position rather than its position at bind time.
            cHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    cHolder.itemTitle.setSelected(hasFocus);
                    cHolder.itemTitle.setTextColor(hasFocus ? mFocusedColor : mUnfocusedColor);

                    if (mOnItemListener != null) {
                        int position = cHolder.getLayoutPosition();
                        if (hasFocus) {
                            mOnItemListener.onFocused(position);
                        } else {
                            mOnItemListener.onUnFocused(position);
                        }
                    }
                }
            });
            // The click passes on the data item captured at bind time.
            cHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.onItemClick(holder.itemView, data);
                    }
                }
            });

            // Restores a pending focus once: the row requests focus, and the pending position is
            // cleared so later binds of that position do not take focus again.
            if (position == getFocusedPosition()) {
                cHolder.itemView.requestFocus();
                mFocusedPosition = -1;
            }

        } else {
            LogUtils.d("onCreateViewHolder-holder=" + holder);
        }

    }


    public class CompetitionHolder extends RecyclerView.ViewHolder {

        AsyncImageView itemLogo;
        TextView itemTitle;

        public CompetitionHolder(View itemView) {
            super(itemView);

            itemLogo = (AsyncImageView) itemView.findViewById(R.id.vip_package_item_logo);
            itemTitle = (TextView) itemView.findViewById(R.id.vip_package_item_title);
        }
    }

    public class NoDataHolder extends RecyclerView.ViewHolder {

        public NoDataHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Callbacks for package rows: the focus callbacks carry the layout position, and the click
     * callback passes the bound item.
     */
    public interface OnItemListener {
        void onFocused(int position);

        void onUnFocused(int position);

        void onItemClick(View view, VIPPackagesBean.DataBean data);
    }

    private ShowVipPackageAdapter.OnItemListener mOnItemListener;

    public void setOnItemLitener(ShowVipPackageAdapter.OnItemListener onItemLitener) {
        this.mOnItemListener = onItemLitener;
    }
}
