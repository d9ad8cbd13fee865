/*
 * Binds search result videos into RecyclerView rows on top of BaseRecyclerAdapter. Each row gets a
 * striped background by position, a highlight color while focused, and a status icon only at the
 * selected position. Binding reports a stats event whenever a holder is bound at a position
 * different from the one it last showed, using the page and source names set through
 * setStatsParams. The first time position 0 is bound, that row requests focus.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.SearchResultBean;
import com.ixraren.tvsports.widget.ShimmerView;
import com.ixraren.tvsports.widget.TruncateInputFilter;

import java.util.List;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean, SearchResultAdapter.VideoViewHolder> {
    /**
     * Position whose status icon is visible; every other row hides it. It is 0 until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    private OnItemSelectedListener itemSelectedListener;
    /**
     * Layout position of the last focused row. The holder's focus listener writes it, and binding
     * uses it to reapply the highlight.
     */
    private int focusedPosition;
    private View firstItemView = null;
    /**
     * Set when position 0 first binds and never cleared, so the automatic focus happens only once
     * per adapter instance.
     */
    private boolean firstItemFocused = false;

    private String statsPageName;
    private String statsSourceName;

    /**
     * The names are read on each bind, so they must be set before rows bind to be included in the
     * reported event.
     */
    public void setStatsParams(String pageName, String sourceName) {
        this.statsPageName = pageName;
        this.statsSourceName = sourceName;
    }

    public SearchResultAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_list_team_player, parent, false);
        return new VideoViewHolder(rootView);
    }

    @Override
    public void bindHolder(VideoViewHolder holder, int position, List<Object> payloads) {
        AppLogger.logVerbose("position==================" + position);
        SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean item = items.get(position);
        // The position tag shows whether this holder already displayed this position. A rebind at
        // the same position does not report again, while a recycled holder at a new position does.
        if (null == holder.itemView.getTag(R.id.base_adpater_postion) ||
                position != ((Integer) holder.itemView.getTag(R.id.base_adpater_postion))) {
            //绑定到新位置时上报埋点
            SaLogUtils.reportPlayIdClick(holder.itemView.getContext(), statsPageName, statsSourceName, "90000099", String.valueOf(item.getId()));
        }
        holder.itemView.setTag(R.id.base_adpater_postion, position);
        // The listener is passed on only while the reference still holds one.
        if (listenerRef != null && listenerRef.get() != null) {
            holder.setAdapterListener(listenerRef.get());
        }
        holder.itemView.setOnClickListener(this);
        holder.bindData(item, position, payloads);
        holder.setStatusVisible(selectedPosition == position);
        // The highlight is reapplied only if the rebound row still holds focus, because bindView
        // has just reset its stripe color.
        if (focusedPosition == position && holder.itemView.hasFocus()) {
            holder.videoName.setBackgroundColor(Color.parseColor("#338eff"));
        }
        if (position == 0 && !firstItemFocused) {
            firstItemFocused = true;
            firstItemView = holder.itemView;
            firstItemView.requestFocus();
        }
        if (itemSelectedListener != null) {
            // Called on every bind, including rebinds of the same position, not just when a row
            // gains focus.
            itemSelectedListener.onPositionSelected(position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public synchronized void clearItems() {
        super.clearItems();
    }

    public interface OnItemSelectedListener {
        void onPositionSelected(int position);
    }

    public class VideoViewHolder extends AdapterViewHolder<SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean> {
        public TextView videoName;
        public ImageView statusIcon;
        protected ShimmerView shimmerView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.videoName = (TextView) itemView.findViewById(R.id.video_name);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.video_status);
            this.focusedView = itemView.findViewById(R.id.focus_border);
            shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        }

        @Override
        public void recycle() {

        }

        @Override
        public void bindView(SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean item, int position) {
            // The truncating filter is installed before setText, so the title passes through it.
            InputFilter[] filter = new InputFilter[]{new TruncateInputFilter(19)};
            videoName.setFilters(filter);
            videoName.setText(item.getTitle());
            applyBackgroundByPosition(position);
        }

        /**
         * Gaining focus records the position and paints the highlight. Losing focus restores the
         * stripe color for the current layout position.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            if (hasFocus) {
                focusedPosition = getLayoutPosition();
                videoName.setBackgroundColor(Color.parseColor("#338eff"));
            } else {
                applyBackgroundByPosition(getLayoutPosition());
            }
        }

        public void setStatusVisible(boolean visible) {
            statusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public ShimmerView getShimmerView() {
            return shimmerView;
        }

        /**
         * Rows cycle through three shades by pos % 3: 0 gives #37475b, 1 gives #3e4e63 and 2 keeps
         * #45556b. For example, position 7 gives 1, so #3e4e63. A layout position of -1 gives -1
         * and also keeps #45556b.
         */
        private void applyBackgroundByPosition(int pos) {
            int colorType = pos % 3;
            int color = Color.parseColor("#45556b");
            switch (colorType) {
                case 0:
                    color = Color.parseColor("#37475b");
                    break;
                case 1:
                    color = Color.parseColor("#3e4e63");
                    break;
            }
            this.videoName.setBackgroundColor(color);
        }
    }
}
