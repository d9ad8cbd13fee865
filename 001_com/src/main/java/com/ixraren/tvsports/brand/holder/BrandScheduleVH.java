/*
 * Shows one schedule row: either a match with team logos, names and scores, or a section heading.
 * Binding clears the cached row and starts a Cursor loader keyed by the block's content id and
 * action JSON. onLoadFinished turns the first row into a BrandSchedulesModel, and refreshData
 * fills the views from it. A click opens DetailActivity for the loaded row's section id and
 * reports a page click.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandColors;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.db.BrandScheduleDatabase;
import com.ixraren.tvsports.brand.loader.BrandImageLoader;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.model.BrandSchedulesModel;
import com.ixraren.tvsports.brand.view.BrandScheduleView;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.statistics.StatisticsDefaults;

import java.util.HashMap;
import java.util.Map;

/**
 * 职责：更新ViewHolder，包括执行跳转action,VH的刷新
 */
public class BrandScheduleVH extends BrandLoaderVH {
    private TextView mTitle;
    private ImageView mHomeLogoIm;
    private TextView mHomeNameTv;
    private TextView mHomeScoreTv;
    private ImageView mGuestLogoIm;
    private TextView mGuestNameTv;
    private TextView mGuestScoreTv;
    private BrandScheduleView mItemView;
    /**
     * The row last delivered by the loader. It is null until that row arrives, and also when the
     * row is neither a match nor a section. executeUri takes the section id from it.
     */
    private BrandSchedulesModel mBrandSchedulesModel;
    private TextView mStatusTv;
    private TextView mSectionTitleTv;

    public static BrandVH create(Context context, LoaderManager loaderManager) {
        // Inflated with no parent, so the layout's root params are dropped; they are replaced with
        // full width and BrandResource.DIM252 height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_schedule, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BrandResource.DIM252));
        return new BrandScheduleVH(context, view, loaderManager);
    }

    @Override
    protected void executeUri(BrandBlockModel model) {
        // The throttle stamp is taken before the null check, so a click that arrives before the
        // row loads still starts the repeat window.
        if (!isRepeatExecute()) {
            if (mBrandSchedulesModel == null) return;
            DetailActivity.start(mContext, mBrandSchedulesModel.getSectionId());

            Map<String, String> values = new HashMap<>();
            // Navigation uses the loaded row, but analytics uses the block model passed in: its
            // content id as "sectionid", plus its category id and name.
            values.put("sectionid", model.getContentId());
            AnalyticsTracker.trackPageClick(StatisticsDefaults.fallbackValue + model.getCategoryId(),
                    StatisticsDefaults.defaultValue + model.getCategoryName(),
                    "screen_block",
                    "kw_screen_block_" + mPosition,
                    values);
        }
    }

    public BrandScheduleVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
        mTitle = itemView.findViewById(R.id.schedule_name);
        mHomeLogoIm = itemView.findViewById(R.id.home_team_icon);
        mHomeNameTv = itemView.findViewById(R.id.home_team_name);
        mHomeScoreTv = itemView.findViewById(R.id.home_team_score);
        mGuestLogoIm = itemView.findViewById(R.id.guest_team_icon);
        mGuestNameTv = itemView.findViewById(R.id.guest_team_name);
        mGuestScoreTv = itemView.findViewById(R.id.guest_team_score);
        mStatusTv = itemView.findViewById(R.id.schedule_status);
        mSectionTitleTv = itemView.findViewById(R.id.section_title);
        mItemView = (BrandScheduleView) itemView;

        BrandResource.setTypeface(mHomeScoreTv);
        BrandResource.setTypeface(mGuestScoreTv);
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        // Cleared before super.onBind starts the loader, so a click during loading cannot open the
        // previous item's section.
        mBrandSchedulesModel = null;
        super.onBind(position, model);
    }

    @Override
    protected void onRestoreView() {
        super.onRestoreView();
        // INVISIBLE rather than GONE, so the blank row keeps its layout size.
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

    public void refreshData(BrandSchedulesModel model) {
        // Rows that are neither a match nor a section fall back to the blank state and clear
        // mBrandSchedulesModel.
        if (model == null || (!model.isMatch() && !model.isSection())) {
            mBrandSchedulesModel = null;
            onRestoreView();
            return;
        }

        mItemView.setMaskValue(model.getIcon());
        mBrandSchedulesModel = model;
        mTitle.setText(model.getTitle());
        mTitle.setVisibility(View.VISIBLE);
        mStatusTv.setText(model.getTips());
        // Status "0" means blank scores: the status text is unselected, and match scores show "-".
        boolean blankStatus = "0".equals(model.getStatus());
        mStatusTv.setSelected(!blankStatus);
        mStatusTv.setText(model.getTips());
        mStatusTv.setVisibility(View.VISIBLE);
        itemView.setBackgroundColor(BrandColors.scheduleColor);

        // Section rows use the home name as the heading text and hide every team view.
        if (!model.isMatch()) {
            mHomeLogoIm.setVisibility(View.INVISIBLE);
            mHomeNameTv.setVisibility(View.INVISIBLE);
            mHomeScoreTv.setVisibility(View.INVISIBLE);
            mGuestLogoIm.setVisibility(View.INVISIBLE);
            mGuestNameTv.setVisibility(View.INVISIBLE);
            mGuestScoreTv.setVisibility(View.INVISIBLE);
            mSectionTitleTv.setVisibility(View.VISIBLE);
            mSectionTitleTv.setText(model.getHomeName());
            return;
        }

        // The logos are cleared first so a recycled row starts without the previous teams' images.
        mHomeLogoIm.setImageResource(0);
        mGuestLogoIm.setImageResource(0);
        mHomeLogoIm.setVisibility(View.VISIBLE);
        mHomeNameTv.setVisibility(View.VISIBLE);
        mGuestLogoIm.setVisibility(View.VISIBLE);
        mGuestNameTv.setVisibility(View.VISIBLE);
        mSectionTitleTv.setVisibility(View.INVISIBLE);
        BrandImageLoader.load(mHomeLogoIm, model.getHomeLogo());
        BrandImageLoader.load(mGuestLogoIm, model.getGuestLogo());
        mHomeNameTv.setText(model.getHomeName());
        mHomeScoreTv.setSelected(!blankStatus);
        mGuestNameTv.setText(model.getGuestName());
        mHomeScoreTv.setText(blankStatus ? "-" : String.valueOf(model.getHomeScore()));
        mGuestScoreTv.setText(blankStatus ? "-" : String.valueOf(model.getGuestScore()));
        mGuestScoreTv.setSelected(!blankStatus);

        // The status settles the final score text and selection, overriding the values set just
        // above. With status "2", each score is selected when it is at least the other: 3–1
        // selects only home, and 2–2 selects both. With status "1", both scores are selected and
        // shown as numbers. Any other status shows "-" for both, selected unless the status is
        // "0".
        if ("2".equals(model.getStatus())) {
            mHomeScoreTv.setSelected(model.getHomeScore() >= model.getGuestScore());
            mGuestScoreTv.setSelected(model.getGuestScore() >= model.getHomeScore());
            mHomeScoreTv.setText(String.valueOf(model.getHomeScore()));
            mGuestScoreTv.setText(String.valueOf(model.getGuestScore()));
        } else if ("1".equals(model.getStatus())) {
            mHomeScoreTv.setSelected(true);
            mGuestScoreTv.setSelected(true);
            mHomeScoreTv.setText(String.valueOf(model.getHomeScore()));
            mGuestScoreTv.setText(String.valueOf(model.getGuestScore()));
        } else {
            mHomeScoreTv.setSelected(!blankStatus);
            mGuestScoreTv.setSelected(!blankStatus);
            mHomeScoreTv.setText("-");
            mGuestScoreTv.setText("-");
        }

        mHomeScoreTv.setVisibility(View.VISIBLE);
        mGuestScoreTv.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLoaderId() {
        // For example, position 2 gives loader id 10402.
        return mPosition + 10400;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        BrandScheduleDatabase db = new BrandScheduleDatabase(mContext);
        // The query is rebuilt from the bound block each time, so restartLoader on a rebind picks
        // up the new content id and action JSON.
        return db.getCursorLoader(mModel.getContentId(), mModel.getActionJson());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // When the base holder's isInvalid is set, delivered rows are ignored.
        if (isInvalid) return;
        // Only the first row is used; a null or empty cursor leaves the views unchanged.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                BrandSchedulesModel model = BrandSchedulesModel.from(cursor);
                refreshData(model);
            }
        }
    }
}
