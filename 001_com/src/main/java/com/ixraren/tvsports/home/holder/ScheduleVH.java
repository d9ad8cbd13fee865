/*
 * Home block listing up to three match schedule rows, a schedule count and an entry to all
 * schedules. Data comes from a cursor loader over ScheduleDatabase keyed by getMatchId().
 * onLoadFinished turns the first cursor row into a BlockSchedulesModel, and initData shows one row
 * per profile and hides the rest. Row clicks resolve to an index through mScheduleClick, then
 * clickSpItem logs an analytics event and passes that profile to ScheduleNavigator. onBind also
 * calls scheduleBlockLoad on the top activity when it is a live CompetitionDetailActivityNew.
 */
package com.ixraren.tvsports.home.holder;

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
import com.ixraren.tvsports.activity.CompetitionDetailActivityNew;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.ScheduleDatabase;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.BlockScheduleProfile;
import com.ixraren.tvsports.home.model.BlockSchedulesModel;
import com.ixraren.tvsports.home.weight.FrameConstraintLayout;
import com.ixraren.tvsports.home.weight.PuppetFrameConstraintLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleVH extends BlockLoaderVH {
    private List<ScheduleHolder> mScheduleHolders = new ArrayList<>();
    private PuppetFrameConstraintLayout mAllScheduleView;
    private TextView mTitleView;
    private TextView mScheduleCountView;
    /**
     * Null until the first non-empty load; while null, row clicks do nothing.
     */
    private BlockSchedulesModel mBlockSchedulesModel;
    /**
     * Background colors for the first, second and third row, applied in the constructor.
     */
    public static int COLOR1 = 0xff3e4e63;
    public static int COLOR2 = 0xff37475b;
    public static int COLOR3 = 0xff45556b;

    /**
     * View references for one schedule row; the row view itself is kept so click handling can
     * match it by identity.
     */
    private static class ScheduleHolder {
        FrameConstraintLayout itemView;
        ImageView icon;
        TextView date;
        TextView status;
        ImageView leftLogo;
        TextView leftName;
        ImageView rightLogo;
        TextView rightName;
        TextView score;
        TextView label;

        public ScheduleHolder(FrameConstraintLayout itemView) {
            this.itemView = itemView;
            this.itemView.setNeedInvalidate(true);
            icon = (ImageView) itemView.findViewById(R.id.schedule_icon);
            date = (TextView) itemView.findViewById(R.id.schedule_date);
            status = (TextView) itemView.findViewById(R.id.schedule_status);
            leftName = (TextView) itemView.findViewById(R.id.schedule_left_team_name);
            leftLogo = (ImageView) itemView.findViewById(R.id.schedule_left_team_icon);
            rightName = (TextView) itemView.findViewById(R.id.schedule_right_team_name);
            rightLogo = (ImageView) itemView.findViewById(R.id.schedule_right_team_icon);
            score = (TextView) itemView.findViewById(R.id.schedule_score);
            label = (TextView) itemView.findViewById(R.id.schedule_title);
        }

        /**
         * Status "1" selects the playing background, and any other value the normal one. Type "2"
         * rows show only the section label, with team names, logos and score made INVISIBLE so the
         * row keeps its height; other types show both teams and the match label. Focusability is
         * restored here because setVisibility(INVISIBLE) clears it.
         */
        public void setData(BlockScheduleProfile profile) {
            date.setText(profile.getTitle() + " " + profile.getDate());
            status.setText(profile.getStatusLabel());
            status.setBackgroundResource(They.areEquals(profile.getStatus(), "1")
                    ? R.drawable.schedule_playing_status_bg : R.drawable.schedule_normal_status_bg);
            date.setVisibility(View.VISIBLE);
            status.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            // A missing icon URL falls back to the bundled football icon.
            if (It.isEmpty(profile.getIcon())) {
                icon.setImageResource(R.drawable.icon_football_small);
            } else {
                ImageLoader2.loadImage(icon, profile.getIcon());
            }
            if (They.areEquals("2", profile.getType())) {
                label.setText(profile.getSectionLabel());
                label.setVisibility(View.VISIBLE);
                score.setVisibility(View.INVISIBLE);
                leftLogo.setVisibility(View.INVISIBLE);
                rightLogo.setVisibility(View.INVISIBLE);
                leftName.setVisibility(View.INVISIBLE);
                rightName.setVisibility(View.INVISIBLE);
            } else {
                score.setText(profile.getMatchLabel());
                score.setVisibility(View.VISIBLE);
                leftLogo.setVisibility(View.VISIBLE);
                rightLogo.setVisibility(View.VISIBLE);
                leftName.setVisibility(View.VISIBLE);
                rightName.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(leftLogo, profile.getHomeLogo());
                ImageLoader2.loadImage(rightLogo, profile.getGuestLogo());
                leftName.setText(profile.getHomeName());
                rightName.setText(profile.getGuestName());
                label.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Applies one visibility to every child and makes the row focusable only when VISIBLE, so
         * hidden rows cannot take focus.
         */
        public void setVisibility(final int visibility) {
            icon.setVisibility(visibility);
            date.setVisibility(visibility);
            status.setVisibility(visibility);
            leftName.setVisibility(visibility);
            leftLogo.setVisibility(visibility);
            rightName.setVisibility(visibility);
            rightLogo.setVisibility(visibility);
            score.setVisibility(visibility);
            label.setVisibility(visibility);
            itemView.setFocusable(visibility == View.VISIBLE);
            itemView.setFocusableInTouchMode(visibility == View.VISIBLE);
        }
    }

    /**
     * Maps the clicked row view to its index by identity; the index order matches the holder list
     * and therefore the profile list.
     */
    private View.OnClickListener mScheduleClick = view -> {
        if (view == mScheduleHolders.get(0).itemView) {
            clickSpItem(0);
        } else if (view == mScheduleHolders.get(1).itemView) {
            clickSpItem(1);
        } else if (view == mScheduleHolders.get(2).itemView) {
            clickSpItem(2);
        }
    };

    /**
     * Private; instances come from create(). Block-level clicks are cleared so each row and the
     * all-schedule entry handle their own clicks, and each is linked to the block view with
     * setRealFocusView. Holders are added in row order, which mScheduleClick and innerInitData
     * rely on.
     */
    private ScheduleVH(Context context, @NonNull View itemView,
                       LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
        itemView.setOnClickListener(null);

        mScheduleCountView = (TextView) itemView.findViewById(R.id.schedule_count);
        mAllScheduleView = (PuppetFrameConstraintLayout) itemView.findViewById(R.id.all_schedule);
        mTitleView = (TextView) itemView.findViewById(R.id.label);
        mAllScheduleView.setBackgroundResource(R.drawable.layer_bg_home_tab_focus_four);
        mAllScheduleView.setOnClickListener(mExecuteListener);
        PuppetFrameConstraintLayout itemView1 = (PuppetFrameConstraintLayout) itemView.findViewById(R.id.schedule_1);
        itemView1.getLayoutParams().height = ViewRelevance.DIM90;
        PuppetFrameConstraintLayout itemView2 = (PuppetFrameConstraintLayout) itemView.findViewById(R.id.schedule_2);
        itemView2.getLayoutParams().height = ViewRelevance.DIM90;
        PuppetFrameConstraintLayout itemView3 = (PuppetFrameConstraintLayout) itemView.findViewById(R.id.schedule_3);
        itemView3.getLayoutParams().height = ViewRelevance.DIM90;
        mAllScheduleView.getLayoutParams().height = ViewRelevance.DIM58;
        mAllScheduleView.setRealFocusView(itemView);
        itemView1.setBackgroundColor(COLOR1);
        itemView1.setOnClickListener(mScheduleClick);
        itemView1.setRealFocusView(itemView);
        itemView2.setBackgroundColor(COLOR2);
        itemView2.setOnClickListener(mScheduleClick);
        itemView2.setRealFocusView(itemView);
        itemView3.setBackgroundColor(COLOR3);
        itemView3.setOnClickListener(mScheduleClick);
        itemView3.setRealFocusView(itemView);
        mScheduleHolders.add(new ScheduleHolder(itemView1));
        mScheduleHolders.add(new ScheduleHolder(itemView2));
        mScheduleHolders.add(new ScheduleHolder(itemView3));
    }

    /**
     * Inflated without a parent, so full width and the DIM328 height are set explicitly.
     */
    public static final BaseBlockVH create(Context context, LoaderManager loaderManager) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_schedule, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM328);
        view.setLayoutParams(params);
        return new ScheduleVH(context, view, loaderManager);
    }

    /**
     * Fixed loader id reported to the base class; it differs from the value IntegralVH returns.
     */
    @Override
    public int getLoaderId() {
        return 636;
    }

    /**
     * Ignores the click when no model is loaded, the profile list is empty or the index is past
     * its end; with two profiles, for example, index 2 does nothing. Otherwise the event is logged
     * first, then ScheduleNavigator.openScheduleDetail gets the profile, the HOME source and the
     * current time.
     */
    private void clickSpItem(int position) {
        if (mBlockSchedulesModel != null && (It.isNotEmpty(mBlockSchedulesModel.getScheduleProfiles()))
                && position < mBlockSchedulesModel.getScheduleProfiles().size()) {
            pushMDCLick(position);
            ScheduleNavigator.openScheduleDetail(mContext,
                    mBlockSchedulesModel.getScheduleProfiles().get(position),
                    BipDetailKeyLog.FROME_TYPE.HOME, System.currentTimeMillis());
        }
    }

    /**
     * Builds two maps: page attributes, whose page title joins a fixed prefix with the category
     * id, and click parameters with tab, module, block, element and match ids. Both contentid and
     * sectionid carry the section id. The event code is a fixed string, and the event is sent with
     * the application context.
     */
    private void pushMDCLick(int position) {
        BlockScheduleProfile profile = mBlockSchedulesModel.getScheduleProfiles().get(position);
        Map<String, String> pairs = new HashMap<>();
        pairs.put("pgtitle", "首页-" + mBlockSchedulesModel.getCategoryId());
        pairs.put("pgtp", "首页");
        pairs.put("pgnm", "首页");
        pairs.put("sdk_version", AppConstants.mutationVersionName);
        pairs.put("tabname", mModel.getCategoryName());
        Map<String, String> params = new HashMap<>();
        params.put("tabname", mModel.getCategoryName());
        params.put("module", mModel.getScreenName());
        params.put("blockid", mBlockSchedulesModel.getBlockId());
        params.put("eleid", mModel.getElementId());
        params.put("contentid", profile.getSectionId());
        params.put("sectionid", profile.getSectionId());
        params.put("matchid", profile.getMatchId());
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext,
                pairs,
                "52000298",
                params);
    }

    /**
     * Hides all rows and the count so a rebound block shows nothing stale until its loader
     * delivers.
     */
    @Override
    protected void onRestoreView() {
        for (int i = 0; i < mScheduleHolders.size(); i++) {
            mScheduleHolders.get(i).setVisibility(View.INVISIBLE);
        }
        mScheduleCountView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only when the top activity is alive and a CompetitionDetailActivityNew does it receive the
     * block id, getMatchId() and 1L.
     */
    @Override
    public void onBind(int position, BlockModel model) {
        super.onBind(position, model);
        mAllScheduleView.setPosition(position);
        mTitleView.setText(model.getElementTitle());
        if (!TvSportsUtils.isActivityDestroyed(ActivityStack.getTopActivity())
                && ActivityStack.getTopActivity() instanceof CompetitionDetailActivityNew) {
            ((CompetitionDetailActivityNew) ActivityStack.getTopActivity()).scheduleBlockLoad(model.getId(), getMatchId(), 1L);
        }
    }

    /**
     * An empty model hides every row and the count. Otherwise the count is shown only when
     * present, followed by a fixed suffix, and the profile list drives the rows.
     */
    private void initData() {
        if (It.isEmpty(mBlockSchedulesModel)) {
            for (ScheduleHolder holder : mScheduleHolders) {
                holder.setVisibility(View.INVISIBLE);
            }
            mScheduleCountView.setVisibility(View.INVISIBLE);
        } else {
            if (It.isEmpty(mBlockSchedulesModel.getCount())) {
                mScheduleCountView.setVisibility(View.INVISIBLE);
            } else {
                mScheduleCountView.setVisibility(View.VISIBLE);
                mScheduleCountView.setText(mBlockSchedulesModel.getCount() + "场");
            }
            List<BlockScheduleProfile> list = mBlockSchedulesModel.getScheduleProfiles();
            innerInitData(list);
        }
    }

    /**
     * Hides surplus rows from the end, then fills rows from the start, tagging each with the
     * block's position. With one profile, invisibleNum is 2, so rows 2 and 1 are hidden and row 0
     * is filled. With five profiles, invisibleNum is -2, nothing is hidden and the loop stops
     * after row 2.
     */
    private void innerInitData(List<BlockScheduleProfile> models) {
        int count = models.size();
        int invisibleNum = mScheduleHolders.size() - count;
        int startPosition = mScheduleHolders.size() - 1;
        while (invisibleNum > 0) {
            ScheduleHolder holder = mScheduleHolders.get(startPosition);
            holder.setVisibility(View.INVISIBLE);
            invisibleNum--;
            startPosition--;
        }

        for (int j = 0; j < count; j++) {
            if (j >= mScheduleHolders.size()) break;
            BlockScheduleProfile model = models.get(j);
            mScheduleHolders.get(j).setData(model);
            mScheduleHolders.get(j).itemView.setPosition(mPosition);
        }
    }

    /**
     * Returns -1 when no model is bound and -99 when its content id is empty; either value is then
     * used as the loader key.
     */
    public String getMatchId() {
        return (mModel == null) ? "-1" : (It.isEmpty(mModel.getContentId()) ? "-99" : mModel.getContentId());
    }

    /**
     * A new ScheduleDatabase is built for each request; the loader key comes from getMatchId().
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        ScheduleDatabase database = new ScheduleDatabase(mContext);
        Loader<Cursor> loader = database.createLoader(getMatchId());
        return loader;
    }

    /**
     * Empty results are ignored, which keeps the last model and rows; only the cursor's first row
     * is parsed into the model.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (data.getCount() > 0) {
            if (data.moveToFirst()) {
                mBlockSchedulesModel = BlockSchedulesModel.from(data);
                initData();
            }
        }
    }

    /**
     * Nothing is released on reset; mBlockSchedulesModel keeps the last parsed data.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
