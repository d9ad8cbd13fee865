/*
 * Renders one home-screen tile as either a four-row league table, a top-scorer or top-assist list,
 * or a single recommended image, and handles its focus and clicks. The constructor gathers each
 * table row's TextViews into rankRowViews once. bindData then picks a layout from the wrapper's
 * data type, fills rows from the wrapper's score or player list, and reports the block shown.
 * onFocusChange drives shimmer and bounce effects for each frame. onClick opens the page for the
 * first block element and reports the click with the same timestamp used to open it.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeRaceDataWrapper;
import com.ixraren.tvsports.model.toplist.GoalAssistListData;
import com.ixraren.tvsports.model.toplist.ScoreTopListData;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and focus listener; both callbacks switch on the view id, so only the
 * frames data_type_score_rank and data_type_score_cup trigger any work.
 */
public class HomeRaceDataHolder extends HomeItemHolder<HomeRaceDataWrapper> implements View.OnClickListener, View
        .OnFocusChangeListener {

    @BindView(R.id.data_type_score_rank)
    FrameLayout data_type_score_rank;

    /**
     * Bound from the item_special_sub_view id; applyFocusEffect uses it as the bounce root when
     * the rank frame gains or loses focus.
     */
    @BindView(R.id.item_special_sub_view)
    View all_rank_data_entrance;
     @BindView(R.id.all_rank_data_entrance_text)
     TextView all_rank_data_entrance_text;

     //积分榜排名视图
     @BindView(R.id.data_title_1)
     TextView data_title_1;
     @BindView(R.id.data_title_2)
     TextView data_title_2;
     @BindView(R.id.data_title_3)
     TextView data_title_3;
     @BindView(R.id.data_title_4)
     TextView data_title_4;

    @BindView(R.id.rank_data_item_title)
    View rank_data_item_title; //用于控制标题
    @BindView(R.id.rank_data_item_1)
    View rank_data_item_1;
    @BindView(R.id.rank_data_item_2)
    View rank_data_item_2;
    @BindView(R.id.rank_data_item_3)
    View rank_data_item_3;
    @BindView(R.id.rank_data_item_4)
    View rank_data_item_4;

    @BindView(R.id.data_warning_tip)
    View data_warning_tip; //数据提示
    @BindView(R.id.score_line)
    View score_line; //分割线

    //杯
    @BindView(R.id.data_type_score_cup)
    FrameLayout data_type_score_cup;
     @BindView(R.id.recommend_img)
     AsyncImageView recommend_img;
    @BindView(R.id.recommend_title)
    TextView recommend_title;
    @BindView(R.id.pay_badge_image_view)
    AsyncImageView pay_badge_image_view;

    /**
     * One list per table row, indexed 0 to 3 for rank_data_item_1 to 4; bindData reads index 0 as
     * the rank, 1 as the team or player name, 2 as the record and 3 as the score or count.
     */
    private List<List<TextView>> rankRowViews;

    /**
     * Passed as parentView1 to applyFocusEffect for the rank frame; while it is null, the bounce
     * is skipped and only the adapter callback runs.
     */
    protected View rankFocusView;
    /**
     * Handed to the inherited updateShimmerState when the cup frame's focus changes.
     */
    protected View cupFocusView;

    public HomeRaceDataHolder(View itemView) {
        super(itemView);
        rankRowViews= new ArrayList<>();
        rankRowViews.add(new ArrayList<TextView>());
        rankRowViews.add(new ArrayList<TextView>());
        rankRowViews.add(new ArrayList<TextView>());
        rankRowViews.add(new ArrayList<TextView>());

        // The loop reads rank_data_item_1 to 4, so those fields must already be bound when super
        // returns, and each row view must contain frames data_value_1 to data_value_4.
        for (int i=0;i<rankRowViews.size(); i++){
            List<TextView> list=rankRowViews.get(i);
            View parent=null;
            if (i == 0){
                parent=rank_data_item_1;
            }else if (i == 1){
                parent=rank_data_item_2;
            }else if (i == 2){
                parent=rank_data_item_3;
            }else if (i ==3){
                parent=rank_data_item_4;
            }

            FrameLayout title1=parent.findViewById(R.id.data_value_1);
            FrameLayout title2=parent.findViewById(R.id.data_value_2);
            FrameLayout title3=parent.findViewById(R.id.data_value_3);
            FrameLayout title4=parent.findViewById(R.id.data_value_4);
            // Children are appended in frame order, so with one TextView per frame the row holds
            // four entries matching the four columns; every child must be a TextView or the cast
            // fails.
            for (int j=0;j<title1.getChildCount();j++){
                list.add((TextView) title1.getChildAt(j));
            }
            for (int j=0;j<title2.getChildCount();j++){
                list.add((TextView) title2.getChildAt(j));
            }
            for (int j=0;j<title3.getChildCount();j++){
                list.add((TextView) title3.getChildAt(j));
            }
            for (int j=0;j<title4.getChildCount();j++){
                list.add((TextView) title4.getChildAt(j));
            }
        }
    }

    @Override
    public void recycle() {

    }

    @Override
    public void bindData(HomeRaceDataWrapper wrapper, int position) {
        // The type picks the layout. Above zero shows the rank frame: 1 a data tip, 2 the league
        // table, 3 goals, 4 assists. Zero shows the cup frame with a recommended image. A negative
        // type shows the rank frame with only the default entrance title.
        int type=wrapper.getData_type();
        if (type > 0) {
            data_type_score_rank.setVisibility(View.VISIBLE);
            data_type_score_cup.setVisibility(View.GONE);

            Resources res=itemView.getContext().getResources();
            HomeNavigationScreenItemDataBean data=wrapper.getData();
            String allTitle= res.getString(R.string.home_item_racedata_entrance_title_all);
            if (data != null) {
                // 第四行排名数字颜色
                int topBgColor=res.getColor(R.color.white_f2f2f2_80);
                // 其它排名数字颜色
                int normalBgColor=res.getColor(R.color.race_data_1_text_color);

                List<HomeNavigationScreenItemDetailDataBean> list=data.getList_block_element();
                if (list != null && !list.isEmpty()) {
                    //具体元素的标题显示到全部上
                    String text=list.get(0).getElement_title();
                    // Both branches end up showing the first element's title, because the default
                    // text is used only when it equals that title.
                    if (allTitle.equals(text)) {
                        all_rank_data_entrance_text.setText(allTitle);
                    } else {
                        all_rank_data_entrance_text.setText(text);
                    }
                } else {
                    all_rank_data_entrance_text.setText(allTitle);
                }

                // Type 1 hides the heading and all four rows, leaving the warning tip without a
                // divider.
                if (type == 1) {
                    //显示数据提示
                    score_line.setVisibility(View.GONE);
                    data_warning_tip.setVisibility(View.VISIBLE);
                    rank_data_item_title.setVisibility(View.INVISIBLE);
                    rank_data_item_1.setVisibility(View.INVISIBLE);
                    rank_data_item_2.setVisibility(View.INVISIBLE);
                    rank_data_item_3.setVisibility(View.INVISIBLE);
                    rank_data_item_4.setVisibility(View.INVISIBLE);
                } else if (type == 2) {
                    //积分榜
                    data_warning_tip.setVisibility(View.GONE);
                    rank_data_item_title.setVisibility(View.VISIBLE);
                    rank_data_item_1.setVisibility(View.VISIBLE);
                    rank_data_item_2.setVisibility(View.VISIBLE);
                    rank_data_item_3.setVisibility(View.VISIBLE);
                    rank_data_item_4.setVisibility(View.VISIBLE);
                    score_line.setVisibility(View.VISIBLE);

                    data_title_1.setText(R.string.home_item_racedata_rank_title);
                    data_title_2.setText(R.string.home_item_racedata_score_title_2);
                    data_title_3.setText(R.string.home_item_racedata_score_title_3);
                    data_title_4.setText(R.string.home_item_racedata_score_title_4);

                    List<ScoreTopListData.StagesData.RanksData.RankBean> scoreList=wrapper.getScoreDataList();
                    // The loop follows the list's size, and rankRowViews has only four rows, so
                    // the score list must hold at most four entries.
                    for (int i=0;i<scoreList.size(); i++){
                        ScoreTopListData.StagesData.RanksData.RankBean scoreBean=scoreList.get(i);
                        List<TextView> row=rankRowViews.get(i);
                        TextView d1=row.get(0);
                        d1.setText(String.valueOf(scoreBean.rank));
                        if (i == 3){
                            d1.setTextColor(topBgColor);
                        } else {
                            d1.setTextColor(normalBgColor);
                        }
                        row.get(1).setText(scoreBean.team_name);
                        // The record column fills format_race_data_3 with the win, draw and loss
                        // counts, in that order.
                        row.get(2).setText(String.format(itemView.getResources().getString(R.string
                                .format_race_data_3), scoreBean.win_num, scoreBean.dram_num, scoreBean.lose_num));
                        row.get(3).setText(String.valueOf(scoreBean.score));
                    }
                } else {
                    data_warning_tip.setVisibility(View.GONE);
                    rank_data_item_title.setVisibility(View.VISIBLE);
                    rank_data_item_1.setVisibility(View.VISIBLE);
                    rank_data_item_2.setVisibility(View.VISIBLE);
                    rank_data_item_3.setVisibility(View.VISIBLE);
                    rank_data_item_4.setVisibility(View.VISIBLE);
                    score_line.setVisibility(View.VISIBLE);

                    data_title_1.setText(R.string.home_item_racedata_rank_title);

                    // Goal and assist lists share every heading except the last, which names the
                    // counted stat; the third heading and column are blanked because player rows
                    // have no record.
                    if (type == 3) {
                        //进球
                        data_title_2.setText(R.string.home_item_racedata_goalassist_title_2);
                        data_title_4.setText(R.string.home_item_racedata_goal_title_4);

                    } else if (type == 4) {
                        //助攻
                        data_title_2.setText(R.string.home_item_racedata_goalassist_title_2);
                        data_title_4.setText(R.string.home_item_racedata_assist_title_4);

                    }
                    data_title_3.setText("");

                    List<GoalAssistListData.PlayerData> playerList=wrapper.getPlayerDataList();
                    // As with the score list, at most four player entries fit the four rows.
                    for (int i=0;i<playerList.size(); i++){
                        GoalAssistListData.PlayerData playerData=playerList.get(i);
                        List<TextView> row=rankRowViews.get(i);
                        TextView d1=row.get(0);
                        d1.setText(String.valueOf(playerData.rank));
                        if (i == 3){
                            d1.setTextColor(topBgColor);
                        } else {
                            d1.setTextColor(normalBgColor);
                        }
                        row.get(1).setText(playerData.player_name);
                        row.get(2).setText("");
                        TextView d4=row.get(3);
                        // The count column reads total_num for goals and assists_num for assists,
                        // matching the heading chosen above.
                        if (type == 3) {
                            //进球
                            d4.setText(String.valueOf(playerData.total_num));
                        } else if (type == 4) {
                            //助攻
                            d4.setText(String.valueOf(playerData.assists_num));
                        }
                    }
                }
                // Runs after the rows are filled, for types 1 to 4 alike, and is skipped when data
                // is null.
                reportBlockClick(wrapper, wrapper.getDetailBean(0), wrapper.getData().getBlock_id(), wrapper.getData()
                        .getContentType());
            } else {
                //无数据时显示提示
                score_line.setVisibility(View.VISIBLE);
                // Unlike type 1, the divider stays visible here, and the entrance falls back to
                // the default title.
                rank_data_item_title.setVisibility(View.INVISIBLE);
                rank_data_item_1.setVisibility(View.INVISIBLE);
                rank_data_item_2.setVisibility(View.INVISIBLE);
                rank_data_item_3.setVisibility(View.INVISIBLE);
                rank_data_item_4.setVisibility(View.INVISIBLE);
                all_rank_data_entrance_text.setText(allTitle);
                data_warning_tip.setVisibility(View.VISIBLE);
            }
        } else if (type >= 0) {
            data_type_score_rank.setVisibility(View.GONE);
            data_type_score_cup.setVisibility(View.VISIBLE);

            HomeNavigationScreenItemDataBean data=wrapper.getData();
            if (data != null) {
                List<HomeNavigationScreenItemDetailDataBean> list=data.getList_block_element();
                if (list != null && !list.isEmpty()) {
                    recommend_title.setVisibility(View.VISIBLE);

                    HomeNavigationScreenItemDetailDataBean detailDataBean=list.get(0);
                    String imgPath=detailDataBean.getRecommend_pic();
                    recommend_img.setImageUrl(imgPath, getRecommendBackground());

                    String title=detailDataBean.getElement_title();
                    recommend_title.setText(title);

                    //支付角标
                    String payMarks=detailDataBean.getCorner_marks();
                    if (!TextUtils.isEmpty(payMarks)) {
                        // Corner marks may hold several ';'-separated entries and only the first
                        // is loaded as the badge; for example, "a;b" loads "a".
                        String[] values=payMarks.split(";");
                        pay_badge_image_view.setVisibility(View.VISIBLE);
                        pay_badge_image_view.setImageUrl(values[0]);
                    } else {
                        pay_badge_image_view.setVisibility(View.GONE);
                    }

                    reportBlockClick(wrapper, wrapper.getDetailBean(0), wrapper.getData().getBlock_id(), wrapper
                            .getData().getContentType());
                    // Returning here leaves the hide-and-clear steps below for the cases where
                    // data is null or has no elements.
                    return;
                }
            }

            recommend_title.setVisibility(View.INVISIBLE);
            clearImage(recommend_img);
            clearImage(pay_badge_image_view);
        } else {
            // A negative type changes only the frame visibility and entrance label, leaving rows,
            // headings and tip as an earlier bind set them.
            data_type_score_rank.setVisibility(View.VISIBLE);
            data_type_score_cup.setVisibility(View.GONE);
            all_rank_data_entrance_text.setText(R.string.home_item_racedata_entrance_title_all);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.data_type_score_cup:
                // The cup frame uses the inherited updateShimmerState. The rank frame uses
                // applyFocusEffect so that the all_rank_data_entrance view acts as the bounce
                // root.
                updateShimmerState(view, cupFocusView, null, null, null, null, hasFocus);
                break;

            case R.id.data_type_score_rank:
                applyFocusEffect(data_type_score_rank, all_rank_data_entrance, rankFocusView, null, null, null, null,
                        hasFocus);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_type_score_rank:
            case R.id.data_type_score_cup:
                HomeRaceDataWrapper rankDataWrapper=getData();
                HomeNavigationScreenItemDetailDataBean dataBean;
                // Either frame uses the first block element; with no wrapper, no data or an empty
                // list, dataBean is null and is still passed to openRecommendPage.
                if (rankDataWrapper != null && rankDataWrapper.getData() != null && (rankDataWrapper.getData()
                        .getList_block_element() != null) && !rankDataWrapper.getData()
                        .getList_block_element().isEmpty()) {
                    dataBean= rankDataWrapper.getData().getList_block_element().get(0);
                } else {
                    dataBean= null;
                }

                // The same timestamp goes to openRecommendPage and reportItemClick, so the opened
                // page and the click report share one start time.
                long pageEnterTime=System.currentTimeMillis();
                openRecommendPage(view.getContext(), dataBean, pageEnterTime);

                // Screen and block fields are written onto the list element itself before
                // reporting, and only when an element exists.
                if (rankDataWrapper != null && dataBean != null) {
                    dataBean.setScreen_name(rankDataWrapper.getScreenName());
                    dataBean.setBlock_name(rankDataWrapper.getData().getBlock_name());
                    dataBean.setBlock_id(rankDataWrapper.getData().getBlock_id());
                    reportItemClick(view, rankDataWrapper.getScreenIndex(), dataBean, pageEnterTime);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts or stops the shimmer when one is given, and runs the bounce on rootView only when
     * parentView1 is non-null. Afterwards, if the adapter listener and its target are present, it
     * receives the selected view, parentView1, the focus state and the adapter position.
     */
    public void applyFocusEffect(View selectedView, View rootView, View parentView1, View parentView2,
                                 View shadowView1, View shadowView2, ShimmerView shimmerView, boolean hasFocus) {
        if (hasFocus){
            if (shimmerView != null){
                shimmerView.startShimmer();
            }
            if (parentView1 != null) {
                BounceAnimHelper.getInstance().onFocusGained(rootView, parentView1, parentView2, shadowView1, shadowView2);
            }
        } else {
            if (shimmerView != null){
                shimmerView.stopShimmer();
            }
            if (parentView1 != null) {
                BounceAnimHelper.getInstance().onFocusLost(rootView, parentView1, parentView2, shadowView1, shadowView2);
            }
        }
        if (adapterListener != null && adapterListener.get() != null){
            adapterListener.get().onItemFocusChange2(selectedView, parentView1, hasFocus, getAdapterPosition(), false);
        }
    }

}
