/*
 * Lays out a competition grid in a RecyclerView: each item becomes a competition cell, a title row
 * or a spacer according to its class. The leading title's selected flag is kept in step with
 * whether any list position is selected. The nested span lookup reads the same view types to size
 * cells in a GridLayoutManager, so both must agree on the codes 42, 44 and 45.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.detail.holder.CompetitionHolder;
import com.ixraren.tvsports.detail.holder.SpacerViewHolder;
import com.ixraren.tvsports.detail.holder.TitleViewHolder;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.model.ItemTitle;

public class DetailCompetitionAdapter extends BaseRecyclerAdapter {
    protected int selectedState = -1;
    protected Object currentItem = null;
    // 视图类型：42 赛事项，44 标题，45 空白占位
    @Override
    public int getItemViewType(int position) {
        // The looked-up item is also stored in currentItem, so the field holds the item of the
        // last position asked for, including calls made by the span lookup.
        currentItem = getItem(position);
        if (currentItem != null) {
            if (currentItem instanceof AllComptitionBean.DataBean.ListBlockElementBean) {
                return 42;
            }else if (currentItem instanceof ItemTitle) {
                return 44;
            }
        }
        return 45;
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any type other than 42 or 44 falls back to a spacer, so null or unrecognised items still
        // get a holder.
        return 42 == viewType ? new CompetitionHolder(inflater.inflate(R.layout.item_detail_competition, parent, false)) :
                44 == viewType ? new TitleViewHolder(inflater.inflate(R.layout.item_comanddiy_title, parent, false)) :
                        new SpacerViewHolder(inflater.inflate(R.layout.item_null_view, parent, false));
    }

    public DetailCompetitionAdapter(Context context, ItemClickListener onClickListener) {
        super(context, onClickListener);
        this.setFocusPosition(1);
        this.setAutoFocusEnabled(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 根据位置更新选中状态，同步到首项标题，状态变化时刷新标题
     */
    public synchronized void updateSelectedState(int position) {
        // Every non-negative position collapses to the same state, so moving from position 3 to
        // position 7 changes nothing; only crossing between a position and -1 flips the title.
        int state = position >= 0 ? 42 : -1;
        if (selectedState != state) {
            selectedState = state;
            if (getItemCount() > 0 && getItem(0) instanceof ItemTitle) {
                ItemTitle title = (ItemTitle) getItem(0);
                if (state == -1) {
                    title.setSelected(false);

                } else
                {
                    title.setSelected(true);
                }
                // RecyclerView throws if notified while computing layout. During a scroll the
                // refresh is skipped, but the title's flag is already set and shows at its next
                // bind.
                if(recyclerView!=null && recyclerView.getScrollState()== RecyclerView.SCROLL_STATE_IDLE
                        && !recyclerView.isComputingLayout()){
                    notifyItemChanged(0);
                }

            }
        }
    }

    public static class CompetitionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private RecyclerView.Adapter adapter;

        public CompetitionSpanSizeLookup(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getSpanSize(int position) {
            int type = adapter.getItemViewType(position);
            // Competition cells take one span and a title takes six; the spacer type gets zero.
            // Types come from the wrapped adapter, so it must use the same codes.
            return type == 42 ? 1 : 44 == type ? 6 : 0;

        }
    }
}
