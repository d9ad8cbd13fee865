/*
 * Shows a VIP schedule block as two horizontal lists, one of distinct match times and one of
 * matches, both filled from one cursor that a loader reads from the schedule database. An empty
 * cursor hides both lists, starts a remote load and records when it started. A non-empty cursor
 * shows the lists and starts a new load if more than the refresh interval has passed since the
 * last one. It then collects the times for the time list and hands the same cursor, rewound, to
 * the match list. A match selected in the match list moves the time list to that match's time
 * through onSelected.
 */
package com.ixraren.tvsports.brand.holder;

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
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.db.VipScheduleDatabase;
import com.ixraren.tvsports.brand.holder.vip.BrandVipMatchAdapter;
import com.ixraren.tvsports.brand.holder.vip.BrandVipTimeAdapter;
import com.ixraren.tvsports.brand.loader.VipMatchLoadManager;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.view.BrandVipScheduleView;
import com.ixraren.tvsports.brand.weight.CenterLinearLayoutManager;
import com.ixraren.tvsports.home.weight.VipScheduleLayoutManager;
import com.ixraren.tvsports.home.weight.VipScheduleSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class BrandVipScheduleVH extends BrandLoaderVH implements BrandVipMatchAdapter.OnSelectedListener {
    private RecyclerView mTimeRecyclerView;
    private BrandVipTimeAdapter mTimeAdapter;

    private RecyclerView mMatchRecyclerView;
    private BrandVipMatchAdapter mMatchAdapter;

    private BrandVipScheduleView mItemView;
    /**
     * Epoch milliseconds of the last VipMatchLoadManager.load call; because it starts at 0, the
     * first non-empty cursor also triggers a load.
     */
    private long lastTime;
    /**
     * 10 × 60 × 1000 = 600000 ms, so a reload happens at most about every ten minutes while
     * results keep arriving.
     */
    private int refreshTime = 10 * 60 * 1000;

    /**
     * Private, so instances come from create; the match adapter reports selections back to this
     * holder, and the logo is drawn until data arrives.
     */
    private BrandVipScheduleVH(Context context, @NonNull View itemView, LoaderManager manager) {
        super(context, itemView, manager);
        mItemView = (BrandVipScheduleView) itemView;
        mTimeRecyclerView = (RecyclerView) itemView.findViewById(R.id.schedule_time_list);
        mTimeAdapter = new BrandVipTimeAdapter(context);
        mTimeRecyclerView.setLayoutManager(new CenterLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTimeRecyclerView.setAdapter(mTimeAdapter);
        mMatchRecyclerView = (RecyclerView) itemView.findViewById(R.id.schedule_match_list);
        mMatchRecyclerView.setLayoutManager(new VipScheduleLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mMatchAdapter = new BrandVipMatchAdapter(context);
        mMatchAdapter.setOnSelectedListener(this);
        mMatchRecyclerView.setAdapter(mMatchAdapter);
        mMatchRecyclerView.addItemDecoration(new VipScheduleSpaceDecoration());
        mItemView.setCanDrawLogo(true);
    }

    public static final BrandVH create(Context context, LoaderManager manager) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_brand_vip_schedule, null);
        // The view is inflated with no parent, so layout params are set here: full width and a
        // fixed DIM388 height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BrandResource.DIM388));
        return new BrandVipScheduleVH(context, view, manager);
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        mMatchAdapter.setModel(position, model);
    }

    @Override
    public int getLoaderId() {
        // A fixed id, so every instance of this holder asks its LoaderManager for the same loader.
        return 10600;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new VipScheduleDatabase(mContext).getCursorLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Results are dropped once the base class has flagged this holder as invalid.
        if (isInvalid) return;
        if (cursor != null) {
            // No rows yet: hide the lists and fetch, so the loader can deliver again once the
            // table is filled.
            if (cursor.getCount() == 0) {
                resetUI();
                VipMatchLoadManager.load();
                lastTime = System.currentTimeMillis();
            } else if (cursor.moveToFirst()) {
                mTimeRecyclerView.setVisibility(View.VISIBLE);
                mMatchRecyclerView.setVisibility(View.VISIBLE);
                mItemView.addUnFocusableView(mTimeRecyclerView);
                mItemView.setCanDrawLogo(false);
                // Example: with lastTime eleven minutes ago the gap is 660000 > 600000, so a
                // refresh is started and lastTime is reset.
                if ((System.currentTimeMillis() - lastTime) > refreshTime) {
                    VipMatchLoadManager.load();
                    lastTime = System.currentTimeMillis();
                }
                // Only rows whose time differs from the previous row are kept, so duplicates
                // collapse only when the cursor is ordered by time: 100, 100, 200 gives [100,
                // 200].
                List<Long> list = new ArrayList<>();
                long t = 0;
                do {
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    if (time != t) {
                        list.add(time);
                        t = time;
                    }
                } while (cursor.moveToNext());
                mTimeAdapter.setTimes(list);
                // The loop leaves the cursor past the last row, so it is rewound before the match
                // adapter takes it.
                cursor.moveToFirst();
                mMatchAdapter.swapCursor(cursor);
            }
        }
    }

    @Override
    public void onSelected(long time) {
        if (null == mTimeAdapter) return;
        // setSelectTime returns the list position of that time; a negative result means no scroll.
        int pos = mTimeAdapter.setSelectTime(time);
        if (pos >= 0) {
            mTimeRecyclerView.scrollToPosition(pos);
        }
    }

    /**
     * INVISIBLE keeps the lists' space in the layout; focus is taken from the match list and the
     * logo is drawn again until data returns.
     */
    public void resetUI() {
        mTimeRecyclerView.setVisibility(View.INVISIBLE);
        mMatchRecyclerView.setVisibility(View.INVISIBLE);
        mMatchRecyclerView.setFocusable(false);
        mMatchRecyclerView.setFocusableInTouchMode(false);
        mItemView.setCanDrawLogo(true);
        mItemView.setBackgroundResource(0);
    }

    @Override
    public void onViewRecycled() {
        // The UI is reset before the base class handles recycling, so a reused holder starts
        // empty.
        resetUI();
        super.onViewRecycled();
    }
}
