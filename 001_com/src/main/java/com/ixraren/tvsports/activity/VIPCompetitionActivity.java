/*
 * Lays out a vertical list of competition rows below a header, with a shade bar that repeats the
 * header's title once the header scrolls off screen. initViews builds the list from a
 * ScrollOffsetLayoutManager that keeps margins around focused rows, a HeaderFooterAdapter that
 * wraps CompetitionAdapter and carries the inflated header, and a scroll listener. On every
 * scroll, the listener compares the header's screen position with its height to toggle the shade.
 * Each competition row hosts an inner seven-column staggered grid.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.HeaderFooterAdapter;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class VIPCompetitionActivity extends BaseActivity {

    private View shadeView;
    private RecyclerView competitionList;
    private HeaderFooterAdapter adapter;
    private View headerView;

    /**
     * Reused buffer for getLocationOnScreen on each scroll, so no array is allocated per event.
     */
    private int[] location = new int[2];
    /**
     * Header height used as the visibility threshold; read again lazily because a freshly inflated
     * view reports 0.
     */
    private int headerHeight;

    private ScrollOffsetLayoutManager layoutManager;

    /**
     * The same map instance is handed to CompetitionAdapter, so both share one grouping.
     */
    private HashMap<String, ArrayList<HomeCompetitionModel.DataBean>> competitionsByGroup = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_vip_competition, null));
        initViews();
    }

    private void initViews() {
        shadeView = findViewById(R.id.vip_competition_shade);
        TextView shadeTitle = (TextView) findViewById(R.id.vip_competition_shade_title);
        TextView shadeNums = (TextView) findViewById(R.id.vip_competition_shade_nums);
        competitionList = (RecyclerView) findViewById(R.id.recyclerView_competition);

        competitionList.setHasFixedSize(true);

        layoutManager = new ScrollOffsetLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Focused rows are kept 350 scaled units below the top edge and 200 above the bottom edge
        // (see ScrollOffsetLayoutManager).
        int topOffset = SizeUtil.getInstance(this).scaleSize(350);
        int bottomOffset = SizeUtil.getInstance(this).scaleSize(200);
        layoutManager.setTopOffset(topOffset);
        layoutManager.setBottomOffset(bottomOffset);
        competitionList.setLayoutManager(layoutManager);

        int verticalSpace = 10;
        competitionList.addItemDecoration(new SpaceItemDecoration(verticalSpace));

        CompetitionAdapter innerAdapter = new CompetitionAdapter(this, competitionsByGroup);
        adapter = new HeaderFooterAdapter(innerAdapter);

        headerView = LayoutInflater.from(this).inflate(R.layout.recyclerview_item_header, competitionList, false);
        // The header has not been measured yet, so this is normally 0 and is filled on the first
        // scroll.
        headerHeight = headerView.getHeight();
        TextView headerTitle = (TextView) headerView.findViewById(R.id.recyclerView_header_title);
        TextView headerNums = (TextView) headerView.findViewById(R.id.recyclerView_header_nums);
        headerTitle.setText("选择开通赛事");
        headerNums.setText("0个");

        // The shade repeats the header's title and count, so it reads as the header pinned at the
        // top.
        shadeTitle.setText("选择开通赛事");
        shadeNums.setText("0个");

        // Scaled before being added, so the adapter receives the view at its final size.
        SizeUtil.getInstance(this).scaleView(headerView);
        adapter.addHeader(headerView);
        competitionList.setAdapter(adapter);

        competitionList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The shade stays hidden while the header's top edge is above minus its height,
                // meaning part of the header is still on screen. For example, with height 120, a
                // top at -50 hides the shade and a top at -130 shows it. A location of exactly
                // (0,0) is treated as not laid out, and the shade is shown.
                headerView.getLocationOnScreen(location);
                if (headerHeight == 0) {
                    headerHeight = headerView.getHeight();
                }
                if (location[1] > -headerHeight && (location[0] != 0 || location[1] != 0)) {
                    shadeView.setVisibility(View.INVISIBLE);
                } else {
                    shadeView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 2-level adapter.
     */
    private class CompetitionAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<HomeCompetitionModel.DataBean> items;
        private HashMap<String, ArrayList<HomeCompetitionModel.DataBean>> competitionsByGroup;
        private LayoutInflater inflater;

        /**
         * Keeps a reference to the shared group map and starts with an empty item list.
         */
        public CompetitionAdapter(Context context, HashMap<String, ArrayList<HomeCompetitionModel.DataBean>> competitionsByGroup) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.competitionsByGroup = competitionsByGroup;
            items = new ArrayList<>();
        }

        @Override
        public CompetitionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One row layout per competition group, scaled for the screen before its holder looks
            // up the title and the inner list.
            View itemView = inflater.inflate(R.layout.recyclerview_item_vip_competition, parent, false);
            SizeUtil.getInstance(context).scaleView(itemView);
            return new CompetitionItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CompetitionItemViewHolder itemViewHolder = (CompetitionItemViewHolder) holder;
            items.clear();
            for (int i = 0; i < 30; i++) {
                HomeCompetitionModel.DataBean dt = new HomeCompetitionModel.DataBean();
                dt.setTitle(getItemCount() + "---" + i);
                items.add(dt);
            }

            itemViewHolder.innerList.setHasFixedSize(true);
            // The inner list is a vertical staggered grid with seven spans per row.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                    7, StaggeredGridLayoutManager.VERTICAL);
            itemViewHolder.innerList.setLayoutManager(layoutManager);
        }

        @Override
        public int getItemCount() {
            // The row count is a constant three, independent of the group map's contents.
            return 3;
        }

        public class CompetitionItemViewHolder extends RecyclerView.ViewHolder {

            RecyclerView innerList;
            TextView titleView;

            public CompetitionItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.recyclerView_competition_title);
                innerList = (RecyclerView) itemView.findViewById(R.id.recyclerview_item_competition);
            }
        }
    }

    /**
     * Widens the rectangle a child asks to bring on screen, so scrolling to a focused row leaves
     * room above and below it.
     */
    private static class ScrollOffsetLayoutManager extends MyLinearLayoutManager {

        private int topOffset = 0;
        private int bottomOffset = 0;

        public ScrollOffsetLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
            // For example, with topOffset 350 and bottomOffset 200, a child rect from 0 to 100
            // becomes -350 to 300. The parent then scrolls until that enlarged area fits, when the
            // list can scroll that far.
            rect.top -= topOffset;
            rect.bottom += bottomOffset;
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }

        /**
         * Both offsets default to 0, which behaves like the parent layout manager, so they are set
         * before the list is attached.
         */
        public void setTopOffset(int offset) {
            topOffset = offset;
        }

        public void setBottomOffset(int offset) {
            bottomOffset = offset;
        }
    }
}
