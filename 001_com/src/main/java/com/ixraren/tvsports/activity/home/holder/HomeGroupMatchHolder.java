/*
 * Fills a home-screen card with a group-stage standings table, or with a warning tip when no
 * standings arrived, and drives its focus animation and click handling. bindData always shows the
 * rank frame and hides the cup frame, then writes one standings item per prepared row of text
 * views. Focus changes go through setFocusState, which animates the entrance views and forwards
 * the change to the adapter listener. A click opens the page for the block's first element, stamps
 * screen and block names onto that element, and reports the click with a time taken at the start
 * of the handler.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeGroupMatchDataWrapper;
import com.ixraren.tvsports.model.schedule.GroupMatchItem;
import com.ixraren.tvsports.model.schedule.GroupMatchSchedule;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.List;

public class HomeGroupMatchHolder extends HomeItemHolder<HomeGroupMatchDataWrapper> implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.data_type_score_rank)
    FrameLayout data_type_score_rank;
    @BindView(R.id.item_special_sub_view)
    View all_rank_data_entrance;
    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.all_rank_data_entrance_text)
    TextView all_rank_data_entrance_text;
    @BindView(R.id.data_title_1)
    TextView data_title_1;
    @BindView(R.id.data_title_2)
    TextView data_title_2;
    @BindView(R.id.data_title_3)
    TextView data_title_3;
    @BindView(R.id.data_title_4)
    TextView data_title_4;
    @BindView(R.id.rank_data_item_title)
    View rank_data_item_title;
    @BindView(R.id.rank_data_item_1)
    View rank_data_item_1;
    @BindView(R.id.rank_data_item_2)
    View rank_data_item_2;
    @BindView(R.id.rank_data_item_3)
    View rank_data_item_3;
    @BindView(R.id.rank_data_item_4)
    View rank_data_item_4;
    @BindView(R.id.data_warning_tip)
    View data_warning_tip;
    @BindView(R.id.score_line)
    View score_line;
    @BindView(R.id.data_type_score_cup)
    FrameLayout data_type_score_cup;
    @BindView(R.id.recommend_img)
    AsyncImageView recommend_img;
    @BindView(R.id.recommend_title)
    TextView recommend_title;
    @BindView(R.id.pay_badge_image_view)
    AsyncImageView pay_badge_image_view;

    /**
     * One inner list per standings row, indexed by rank position; each inner list holds four views
     * in order: rank, team name, win/draw/lose text, score. bindData needs at least as many rows
     * as there are rank items, or get(i) throws.
     */
    private List<List<TextView>> rankTextRows;
    /**
     * Second target view handed to the bounce animation; when null, setFocusState skips the
     * animation but still notifies the adapter.
     */
    protected View focusTarget;

    @Override
    public void bindData(HomeGroupMatchDataWrapper wrapper, int index) {

        data_type_score_rank.setVisibility(View.VISIBLE);
        data_type_score_cup.setVisibility(View.GONE);
        Resources resources = itemView.getContext().getResources();
        HomeNavigationScreenItemDataBean itemData = wrapper.getData();
        // Each check guards the next call, so an empty or missing element list, or a null first
        // element, falls back to the default entrance title.
        if (itemData != null && itemData.getList_block_element() != null && !itemData.getList_block_element().isEmpty()
                && itemData.getList_block_element().get(0) != null) {
            String sub_title = itemData.getList_block_element().get(0).getElement_title();
            all_rank_data_entrance_text.setText(sub_title);
        } else {
            all_rank_data_entrance_text.setText(resources.getString(R.string.home_item_racedata_entrance_title_all));
        }
        if (wrapper.getGroupMatchSchedule() != null) {
            GroupMatchSchedule groupMatchSchedule = wrapper.getGroupMatchSchedule();
            if (groupMatchSchedule.getData() != null && groupMatchSchedule.getData().getData() != null) {
                List<GroupMatchItem> rankItems = groupMatchSchedule.getData().getData().getRanks();

                // An empty or null ranks list drops through to the warning-tip layout below, the
                // same as a missing schedule.
                if (rankItems != null && rankItems.size() > 0) {
                    int normalColor = resources.getColor(R.color.white_f2f2f2_80);
                    int promotionColor = resources.getColor(R.color.race_data_1_text_color);
                    data_warning_tip.setVisibility(View.GONE);

                    score_line.setVisibility(View.VISIBLE);
                    rank_data_item_title.setVisibility(View.VISIBLE);
                    rank_data_item_1.setVisibility(View.VISIBLE);
                    rank_data_item_2.setVisibility(View.VISIBLE);
                    rank_data_item_3.setVisibility(View.VISIBLE);
                    rank_data_item_4.setVisibility(View.VISIBLE);
                    data_title_1.setText(R.string.home_item_racedata_rank_title);
                    data_title_2.setText(R.string.home_item_racedata_score_title_2);
                    data_title_3.setText(R.string.home_item_racedata_score_title_3);
                    data_title_4.setText(R.string.home_item_racedata_score_title_4);
                    // Standings are written in list order, so item i lands in row i regardless of
                    // its own rank value.
                    for (int i = 0; i < rankItems.size(); i++) {
                        GroupMatchItem bean = rankItems.get(i);
                        List<TextView> tvs = rankTextRows.get(i);
                        TextView tv1 = tvs.get(0);
                        tv1.setText(String.valueOf(bean.getRank()));

                        // The fourth row (i == 3) gets the normal color and all other rows the
                        // highlight color, e.g. ranks 1 to 3 are highlighted and rank 4 is not.
                        if (i == 3) {
                            tv1.setTextColor(normalColor);
                        } else {
                            tv1.setTextColor(promotionColor);
                        }

                        tvs.get(1).setText(bean.getTeam_name());
                        // The format string receives wins, draws and losses in that order.
                        tvs.get(2).setText(String.format(itemView.getResources().getString(R.string.format_race_data_3), bean.getWin_num(),
                                bean.getDram_num(), bean.getLose_num()));
                        tvs.get(3).setText(String.valueOf(bean.getScore()));
                    }
                    // Only a table that actually rendered is reported; the return then skips the
                    // fallback that would hide the rows again.
                    reportBlockClick(wrapper, wrapper.getDetailBean(0), wrapper.getData().getBlock_id(), wrapper.getData().getContentType());
                    return;
                }
            }
        }
        score_line.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the table's space in the layout, so the card keeps its
        // size while the warning tip is shown.
        rank_data_item_title.setVisibility(View.INVISIBLE);
        rank_data_item_1.setVisibility(View.INVISIBLE);
        rank_data_item_2.setVisibility(View.INVISIBLE);
        rank_data_item_3.setVisibility(View.INVISIBLE);
        rank_data_item_4.setVisibility(View.INVISIBLE);
        data_warning_tip.setVisibility(View.VISIBLE);


    }


    @Override
    public void releaseResources() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Passes null for the shimmer and the extra views, so focus here only animates the
        // entrance views and never starts a shimmer.
        setFocusState(data_type_score_rank, all_rank_data_entrance, focusTarget, null, null, null, null, hasFocus);
    }


    /**
     * con is the container reported to the adapter, t1 and t2 are the animated pair, and o1 to o3
     * go to the bounce helper with them. The shimmer starts or stops only when non-null, and the
     * bounce runs only when t2 is non-null. The adapter is notified on every call, with this
     * holder's adapter position in place of any child index.
     */
    public void setFocusState(View con, View t1, View t2, View o1, View o2, View o3, ShimmerView view, boolean focus) {
        if (focus) {
            if (view != null) {
                view.startShimmer();
            }
            if (t2 != null) {
                BounceAnimHelper.getInstance().animateFocusIn(t1, t2, o1, o2, o3);
            }
        } else {
            if (view != null) {
                view.stopShimmer();
            }
            if (t2 != null) {
                BounceAnimHelper.getInstance().animateFocusOut(t1, t2, o1, o2, o3);
            }
        }
        if (adapterListener != null && adapterListener.get() != null) {
            adapterListener.get().onItemFocusChange2(con, t2, focus, this.getAdapterPosition(), false);
        }
    }

    @Override
    public void onClick(View v) {
        // The time is taken before the page opens so that the report carries the moment of the
        // click, not the time after navigation.
        long clickTime = System.currentTimeMillis();
        HomeGroupMatchDataWrapper wrapper = getData();
        // No data or no block elements means there is nothing to open, so the click is ignored.
        if (wrapper == null ||
                wrapper.getData() == null
                || wrapper.getData().getList_block_element() == null
                || wrapper.getData().getList_block_element().isEmpty()) {
            return;
        }
        HomeNavigationScreenItemDetailDataBean detailDataBean = wrapper.getData().getList_block_element().get(0);
        openRecommendPage(v.getContext(), detailDataBean, clickTime);
        // The names are set on the shared element bean so that reportIndexedClick sees the screen
        // and block it came from.
        detailDataBean.setScreen_name(wrapper.getScreenName());
        detailDataBean.setBlock_name(wrapper.getData().getBlock_name());
        detailDataBean.setBlock_id(wrapper.getData().getBlock_id());
        reportIndexedClick(itemView, wrapper.getScreenIndex(), detailDataBean, clickTime);

    }
}
