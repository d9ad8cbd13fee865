/*
 * Lists VIP packages as focusable tiles through BaseRecyclerAdapter, binding each logo and name
 * and passing clicks and background URLs to an OnPackageClickListener. dataState records whether
 * the list is filled, empty or failed, and getItemViewType returns it for every position, so
 * createHolder inflates a tile only in the normal state. The first time position 0 is bound, a
 * delayed RefocusRunnable requests focus on that tile. clearItems drops the list together with any
 * pending runnable.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.vip.VIPPackagesBean;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VipPackagesAdapter extends BaseRecyclerAdapter {
    /**
     * Owned list: the constructor substitutes an empty list for null, and setPackages copies into
     * this list instead of replacing it.
     */
    private List<VIPPackagesBean.DataBean> packages;
    private OnPackageClickListener listener;
    private int focusedPosition = -1;
    private LayoutInflater inflater2;
    private int titleColor;
    private int focusTextColor;
    private String keyword;
    private Context context2;
    // -1000 normal, -1001 empty result, -1002 empty at creation, -1003 loading failed
    private int dataState = -1000;
    /**
     * Bound to the looper of the constructing thread; it carries the first-tile focus request and
     * is emptied in clearItems.
     */
    private final Handler handler2 = new Handler();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VipPackagesAdapter(Context context, List<VIPPackagesBean.DataBean> packages, ItemClickListener listenerRef) {
        super(context,listenerRef);
        this.context2 = context;
        titleColor = context.getResources().getColor(R.color.white_f2f2f2);
        focusTextColor = context.getResources().getColor(R.color.white_f2f2f2);

        inflater2 = LayoutInflater.from(context);
        this.packages = packages;
        if (this.packages == null) {
            this.packages = new ArrayList<>();
        }

        // The starting state depends on whether the list passed in already holds items.
        if (getDataCount() == 0) {
            dataState = -1002;
        } else {
            dataState = -1000;
        }

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Adds to the end of the owned list and sets dataState back to normal; no notify call is made,
     * and addAll throws on a null argument.
     */
    public void appendPackages(List<VIPPackagesBean.DataBean> live) {
        dataState = -1000;
        packages.addAll(live);
    }

    /**
     * Clears first, so a null or empty argument leaves no rows: null sets -1003, an empty list
     * sets -1001, and anything else copies its items and sets -1000.
     */
    public void setPackages(List<VIPPackagesBean.DataBean> packages) {
        this.packages.clear();
        if (packages == null) {
            dataState = -1003;
        } else if (packages != null && packages.size() == 0) {
            dataState = -1001;
        } else {
            dataState = -1000;
            this.packages.addAll(packages);
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public synchronized Object getItem(int position) {
        // Bounds-checked lookup: an empty list or any position outside 0..count-1 gives null
        // instead of an exception.
        if (getItemCount() > 0 && position >= 0 && position < getItemCount()) {
            return packages.get(position);
        }
        return null;
    }
    private int getDataCount(){
        return packages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataState;
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = null;
        PackageViewHolder holder = null;
        // Only the normal state inflates a tile; every other state returns null.
        if (viewType == -1000) {
            v = inflater2.inflate(R.layout.vip_package_item_competition, parent, false);
            holder = new PackageViewHolder(v);
        }
        return holder;
    }

    @Override
    public  void onBindViewHolder(RecyclerView.ViewHolder holder, int position,List payloads) {
        if (holder instanceof PackageViewHolder) {
            final PackageViewHolder packageHolder = (PackageViewHolder) holder;
            VIPPackagesBean.DataBean pack = packages.get(position);
            packageHolder.itemView.setTag(R.id.base_adpater_postion, position);

            packageHolder.itemView.setFocusable(true);
            packageHolder.logoView.setImageUrl(pack.getLogo_url(), R.drawable.default_bg);
            packageHolder.titleView.setText(pack.getPackage_name());
            // The adapter itself handles the click, and onItemClick looks the package up by
            // position.
            packageHolder.itemView.setOnClickListener(this);
            if (listenerRef != null && listenerRef.get() != null) {
                packageHolder.setAdapterListener((BaseRecyclerAdapter.ItemClickListener) listenerRef.get());
            }
            // No bind info is passed; PackageViewHolder.bindView uses none and only sets a
            // background.
            packageHolder.bindData(null, position,null);
            // Fires on each bind, not on focus, so the listener hears about every tile in bind
            // order.
            if (listener != null) {
                listener.onBackgroundChanged(pack.getBackground_img(), position);
            }
            // focusRequested3 makes this one-shot for the adapter's lifetime, and later binds of
            // position 0 do not refocus; the delay runs requestFocus 200 ms after this bind.
            if (position == 0 && !focusRequested3) {
                focusRequested3 = true;
                firstItemView = holder.itemView;

                handler2.postDelayed(new RefocusRunnable(this), 200);
            }

        } else {
            AppLogger.logVerbose("onCreateViewHolder-holder="+ holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder,position,null);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Unlike getItem, this lookup is unchecked.
        VIPPackagesBean.DataBean pack = packages.get(position);
        if (listener != null) {
            listener.onPackageClick(view, pack);
        }
    }

    @Override
    public synchronized void clearItems() {
        packages.clear();
        super.clearItems();
        handler2.removeCallbacksAndMessages(null);
    }

    public void setOnPackageClickListener(OnPackageClickListener listener) {
        this.listener = listener;
    }

    public class PackageViewHolder extends AdapterViewHolder {
        View backgroundView;
        AsyncImageView logoView;
        TextView titleView;
        ShimmerView shimmerView;

        public PackageViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.vip_package_item_bg);
            logoView = (AsyncImageView) itemView.findViewById(R.id.vip_package_item_logo);
            titleView = (TextView) itemView.findViewById(R.id.vip_package_item_title);
            // focusedView is the base holder's field, pointed here at the focus border.
            focusedView = itemView.findViewById(R.id.focus_border);
            shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        }

        @Override
        public void bindView(Object bindInfo, int position) {
            backgroundView.setBackgroundResource(getDefaultBgRes(6,1));
        }

        @Override
        public void recycle() {

        }

        @Override
        public void onFocusChange(View itemView, boolean isFocused) {
            super.onFocusChange(itemView, isFocused);
        }

        @Override
        public ShimmerView getShimmerView() {
            return shimmerView;
        }
    }

    /**
     * Callbacks for the hosting screen: a click on a package, and the background URL of each bound
     * position.
     */
    public interface OnPackageClickListener {
        void onPackageClick(View view, VIPPackagesBean.DataBean pack);

        void onBackgroundChanged(String url, int position);
    }
    /**
     * Holds the adapter weakly so a pending post does not keep it alive; when the adapter is gone,
     * or no first tile was recorded, run does nothing.
     */
    private static class RefocusRunnable implements Runnable{
        private final WeakReference<VipPackagesAdapter> target;

        public RefocusRunnable( VipPackagesAdapter  target ){
            this.target = new WeakReference<>(target);
        }
        @Override
        public void run() {
            if (target != null&& target.get() !=null) {
                VipPackagesAdapter t = target.get();
                if( t.firstItemView != null) {
                    t.firstItemView.requestFocus();
                }
            }
        }
    };
    /**
     * The tile bound at position 0 on the first bind; RefocusRunnable requests focus on it.
     */
    private View firstItemView = null;
    private boolean focusRequested3 = false;

}
