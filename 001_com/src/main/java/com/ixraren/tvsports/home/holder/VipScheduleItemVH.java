/*
 * Shows one match card in the VIP schedule strip. A card holds team names and logos or a plain
 * title, an optional commentator, and a status label chosen by comparing the clock with the match
 * start time. Each focus change reports the card's start time to VipScheduleMatchAdapter. A click
 * is throttled by the shared CLICK_TIME, parses the model's JSON into a GameItem, sends a click
 * analytics event built from the enclosing BlockModel, then navigates to the match.
 */
package com.ixraren.tvsports.home.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.home.adapter.VipScheduleMatchAdapter;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.VipScheduleModel;
import com.ixraren.tvsports.home.weight.FrameConstraintLayout;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

import java.util.HashMap;

public class VipScheduleItemVH extends BaseVH<VipScheduleModel> implements View.OnClickListener {

    /**
     * Static, so the 3000 ms throttle in onClick applies across all cards, not to each card
     * separately.
     */
    public static long CLICK_TIME = 0;

    private FrameConstraintLayout mItemView;

    private ImageView mHomeLogo;

    private TextView mHomeName;

    private ImageView mGuestLogo;

    private TextView mGuestName;

    private TextView mStatusTv;

    private TextView mTitleTv;

    private TextView mCommentatorTv;

    private TextView mVSTv;

    /**
     * The block the strip belongs to; its fields feed the analytics maps in pushMDCLick.
     */
    private BlockModel mBlockModel;

    private VipScheduleMatchAdapter mAdapter;

    public VipScheduleItemVH(VipScheduleMatchAdapter adapter, @NonNull View itemView, BlockModel blockModel) {
        super(adapter.getContext(), itemView);
        mItemView = (FrameConstraintLayout) itemView;
        mBlockModel = blockModel;
        mAdapter = adapter;
        mHomeLogo = (ImageView) itemView.findViewById(R.id.home_team_logo);
        mHomeName = (TextView) itemView.findViewById(R.id.home_team_name);
        mGuestLogo = (ImageView) itemView.findViewById(R.id.guest_team_logo);
        mGuestName = (TextView) itemView.findViewById(R.id.guest_team_name);
        mStatusTv = (TextView) itemView.findViewById(R.id.schedule_state);
        mTitleTv = (TextView) itemView.findViewById(R.id.schedule_title);
        mCommentatorTv = (TextView) itemView.findViewById(R.id.schedule_commentator);
        mVSTv = (TextView) itemView.findViewById(R.id.schedule_vs_icon);
        itemView.setOnClickListener(this);
        // The focus flag is ignored, so the start time is sent both when the card gains focus and
        // when it loses it; the null check covers focus changes before the first bind.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(mModel != null){
                    mAdapter.setSelectTime(mModel.getStartTime());
                }
            }
        });
    }

    @Override
    public void onBind(int pos, VipScheduleModel model) {
        super.onBind(pos, model);
        mItemView.setPosition(pos);
        // Logos first come from the model's URLs; when both team names are used, initLogo below
        // may replace them with cached team icons or the default icon.
        ImageLoader2.loadImage(mHomeLogo, model.getHomeTeamLogo());
        ImageLoader2.loadImage(mGuestLogo, model.getGuestTeamLogo());
        mCommentatorTv.setVisibility(It.isEmpty(model.getCommentator()) ?
                View.INVISIBLE : View.VISIBLE);
        mCommentatorTv.setText(model.getCommentator());
        long currentTime = System.currentTimeMillis();
        // When They.haveEmpty is true for the team names, the card hides the VS mark, names and
        // logos and shows the model title; otherwise it shows both teams and a "category / round"
        // title.
        if (They.haveEmpty(model.getHomeTeamName(), model.getGuestTeamName())) {
            mVSTv.setVisibility(View.INVISIBLE);
            mHomeName.setVisibility(View.INVISIBLE);
            mGuestName.setVisibility(View.INVISIBLE);
            mHomeLogo.setVisibility(View.INVISIBLE);
            mGuestLogo.setVisibility(View.INVISIBLE);
            mTitleTv.setText(model.getTitle());
        } else {
            mVSTv.setVisibility(View.VISIBLE);
            mHomeName.setVisibility(View.VISIBLE);
            mGuestName.setVisibility(View.VISIBLE);
            mHomeLogo.setVisibility(View.VISIBLE);
            mGuestLogo.setVisibility(View.VISIBLE);
            mHomeName.setText(model.getHomeTeamName());
            mGuestName.setText(model.getGuestTeamName());
            mTitleTv.setText(model.getCategory() + " / " + model.getRound());
            initLogo();
        }
        // The status is fixed at bind time: a start time one second after now gives the preview
        // label with the not-playing border, and once now reaches the start time a rebind shows
        // the playing label and border.
        if (currentTime < model.getStartTime()) {
            mStatusTv.setText("前瞻");
            mStatusTv.setBackgroundResource(R.drawable.state_not_playing_border);
        } else {
            mStatusTv.setText("播放中");
            mStatusTv.setBackgroundResource(R.drawable.state_playing_border);
        }
    }

    /**
     * Looks up each team by name in the cached TeamIcons map. A missing entry or empty thumbUrl
     * falls back to default_team_icon, and with no cache both logos use it.
     */
    private void initLogo() {
        TeamIcons teamIcons = AppCache.getTeamIcons();
        if (teamIcons != null) {
            TeamInfo homeInfo = teamIcons.getTeamicons().get(mModel.getHomeTeamName());
            if (homeInfo != null && It.isNotEmpty(homeInfo.thumbUrl)) {
                ImageLoader2.loadImage(mHomeLogo, homeInfo.thumbUrl);
            } else {
                mHomeLogo.setImageResource(R.drawable.default_team_icon);
            }
            TeamInfo guestInfo = teamIcons.getTeamicons().get(mModel.getGuestTeamName());
            if (guestInfo != null && It.isNotEmpty(guestInfo.thumbUrl)) {
                ImageLoader2.loadImage(mGuestLogo, guestInfo.thumbUrl);
            } else {
                mGuestLogo.setImageResource(R.drawable.default_team_icon);
            }
        } else {
            mHomeLogo.setImageResource(R.drawable.default_team_icon);
            mGuestLogo.setImageResource(R.drawable.default_team_icon);
        }
    }

    @Override
    public void onClick(View view) {
        // Example: a click at t=10000 sets CLICK_TIME; one at 12000 is 2000 ms later and is
        // ignored; one at 13000 passes. CLICK_TIME is set before parsing, so a click that fails
        // below still starts a new window.
        if (System.currentTimeMillis() - CLICK_TIME >= 3000) {
            CLICK_TIME = System.currentTimeMillis();
            String jsonStr = mModel.getJson();
            // Any exception from parsing, conversion, analytics or navigation is caught and
            // printed, so bad JSON leaves the user on the current screen.
            try {
                Gson gson = new Gson();
                GameScheduleBean.GameInfo gameInfo = gson.fromJson(jsonStr, GameScheduleBean.GameInfo.class);
                GameItem gameItem = GameSchedule.fromGameInfo(gameInfo);
                pushMDCLick(gameItem);
                // The same CLICK_TIME that gated this click is passed on to navigation.
                ScheduleNavigator.navigate(mContext, gameItem, BipDetailKeyLog.FROME_TYPE.HOME,
                        CLICK_TIME);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Builds two maps, page-level fields and module parameters taken from mBlockModel and the
     * GameItem, and passes both with a fixed string argument to
     * AnalyticsTracker.trackClickMapWithParams.
     */
    private void pushMDCLick(GameItem gameItem) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pgtitle", "首页" + "-" + mBlockModel.getCategoryId()); //页面标题
        map.put("pgtp", "首页");
        map.put("pgnm", "首页"); //页面名称
        map.put("sdk_version", AppConstants.mutationVersionName);
        map.put("tabname", mBlockModel.getCategoryName());

        HashMap<String, String> mapWithParames = new HashMap<>();
        mapWithParames.put("tabname", mBlockModel.getCategoryName());//页面一级导航 栏目
        mapWithParames.put("module", mBlockModel.getScreenName());//模块分类
        mapWithParames.put("blockid", mBlockModel.getId());//模块ID
        mapWithParames.put("eleid", mBlockModel.getElementId());
        mapWithParames.put("contentid", gameItem.sectionId);
        mapWithParames.put("sectionid", gameItem.sectionId);//SECTIONID
        mapWithParames.put("matchid", gameItem.sdspMatchId);//matchid
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, map, "52000298", mapWithParames);
    }
}
