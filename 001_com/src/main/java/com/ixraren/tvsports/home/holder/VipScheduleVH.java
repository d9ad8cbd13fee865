/*
 * Shows the VIP schedule block: a horizontal strip of start times above a horizontal list of
 * matches, both fed from one VipScheduleDatabase cursor delivered through the LoaderManager.
 * onLoadFinished either shows a loading or empty state, starting LocalVipScheduleLoader when its
 * loadState is 0, or collects start times for the time adapter and swaps the cursor into the match
 * adapter. The holder is the match adapter's selection listener, and onSelected selects the given
 * start time in the time adapter and scrolls the time strip to it.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.db.VipScheduleDatabase;
import com.ixraren.tvsports.brand.weight.CenterLinearLayoutManager;
import com.ixraren.tvsports.cache.LocalVipScheduleLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.home.adapter.VipScheduleMatchAdapter;
import com.ixraren.tvsports.home.adapter.VipScheduleTimeAdapter;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.FocusFinderLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.ixraren.tvsports.home.weight.VipScheduleLayoutManager;
import com.ixraren.tvsports.home.weight.VipScheduleSpaceDecoration;
import com.sn.ott.support.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VipScheduleVH extends BlockLoaderVH implements VipScheduleMatchAdapter.OnSelectedListener {

    private FocusFinderLayout mItemView;

    private RecyclerView mTimeRecyclerView;

    private VipScheduleTimeAdapter mTimeAdapter;

    private RecyclerView mMatchRecyclerView;

    private VipScheduleMatchAdapter mMatchAdapter;

    private View mLoadingView;

    private View mEmptyView;

    private View mEmptyBgView;

    private VipScheduleVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
        mItemView = (FocusFinderLayout) itemView;
        mTimeRecyclerView = (RecyclerView) itemView.findViewById(R.id.schedule_time_list);
        ViewGroup.LayoutParams timeParams = mTimeRecyclerView.getLayoutParams();
        // The compound assignment casts the scaled float back to int and truncates: 100 with scale
        // 1.5 gives 150, and with scale 0.667 gives 66.
        timeParams.height *= SizeUtil.getInstance(mContext).scale;
        mTimeAdapter = new VipScheduleTimeAdapter(context);
        mTimeRecyclerView.setLayoutManager(new CenterLinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        mTimeRecyclerView.setAdapter(mTimeAdapter);

        mMatchRecyclerView = (RecyclerView) itemView.findViewById(R.id.schedule_match_list);
        ViewGroup.LayoutParams matchParams = mMatchRecyclerView.getLayoutParams();
        matchParams.height *= SizeUtil.getInstance(mContext).scale;
        mMatchRecyclerView.setLayoutManager(
                new VipScheduleLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mMatchAdapter = new VipScheduleMatchAdapter(context);
        mMatchAdapter.setOnSelectedListener(this);
        mMatchRecyclerView.setAdapter(mMatchAdapter);
        mMatchRecyclerView.addItemDecoration(new VipScheduleSpaceDecoration());

        mEmptyView = itemView.findViewById(R.id.empty);
        mLoadingView = itemView.findViewById(R.id.loading);
        mEmptyBgView = itemView.findViewById(R.id.empty_bg);
    }

    public static final BaseBlockVH create(Context context, LoaderManager loaderManager) {
        // Inflating without a parent drops the root's layout params, so full width and DIM395
        // height are set explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_schedule, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewRelevance.DIM395);
        view.setLayoutParams(params);
        return new VipScheduleVH(context, view, loaderManager);
    }

    @Override
    public void onBind(int pos, BlockModel model) {
        // The match adapter gets the position and block model before the base binding runs.
        mMatchAdapter.setModel(pos, model);
        super.onBind(pos, model);
    }

    @Override
    public int getLoaderId() {
        // A constant id, so every VipScheduleVH shares one loader slot and the same query, unlike
        // StrikerVH's per-content id.
        return 654;
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new VipScheduleDatabase(mContext).getCursorLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // With no rows both lists are hidden and the match list made unfocusable, so focus cannot
        // land on an empty strip.
        if (data.getCount() == 0) {
            mTimeRecyclerView.setVisibility(View.GONE);
            mMatchRecyclerView.setVisibility(View.GONE);
            mMatchRecyclerView.setFocusable(false);
            mMatchRecyclerView.setFocusableInTouchMode(false);
            mItemView.setBackgroundResource(0);
            // loadState 0 starts LocalVipScheduleLoader and shows the loading view; 1 shows
            // loading without starting it again; any other value shows the empty view.
            if (LocalVipScheduleLoader.loadState == 0) {
                mEmptyView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                LocalVipScheduleLoader.start(mContext);
            } else if (LocalVipScheduleLoader.loadState == 1) {
                mEmptyView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
            }
            mEmptyBgView.setVisibility(View.VISIBLE);
            mEmptyBgView.setBackgroundResource(R.drawable.block_bg_unselected);
        } else if (data.moveToFirst()) {
            mEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mEmptyBgView.setVisibility(View.GONE);
            mTimeRecyclerView.setVisibility(View.VISIBLE);
            mMatchRecyclerView.setVisibility(View.VISIBLE);
            mMatchRecyclerView.setFocusable(true);
            mMatchRecyclerView.setFocusableInTouchMode(true);
            mItemView.setBackgroundResource(0);
            mItemView.addUnFocusableView(mTimeRecyclerView);
            long s = System.currentTimeMillis();
            long lastTime = 0;
            // Only adjacent equal start times collapse, so start times 100, 100, 200 give [100,
            // 200] but 100, 200, 100 give [100, 200, 100].
            List<Long> times = new ArrayList<>();
            do {
                long time = data.getLong(data.getColumnIndex("startTime"));
                if (time != lastTime) {
                    times.add(time);
                    lastTime = time;
                }
            } while (data.moveToNext());
            LogUtils.e(this, "vip schedule time:" + (System.currentTimeMillis() - s));
            mTimeAdapter.setTimes(times);
            // The loop left the cursor past its last row, so it is rewound before the match
            // adapter takes it.
            data.moveToFirst();
            mMatchAdapter.swapCursor(data);
        }
    }

    @Override
    public void onSelected(long startTime) {
        if(mTimeAdapter != null){
            // A negative position from setSelectTime leaves the time strip where it is.
            int pos = mTimeAdapter.setSelectTime(startTime);
            if(pos >= 0){
                mTimeRecyclerView.scrollToPosition(pos);
            }
        }
    }
}
