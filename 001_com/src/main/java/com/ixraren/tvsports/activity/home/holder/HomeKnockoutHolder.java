/*
 * Shows a knockout-bracket card as a nested RecyclerView whose adapter gets a view type chosen
 * from the schedule's stage. bindData picks that state, feeds the wrapper and the bracket groups
 * to the adapter, and stores it in resultState. Clicks on adapter items use that state to ignore
 * the empty placeholder; otherwise they open the block's page and report the clicked match id.
 * Focus changes from the adapter are passed up with this holder's position.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.KnockoutAdapter;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeKnockoutDataWrapper;
import com.ixraren.tvsports.model.schedule.KnockoutItem;
import com.ixraren.tvsports.model.schedule.KnockoutSchedule;

import java.util.ArrayList;
import java.util.List;

public class HomeKnockoutHolder extends HomeItemHolder<HomeKnockoutDataWrapper> implements BaseRecyclerAdapter.ItemClickListener {
    @BindView(R.id.rv_final)
    RecyclerView rvFinal;
    private KnockoutAdapter adapter;
    // 1001: final stage, 1002: other knockout stages, 1003: no data
    int resultState;
    private Context context;
    @BindView(R.id.lay_loading)
    FrameLayout layLoading;


    @Override
    public void bindData(HomeKnockoutDataWrapper wrapper, int index) {
        layLoading.setVisibility(View.GONE);
        List<List<KnockoutItem>> items = new ArrayList<>();
        KnockoutSchedule knockoutSchedule = wrapper.getKnockoutSchedule();
        if (knockoutSchedule != null && knockoutSchedule.getData() != null &&
                knockoutSchedule.getData().getData() != null
                && knockoutSchedule.getData().getData().getRanks() != null && knockoutSchedule.getData().getData().getRanks().size() > 0) {
            items = knockoutSchedule.getData().getData().getRanks();
            if ("2".equals(knockoutSchedule.getData().getStage_flag())) {
                resultState = 1001;
            } else {
                resultState = 1002;
            }

        } else {
            // A single empty group keeps the adapter at one item, so the no-data layout still gets
            // a cell to draw.
            items.add(new ArrayList<KnockoutItem>());
            resultState = 1003;

        }
        rvFinal.setVisibility(View.VISIBLE);
        // The view type is set before the items are replaced, so the rebuilt cells use the new
        // state.
        adapter.setViewType(resultState);
        wrapper.setCurl(buildPageTitle());
        wrapper.setUpi(getPageCode(wrapper.getData().getContentType()));
        adapter.setData(wrapper);
        adapter.replaceItems(items);

    }



    @Override
    public void releaseResources() {

    }

    /**
     * Clicks are ignored in state 1003, since the only item is the empty placeholder.
     */
    @Override
    public void onItemClick2(View view, int i) {
        if (resultState != 1003) {
            long clickTime = System.currentTimeMillis();
            HomeKnockoutDataWrapper wrapper = getData();
            if (wrapper == null ||
                    wrapper.getData() == null
                    || wrapper.getData().getList_block_element() == null
                    || wrapper.getData().getList_block_element().isEmpty()) {
                return;
            }
            HomeNavigationScreenItemDetailDataBean detailDataBean = wrapper.getData().getList_block_element().get(0);
            openRecommendPage(view.getContext(), detailDataBean, clickTime);
            detailDataBean.setScreen_name(wrapper.getScreenName());
            detailDataBean.setBlock_name(wrapper.getData().getBlock_name());
            detailDataBean.setBlock_id(wrapper.getData().getBlock_id());
            // The match id is taken from the first entry of the clicked group, so a group with no
            // entries would throw here. It is put into the extras before reportIndexedClick so
            // that the report includes it.
            List<KnockoutItem> items = (List<KnockoutItem>) adapter.getItems().get(i);
            String matchId = items.get(0).getMatch_id();
            getExtras().put("match_id", matchId);
            reportIndexedClick(view, wrapper.getScreenIndex(), detailDataBean, clickTime);
        }
    }

    @Override
    public void onItemFocusChange2(View view, View view1, boolean b, int i, boolean b1) {
        if (adapterListener != null && adapterListener.get() != null) {
            adapterListener.get().onItemFocusChange2(view, view1, b, this.getAdapterPosition(), false);
        }
    }
}
