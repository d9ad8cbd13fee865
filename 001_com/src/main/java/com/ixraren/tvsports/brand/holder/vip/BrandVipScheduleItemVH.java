/*
 * Draws one match cell or round-header cell in the VIP schedule grid. create inflates a fixed-size
 * layout, and the constructor finds the child views and wires up click and focus handling. onBind
 * passes the position and mask value to the BrandScheduleView root, then refreshData fills the
 * cell. A focus change sends the bound model's time to the owning BrandVipMatchAdapter. A click
 * opens DetailActivity for the model's section id, throttled across all cells.
 */
package com.ixraren.tvsports.brand.holder.vip;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandColors;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.holder.base.BaseVH;
import com.ixraren.tvsports.brand.loader.BrandImageLoader;
import com.ixraren.tvsports.brand.model.BrandVipSchedulesModel;
import com.ixraren.tvsports.brand.view.BrandScheduleView;
import com.ixraren.tvsports.detail.DetailActivity;

public class BrandVipScheduleItemVH extends BaseVH<BrandVipSchedulesModel> implements View.OnClickListener {
    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 主队徽标
     */
    private ImageView mHomeLogoIm;
    /**
     * 主队名
     */
    private TextView mHomeNameTv;
    /**
     * 主队得分
     */
    private TextView mHomeScoreTv;
    /**
     * 客队徽标
     */
    private ImageView mGuestLogoIm;
    /**
     * 客队名
     */
    private TextView mGuestNameTv;
    /**
     * 客队得分
     */
    private TextView mGuestScoreTv;
    /**
     * 比赛状态
     */
    private TextView mStatusTv;
    /**
     * 轮次标题
     */
    private TextView mSectionTitleTv;

    private BrandScheduleView mItemView;
    BrandVipMatchAdapter matchAdapter;

    public static BrandVipScheduleItemVH create(BrandVipMatchAdapter matchAdapter, Context context){
        // The layout is inflated without a parent, so its size comes only from the layout params
        // set next, DIM408 by DIM252 from BrandResource.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_brand_schedule,
                null);
        ViewGroup.LayoutParams lp;
        lp = new ViewGroup.LayoutParams(BrandResource.DIM408, BrandResource.DIM252);
        itemView.setLayoutParams(lp);
        return new BrandVipScheduleItemVH(matchAdapter, context, itemView);
    }

    public BrandVipScheduleItemVH(BrandVipMatchAdapter matchAdapter, Context context, @NonNull View itemView) {
        super(context, itemView);
        this.matchAdapter = matchAdapter;
        mTitle = itemView.findViewById(R.id.schedule_name);
        mHomeLogoIm = itemView.findViewById(R.id.home_team_icon);
        mHomeNameTv = itemView.findViewById(R.id.home_team_name);
        mHomeScoreTv = itemView.findViewById(R.id.home_team_score);
        mGuestLogoIm = itemView.findViewById(R.id.guest_team_icon);
        mGuestNameTv = itemView.findViewById(R.id.guest_team_name);
        mGuestScoreTv = itemView.findViewById(R.id.guest_team_score);
        mStatusTv = itemView.findViewById(R.id.schedule_status);
        mSectionTitleTv = itemView.findViewById(R.id.section_title);

        // The layout root must be a BrandScheduleView, or this cast throws a ClassCastException.
        mItemView = (BrandScheduleView) itemView;
        mItemView.doAnimate(false);
        itemView.setOnClickListener(this);
        // Runs on both gaining and losing focus; before the first bind mModel is null and nothing
        // is sent.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(mModel != null){
                    BrandVipScheduleItemVH.this.matchAdapter.setSelectTime(mModel.getTime());
                }
            }
        });

        BrandResource.setTypeface(mHomeScoreTv);
        BrandResource.setTypeface(mGuestScoreTv);
    }

    @Override
    public void onBind(int position, BrandVipSchedulesModel model) {
        super.onBind(position, model);
        mItemView.setPosition(position);
        mItemView.setMaskValue(model.getIcon());
        refreshData(model);
    }

    @Override
    protected void onRestoreView() {
        super.onRestoreView();
        mTitle.setVisibility(View.INVISIBLE);
        mHomeLogoIm.setVisibility(View.INVISIBLE);
        mHomeNameTv.setVisibility(View.INVISIBLE);
        mHomeScoreTv.setVisibility(View.INVISIBLE);
        mGuestLogoIm.setVisibility(View.INVISIBLE);
        mGuestNameTv.setVisibility(View.INVISIBLE);
        mGuestScoreTv.setVisibility(View.INVISIBLE);
        mStatusTv.setVisibility(View.INVISIBLE);
        mSectionTitleTv.setVisibility(View.INVISIBLE);
        itemView.setBackgroundResource(0);
    }

    public void refreshData(BrandVipSchedulesModel matchInfo){
        // Only match and section rows are drawn; a null model or any other kind of row gives an
        // empty cell.
        if (matchInfo != null
                && (matchInfo.isMatch() || matchInfo.isSection())) {
            mTitle.setText(matchInfo.getTitle());
            mTitle.setVisibility(View.VISIBLE);
            mStatusTv.setText(matchInfo.getTips());

            // Status "0" shows "-" for both scores and leaves the status text and the scores
            // unselected; every other status selects them.
            final boolean isBefore = "0".equals(matchInfo.getStatus());

            mStatusTv.setSelected(!isBefore);
            mStatusTv.setText(matchInfo.getTips());
            mStatusTv.setVisibility(View.VISIBLE);

            itemView.setBackgroundColor(BrandColors.scheduleColor);

            if (matchInfo.isMatch()) {
                mHomeLogoIm.setVisibility(View.VISIBLE);
                mHomeNameTv.setVisibility(View.VISIBLE);
                mGuestLogoIm.setVisibility(View.VISIBLE);
                mGuestNameTv.setVisibility(View.VISIBLE);

                mSectionTitleTv.setVisibility(View.INVISIBLE);

                BrandImageLoader.load(mHomeLogoIm, matchInfo.getHomeLogo());
                BrandImageLoader.load(mGuestLogoIm, matchInfo.getGuestLogo());
                mHomeNameTv.setText(matchInfo.getHomeName());
                mHomeScoreTv.setSelected(!isBefore);
                mGuestNameTv.setText(matchInfo.getGuestName());
                mHomeScoreTv.setText(isBefore ? "-" : matchInfo.getHomeScore() + "");
                mGuestScoreTv.setText(isBefore ? "-" : matchInfo.getGuestScore() + "");
                mGuestScoreTv.setSelected(!isBefore);
                // Status "2": each score is selected when it is at least the other. So 3-1 selects
                // only the home score, and 2-2 selects both.
                if ("2".equals(matchInfo.getStatus())) {
                    mHomeScoreTv.setSelected(matchInfo.getHomeScore() >= matchInfo.getGuestScore());
                    mGuestScoreTv.setSelected(matchInfo.getGuestScore() >= matchInfo.getHomeScore());
                    mHomeScoreTv.setText(matchInfo.getHomeScore() + "");
                    mGuestScoreTv.setText(matchInfo.getGuestScore() + "");

                } else if ("1".equals(matchInfo.getStatus())) {
                    mHomeScoreTv.setSelected(true);
                    mGuestScoreTv.setSelected(true);
                    mHomeScoreTv.setText(matchInfo.getHomeScore() + "");
                    mGuestScoreTv.setText(matchInfo.getGuestScore() + "");

                } else {
                    mHomeScoreTv.setSelected(!isBefore);
                    mGuestScoreTv.setSelected(!isBefore);
                    mHomeScoreTv.setText("-");
                    mGuestScoreTv.setText("-");
                }

                mHomeScoreTv.setVisibility(View.VISIBLE);
                mGuestScoreTv.setVisibility(View.VISIBLE);
            } else {
                mHomeLogoIm.setVisibility(View.INVISIBLE);
                mHomeNameTv.setVisibility(View.INVISIBLE);
                mHomeScoreTv.setVisibility(View.INVISIBLE);
                mGuestLogoIm.setVisibility(View.INVISIBLE);
                mGuestNameTv.setVisibility(View.INVISIBLE);
                mGuestScoreTv.setVisibility(View.INVISIBLE);
                mSectionTitleTv.setVisibility(View.VISIBLE);
                mSectionTitleTv.setText(matchInfo.getHomeName());
            }
        } else {
            onRestoreView();
        }
    }

    /**
     * This field is static, so the 3000 ms throttle is shared by every cell. A click at time t
     * opens the detail page, a click on any cell at t+2000 is ignored, and one at t+3000 opens it
     * again.
     */
    public static long CLICK_TIME;

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        if ((current - CLICK_TIME) >= 3000) {
            CLICK_TIME = current;
            DetailActivity.start(mContext, mModel.getSectionId());
        }
    }
}
