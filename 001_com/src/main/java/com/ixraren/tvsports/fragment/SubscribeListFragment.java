/*
 * Shows the reserved games read from GamesDatabaseHelper in a vertical list, and deletes the
 * focused one while the right D-pad key is held. loadGames reads the list on a BackgroundExecutor
 * thread into games and posts message 1. The handler for that message rebuilds the adapter, keeps
 * the first visible position, updates the count label and fetches team icons if AppCache has none.
 * accepts times repeated right-key events, and a hold past two seconds calls deleteFocusedGame,
 * which removes the row from the database, games and the adapter and then moves focus to a
 * neighbour. A resume after a pause reloads the list.
 */
package com.ixraren.tvsports.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cinema.IndexFilter;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.adapter.ScheduleAdapter;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于预约列表的展示和删除动作
 */
public class SubscribeListFragment extends BaseFragment implements IndexFilter{
    private RecyclerView recyclerView;
    private ScheduleAdapter adapter;
    /**
     * Time of the first right-key event in the current hold; 0 means no hold is being timed.
     */
    private long firstKeyTime = 0;
    /**
     * Time of the latest right-key event; a gap over 200 ms between events ends the hold.
     */
    private long lastKeyTime = 0;
    private LinearLayout emptyView;
    private BaseActivity activity;
    /**
     * Replaced as a whole by each background load and edited in place by deleteFocusedGame;
     * adapter positions index into it.
     */
    private List<GameItem> games = new ArrayList<>();
    /**
     * Set by onPause so that only a resume after a pause reloads; the first resume comes after
     * onActivityCreated has already loaded.
     */
    private boolean paused = false;
    private int selectedIndex = -1;
    private TextView countView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribelist, container, false);
        SizeUtil.getInstance(getActivity()).scaleView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than the inflated view, so the
        // fragment's layout must already be in the activity's hierarchy here.
        recyclerView = (RecyclerView) activity.findViewById(R.id.lv_games);
        countView = (TextView)activity.findViewById(R.id.count_subscribe);
        recyclerView.setHasFixedSize(true);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setAnimation(null);
        recyclerView.setFocusable(false);
        emptyView = (LinearLayout)activity.findViewById(R.id.lay_no_data);
        loadGames();
    }

    /**
     * Returns the adapter position of the first visible row, so a rebuilt adapter can scroll back
     * to it; 0 when there is no list.
     */
    private int getFirstVisiblePosition(){
        int position;
        if (recyclerView!= null) {
            MyLinearLayoutManager layoutManager = (MyLinearLayoutManager) recyclerView.getLayoutManager();
            position = layoutManager.findFirstVisibleItemPosition();
        }else {
           position = 0;
        }
        return position;
    }
    private void loadGames() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the handler's thread; the result is handed over by posting message 1
                // instead of touching views here.
                games = GamesDatabaseHelper.getInstance(getActivity()).getReservedGames();
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; message 1 is the only one handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 :
                    // A query that ends after the fragment has gone posts this past onDestroy's
                    // removal; there is nothing left to show it on.
                    if (getActivity() == null) {
                        break;
                    }
                    // Null and empty both show the empty view and detach the adapter; deleting the
                    // last row in deleteFocusedGame ends up here.
                    if (games == null || games.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(null);
                        }
                    }else {
                        // Read before the new adapter is set, because swapping adapters resets the
                        // scroll; the saved position is restored just after.
                        int firstPosition = getFirstVisiblePosition();
                        emptyView.setVisibility(View.GONE);
                        adapter = new ScheduleAdapter(activity,games);
                        bindAdapterListener();
                        recyclerView.setAdapter(adapter);
                        recyclerView.scrollToPosition(firstPosition);
                        countView.setText(getResources().getString(R.string.subscribe_list_size)+games.size());
                        countView.setVisibility(View.VISIBLE);
                        // Team icons are requested only while AppCache holds none, so later
                        // reloads reuse the cached map.
                        if (AppCache.getTeamIcons() == null)
                        loadTeams();
                    }
                    break;
            }
        }
    };

    /**
     * Requests the team list and caches a name-to-TeamInfo map in AppCache, then redraws every row
     * of the current adapter with it; a failure leaves the cache empty, so the next load asks
     * again.
     */
    private void loadTeams(){
        TvSportsSenderProvider.getSender().sendGetTeams(new BaseCallback() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<TeamIconBean> result = (ArrayList<TeamIconBean>) object;
                handleTeams(result);
            }
            @Override
            public void onFail(ErrorResponseModel error) {
                if( getActivity() == null)return;
            }
            public void handleTeams(ArrayList<TeamIconBean> result) {
                if (getActivity() == null)return;
                if(result != null) {
                    AppLogger.logVerbose("result != null");
                    TeamIcons teamIcons = new TeamIcons();
                    Map<String, TeamInfo> list = new HashMap<>();
                    for (TeamIconBean bean : result) {
                        // Uses pc_icon and falls back to icon when pc_icon is null or empty; a
                        // repeated team name keeps the last bean's entry.
                        String icon = TextUtils.isEmpty(bean.getPc_icon()) ? bean.getIcon() : bean.getPc_icon();
                        TeamInfo info = new TeamInfo(bean.getName(), icon);
                        list.put(bean.getName(), info);
                    }
                    teamIcons.setTeamicons(list);
                    AppCache.setTeamIcons(teamIcons);
                    adapter.refreshTeamIcons();
                    adapter.notifyItemRangeChanged(0,adapter.getItemCount());
                }
            }

        });
    }

    private void bindAdapterListener(){
        adapter.setOnItemActionListener(new ScheduleAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes games, which holds the same rows in the same order as the
                // adapter.
                ScheduleNavigator.openGame(activity,games.get(position),null,0L);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }

            @Override
            public void onItemFocusChange(View v, boolean hasFocus, int position) {
            }
        });
    }

    /**
     * Times a held right key: events at most 200 ms apart form one hold. For example, a first
     * event at T starts the hold and returns false. Repeats at T+50, T+100 and so on return true.
     * The first repeat at T+2000 or later deletes the focused game, resets the hold and returns
     * false. Any other key returns false, and a gap over 200 ms returns false and restarts the
     * hold.
     */
    @Override
    public boolean accepts(int keyCode) {
        long now = System.currentTimeMillis();
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_RIGHT :
                long intervalKey = now - lastKeyTime;
                lastKeyTime = now;
                if (firstKeyTime == 0 || intervalKey > 200) {
                    firstKeyTime = now;
                    return false;
                }
                if (now - firstKeyTime < 2000) {
                    return true;
                }else {
                    deleteFocusedGame();
                    firstKeyTime = 0;
                }
                break;

            default:
                break;
        }
        return false;
    }
    /**
     * Does nothing unless one of the visible rows holds focus. Otherwise it deletes that row's
     * game from the database with no callback, shows a tip, removes the game from games and the
     * adapter and updates the count. When the list becomes empty, message 1 switches to the empty
     * view.
     */
    private void deleteFocusedGame(){
        int selectedCh;
        selectedCh = findFocusedChildIndex(recyclerView);
        if (selectedCh > -1) {
            View focus = recyclerView.findFocus();
            // The index from findFocusedChildIndex counts only visible children, so the adapter
            // position is taken from the focused view itself.
            int position = recyclerView.getChildAdapterPosition(focus);
            GamesDatabaseHelper.getInstance(getActivity()).deleteGame(games.get(position).id,null);
            TvSportsUtils.showTipMessage(activity,getResources().getString(R.string.subscribe_delete_ok), 5);

            games.remove(position);
            adapter.notifyItemRemoved(position);
            int count = games.size();
            countView.setText(getResources().getString(R.string.subscribe_list_size)+count);
            if (count == 0) {
                handler.sendEmptyMessage(1);
            }
            // Focus moves to the child just above the deleted one, or to child 1 when the deleted
            // one was the first visible child; child indexes are read right after
            // notifyItemRemoved.
            if (selectedCh<=0) {
                if (recyclerView.getChildCount() > 1) {
                    recyclerView.getChildAt(1).requestFocus();
                }
            }else {
                recyclerView.getChildAt(selectedCh-1).requestFocus();
            }
        }
    }

    /**
     * Returns the index, among visible children, of the one containing focus, or -1 when the list
     * is null or none of them has focus.
     */
    private int findFocusedChildIndex(RecyclerView parent) {
        if (parent == null)
            return -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if(parent.getChildAt(i).hasFocus()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            loadGames();
            paused = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This drops a pending message 1; one posted later finds the fragment detached.
        if (handler != null) {
          handler.removeCallbacksAndMessages(null);
        }
    }
}
