/*
 * Shows the user's reserved games from the local database, grouped under date header rows, and
 * lets the user delete them. loadSubscribedGames reads and groups the games on a background
 * thread, then refills mGameItems on the UI thread and signals mUpdateHandler. The handler shows
 * the empty state, or creates or refreshes a ScheduleAdapter built on that same list, and fetches
 * team icons if none are cached. The menu key, or a held centre key, opens a slider with a delete
 * button that turns on the adapter's focus tags. While the tags are on, clicking a row deletes
 * that game. Back closes the slider first, then leaves delete mode, then leaves the screen.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.ScheduleAdapter;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.MetroCursorView;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeListActivity extends BaseActivity implements View.OnClickListener {

    private TVRecyclerView mRecyclerView;
    private ScheduleAdapter mAdapter;

    private RelativeLayout mSliderLayout;
    private View mMenuContainer;
    private View mScheduleManagement;
    private View mDialogView;

    private Button mDeleteButton;
    private MetroCursorView mMetroCursor;

    private TextView mSubscribeCount;

    /**
     * Used only to label the statistics log lines.
     */
    private final String mClassName = getClass().getSimpleName();

    private LinearLayout mNoDataLayout;
    private long mLastRefreshTime = 0L;
    private long mLastUpdateTime = 0L;

    /**
     * Drives only the manage button's label and icon. Whether delete mode is on is read from the
     * adapter's focus-tag flag.
     */
    private boolean mIsManageMode;
    /**
     * Holds both date headers (type 1) and games (type 0). The adapter is built on this list, so
     * it is only cleared and refilled, never replaced, and is changed only on the UI thread.
     */
    private List<GameItem> mGameItems = new ArrayList<GameItem>();

    /**
     * Tells a resume after a pause apart from the first resume, since onCreate already starts a
     * load.
     */
    private boolean mWasPaused = false;

    public static void launch(Activity context, String from) {
        Intent intent = new Intent(context, SubscribeListActivity.class);
        intent.putExtra("from_internal", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_subscribelist);

        mRecyclerView = (TVRecyclerView) findViewById(R.id.lv_games);
        mSubscribeCount = (TextView) findViewById(R.id.count_subscribe);
        mMenuContainer = findViewById(R.id.menu_container);
        mScheduleManagement = findViewById(R.id.touch_schedule_management);

        mMenuContainer.setOnClickListener(this);
        // On this channel the touch-style manage button replaces the menu container and starts in
        // its non-manage state.
        if (DeviceUtil.isSpecialChannelC()) {
            mMenuContainer.setVisibility(View.GONE);
            mScheduleManagement.setVisibility(View.VISIBLE);
            mScheduleManagement.findViewById(R.id.touch_icon_manage).setBackgroundResource(R.drawable.btn_management);
            mScheduleManagement.setOnClickListener(this);
            mIsManageMode = false;
        }
        mSliderLayout = (RelativeLayout) findViewById(R.id.tv_slider);
        mDeleteButton = (Button) findViewById(R.id.tv_del);
        mDeleteButton.setOnClickListener(this);
        mDeleteButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }
        });

        mMetroCursor = (MetroCursorView) findViewById(R.id.metrocursor);
        mMetroCursor.setBorderDuration(200);
        mMetroCursor.addCursors("sportScaleCursor", null, 0);

        mRecyclerView.setHasFixedSize(true);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(-SizeUtil.getInstance(this).scale(32)));
        mRecyclerView.setAnimation(null);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setChildrenDrawingOrder(true);
        mRecyclerView.setOffset(SizeUtil.getInstance(getApplicationContext()).scale(102));
        mRecyclerView.setLeftInterceptFocus(true);
        mRecyclerView.setRightInterceptFocus(true);
        mRecyclerView.setUpInterceptFocus(true);
        mRecyclerView.setFlipPages(true);

        mNoDataLayout = (LinearLayout) findViewById(R.id.lay_no_data);
        mDialogView = findViewById(R.id.dialog_view);

        // The first load happens here. Later reloads happen in onResume after a pause.
        loadSubscribedGames();
    }

    /**
     * Sorts the input in place by start time. It then emits a type-1 header whenever a game's
     * relative-day string differs from the previous game's, followed by the game tagged with its
     * day and its 1-based place in that day. For example, today 10:00, today 20:00 and tomorrow
     * 09:00 give [header today, g#1, g#2, header tomorrow, g#1]. Null input returns null and an
     * empty list returns an empty list.
     */
    public List<GameItem> groupByDate(List<GameItem> data) {
        if (data == null) {
            return null;
        }

        Collections.sort(data, new GameStartTimeComparator());

        List<GameItem> rs = new ArrayList<GameItem>();

        GameItem des;
        int indexInSection = 0;
        for (int i = 0; i < data.size(); i++) {

            String day = DateUtils2.formatRelativeDay(data.get(i).startTime);
            if (i == 0) {
                des = new GameItem();
                // date header row
                des.type = 1;
                des.dateString = day;
                rs.add(des);

                indexInSection = 0;
            } else {
                // Days are compared by their formatted string, so games whose days format the same
                // share one header.
                String previousDate = DateUtils2.formatRelativeDay(data.get(i - 1).startTime);
                if (!day.equals(previousDate)) {
                    des = new GameItem();
                    // date header row
                    des.type = 1;
                    des.dateString = day;
                    rs.add(des);
                    indexInSection = 0;
                }
            }

            data.get(i).dateString = day;
            // The pre-increment after the reset to 0 makes the first game of each day number 1.
            data.get(i).gameItemIndex = ++indexInSection;
            rs.add(data.get(i));
        }

        return rs;
    }

    private void loadSubscribedGames() {
        // The loading view stays visible until mUpdateHandler hides it.
        mDialogView.setVisibility(View.VISIBLE);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The database read and the sort run off the UI thread. Only the list swap below
                // is posted back.
                ArrayList<GameItem> games = GamesDatabaseHelper.getInstance(SubscribeListActivity.this).getReservedGames();

                final List<GameItem> grouped = groupByDate(games);
                // The shared list is refilled on the UI thread, since the adapter may still hold
                // it, and the handler then refreshes the list.
                mUpdateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGameItems.clear();
                        mGameItems.addAll(grouped);
                        mUpdateHandler.sendEmptyMessage(0);
                    }
                });
            }

        });
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. Every message runs the same refresh.
     */
    private Handler mUpdateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mDialogView.setVisibility(View.INVISIBLE);
            // With no rows the adapter is detached so old rows disappear, and the early return
            // also skips loading team icons.
            if (mGameItems == null || mGameItems.size() == 0) {
                mNoDataLayout.setVisibility(View.VISIBLE);
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(null);
                }
                return;
            } else {
                mNoDataLayout.setVisibility(View.GONE);

            }

            if (mAdapter != null) {
                // Clamps a focus left past the end of a shrunk list; for example, 4 rows with
                // focusedPosition 6 gives 3.
                if (mGameItems.size() <= mAdapter.focusedPosition) {
                    mAdapter.focusedPosition = mGameItems.size() - 1;
                }

                // move the focus onto the next game row
                for (int i = mAdapter.focusedPosition; mGameItems.size() > mAdapter.focusedPosition && i > -1 && i < mGameItems.size(); i++) {
                    // Type 0 is a game row. If no game row follows, focusedPosition keeps its
                    // clamped value, so focus may end on a header.
                    if (mGameItems.get(i).type == 0) {
                        mAdapter.focusedPosition = i;
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty-state branch may have set the list's adapter to null, so it is
                // reattached when rows come back.
                if (mRecyclerView.getAdapter() != mAdapter) {
                    mRecyclerView.setAdapter(mAdapter);
                }
            } else {
                // The adapter is given mGameItems itself, which is why loads and deletes change
                // that list in place.
                mAdapter = new ScheduleAdapter(SubscribeListActivity.this, mGameItems);
                bindAdapterListener();
                mRecyclerView.setAdapter(mAdapter);
            }

            // Icons are requested only while the cache is empty, and only after the adapter
            // exists, which updateTeamIcons relies on.
            if (AppCache.getTeamIcons() == null) {
                loadTeamIcons();
            }

        }
    };

    private void loadTeamIcons() {
        TvSportsSenderProvider.getSender().sendGetTeams(new BaseCallback() {

            @Override
            public void onSuccess(Object teamIconInfo) {
                // The callback's result is cast unchecked to a list of TeamIconBean.
                updateTeamIcons((ArrayList<TeamIconBean>) teamIconInfo);
            }

            public void updateTeamIcons(ArrayList<TeamIconBean> result) {
                if (this == null || result == null) {
                    return;
                }
                AppLogger.logVerbose("result != null");
                TeamIcons teamIconsInfo = new TeamIcons();
                Map<String, TeamInfo> teamicons = new HashMap<String, TeamInfo>();
                for (TeamIconBean teamIconBean : result) {
                    // Keyed by team name, so a repeated name keeps the last entry. The pc icon is
                    // used unless empty, in which case the plain icon is used.
                    teamicons.put(
                            teamIconBean.getName(),
                            new TeamInfo(teamIconBean.getName(), TextUtils.isEmpty(teamIconBean.getPc_icon()) ? teamIconBean
                                    .getIcon() : teamIconBean.getPc_icon()));
                }
                teamIconsInfo.setTeamicons(teamicons);

                AppCache.setTeamIcons(teamIconsInfo);
                mAdapter.refreshTeamIcons();
                // Rebinds every row so rows already on screen pick up the icons.
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
            }

            @Override
            public void onFail(ErrorResponseModel model) {

            }
        });
    }

    private void bindAdapterListener() {
        mAdapter.setOnItemActionListener(new ScheduleAdapter.ItemActionListener() {

            @Override
            public void onItemClick(View v, int position) {
                // In delete mode the click deletes the focused row (deleteSelectedGame reads
                // focus, not position) and broadcasts "deleteSubscribeGame" locally. Otherwise it
                // opens the game at that position.
                if (mAdapter.getFocusTagVisible()) {
                    deleteSelectedGame();
                    LocalBroadcastManager.getInstance(SubscribeListActivity.this).sendBroadcast(new Intent("deleteSubscribeGame"));
                } else {
                    ScheduleNavigator.navigateToGame(SubscribeListActivity.this, mGameItems.get(position), null, 0);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }

            @Override
            public void onItemFocusChange(View v, boolean hasFocus, int position) {
                // Position 1 is the first game under the top header at 0, so scrolling to 0 keeps
                // that header in view.
                if (hasFocus && position == 1) {
                    mRecyclerView.scrollToPosition(0);
                }
                // In delete mode any row focus change hides the slider that the delete button was
                // in.
                if (mAdapter.getFocusTagVisible() && mSliderLayout.getVisibility() == View.VISIBLE) {
                    mSliderLayout.setVisibility(View.GONE);
                }
                View focusView;
                // The focused row's focus_view becomes the list's last border view and bounces in.
                // A row losing focus bounces out.
                if ((focusView = v.findViewById(R.id.focus_view)) != null && hasFocus) {
                    mRecyclerView.setLastBorderView(focusView);
                    BounceAnimHelper.getInstance().animateFocusIn(v, focusView);

                } else if (focusView != null) {
                    BounceAnimHelper.getInstance().animateFocusOut(v, focusView);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both manage buttons flip the label and icon. They then open the slider through a
        // synthetic menu key when not in delete mode, or leave delete mode through onBackPressed.
        switch (v.getId()) {
            case R.id.touch_schedule_management:
            case R.id.menu_container:
                if (mIsManageMode) {
                    ((TextView) mScheduleManagement.findViewById(R.id.touch_filter)).setText(R.string.subscribe_management);
                    mScheduleManagement.findViewById(R.id.touch_icon_manage).setBackgroundResource(R.drawable.btn_management);
                    mIsManageMode = false;
                } else {
                    ((TextView) mScheduleManagement.findViewById(R.id.touch_filter)).setText(R.string.exit);
                    mScheduleManagement.findViewById(R.id.touch_icon_manage).setBackgroundResource(R.drawable.btn_quit);
                    mIsManageMode = true;
                }
                if (mAdapter == null || !mAdapter.getFocusTagVisible()) {
                    // Calls onKeyDown directly, so the menu-key slider logic is reused without
                    // dispatching a real event.
                    this.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                } else {
                    onBackPressed();
                }

                break;
            case R.id.tv_del:
                if (mAdapter != null) {

                    // Turns on delete mode. The slider is hidden later by the row focus handler.
                    mAdapter.setFocusTagVisible(true);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one level per press: slider, then delete mode, then the activity.
        if (mSliderLayout.getVisibility() == View.VISIBLE) {
            if (mAdapter != null && mRecyclerView.getChildCount() > 0) {
                // The first child's tag is cast to int and used as its adapter position. Focus
                // returns to the remembered row if it is among the attached children, else to the
                // first child. For example, offset 3, focusedPosition 5 and 4 children gives child
                // 2.
                int offset = (int) mRecyclerView.getChildAt(0).getTag();
                if (mAdapter.focusedPosition == -1 || mAdapter.focusedPosition < offset || (mAdapter.focusedPosition - offset >= mRecyclerView.getChildCount())) {
                    mRecyclerView.getChildAt(0).requestFocus();
                } else {
                    mRecyclerView.getChildAt(mAdapter.focusedPosition - offset).requestFocus();
                }
            }

            mSliderLayout.setVisibility(View.GONE);
            ((TextView) mScheduleManagement.findViewById(R.id.touch_filter)).setText(R.string.subscribe_management);
            mScheduleManagement.findViewById(R.id.touch_icon_manage).setBackgroundResource(R.drawable.btn_management);
            mIsManageMode = false;
        } else if (mAdapter != null && mAdapter.getFocusTagVisible()) {
            ((TextView) mScheduleManagement.findViewById(R.id.touch_filter)).setText(R.string.subscribe_management);
            mScheduleManagement.findViewById(R.id.touch_icon_manage).setBackgroundResource(R.drawable.btn_management);
            mIsManageMode = false;
            mAdapter.setFocusTagVisible(false);
            mAdapter.notifyDataSetChanged();
            // Leaving delete mode keeps the screen open while rows remain. With none it finishes.
            if (mRecyclerView.getChildCount() > 0) {
                return;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // menu key, or a long press on the center key
                if (keyCode == KeyEvent.KEYCODE_MENU || event.getRepeatCount() == 5) {
                    // Opens the slider only when rows are shown and delete mode is off. A second
                    // press restores row focus and closes it.
                    if (mSliderLayout.getVisibility() != View.VISIBLE && mRecyclerView.getChildCount() > 0 && !mAdapter.getFocusTagVisible()) {
                        mSliderLayout.setVisibility(View.VISIBLE);
                        mDeleteButton.requestFocus();
                    } else if (mSliderLayout.getVisibility() == View.VISIBLE) {
                        if (mAdapter != null && mRecyclerView.getChildCount() > 0) {
                            int offset = (int) mRecyclerView.getChildAt(0).getTag();
                            if (mAdapter.focusedPosition == -1 || mAdapter.focusedPosition < offset
                                    || (mAdapter.focusedPosition - offset >= mRecyclerView.getChildCount())) {
                                mRecyclerView.getChildAt(0).requestFocus();
                            } else {
                                mRecyclerView.getChildAt(mAdapter.focusedPosition - offset).requestFocus();
                            }
                        }

                        mSliderLayout.setVisibility(View.GONE);

                    }

                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Arrow keys are consumed while the slider is open, keeping focus on the delete
                // button.
                if (mSliderLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mRecyclerView.getChildCount() > 0) {
                    View firstItem = mRecyclerView.findFocus();
                    // Up from the first game row is consumed, so focus cannot move onto the header
                    // or out of the list.
                    if (mRecyclerView.getChildAdapterPosition(firstItem) == 1) {
                        return true;
                    }
                }

                break;
            default:
                break;
        }

        // Menu and centre keys also reach super after being handled above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works from the focused child's adapter position. It deletes the game in the database by id,
     * removes the row, renumbers the rest of that day, drops a header left with no games, and
     * moves the remembered focus onto a game row.
     */
    private void deleteSelectedGame() {
        int selectIndex = findFocusedChildIndex(mRecyclerView);
        if (selectIndex > -1) {
            View view = mRecyclerView.findFocus();
            int adapterPosition = mRecyclerView.getChildAdapterPosition(view);
            GamesDatabaseHelper.getInstance(SubscribeListActivity.this).deleteGame(mGameItems.get(adapterPosition).id, null);
            TvSportsUtils.showTipMessage(this, getResources().getString(R.string.subscribe_delete_ok), 5);

            mGameItems.remove(adapterPosition);

            // renumber the remaining games of the same day
            for (int i = adapterPosition; mGameItems.size() > adapterPosition && i < mGameItems.size(); i++) {
                // Stops at the next header, so only the deleted game's day is renumbered. For
                // example, deleting #1 from [H, #1, #2, #3] gives [H, #1, #2].
                if (mGameItems.get(i).type != 1) {
                    mGameItems.get(i).gameItemIndex -= 1;
                    continue;
                } else {
                    break;
                }
            }
            // drop the date header if its day has no games left
            if (adapterPosition > 0) {
                // A header just before means the deleted game was first in its day, so focus moves
                // back two rows. The header is removed if a header or the list end now follows.
                // For example, [H, g, H, g2] with g deleted gives [H, g2] and focusedPosition -1.
                if (mGameItems.get(adapterPosition - 1).type == 1) {
                    mAdapter.focusedPosition = adapterPosition - 2;
                    if (mGameItems.size() > adapterPosition && mGameItems.get(adapterPosition).type == 1) {

                        mGameItems.remove(adapterPosition - 1);

                    } else if (mGameItems.size() == adapterPosition) {

                        mGameItems.remove(adapterPosition - 1);
                    }
                }
            }

            if (mGameItems.size() <= mAdapter.focusedPosition) {
                mAdapter.focusedPosition = mGameItems.size() - 1;
            }
            for (int i = mAdapter.focusedPosition; mGameItems.size() > mAdapter.focusedPosition && i > -1 && i < mGameItems.size(); i++) {
                if (mGameItems.get(i).type == 0) {
                    mAdapter.focusedPosition = i;
                    break;
                }

            }
            mAdapter.notifyDataSetChanged();

            // An emptied list goes through the handler, which shows the no-data layout and
            // detaches the adapter.
            if (mGameItems.size() == 0) {
                mUpdateHandler.sendEmptyMessage(0);
            }

        }
    }

    /**
     * Returns the index among attached children, not an adapter position, or -1 when the list is
     * null or no child has focus.
     */
    private int findFocusedChildIndex(RecyclerView lv) {
        if (lv != null) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (lv.getChildAt(i).hasFocus()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the next onResume should reload or restore focus.
        mWasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWasPaused) {
            mWasPaused = false;

            // With the slider open, focus goes back to the delete button instead of reloading the
            // list.
            if (mSliderLayout.getVisibility() == View.VISIBLE) {
                mDeleteButton.requestFocus();
            } else {
                loadSubscribedGames();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued refresh messages and posted list swaps so they do not touch views after
        // destroy.
        mUpdateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setSaPageAction(boolean onResume) {
        // Sends a page event with a fixed page title under "curl", as a resume or pause event
        // depending on the flag.
        Map<String, String> params = getSaMap();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=\u4e2a\u4eba\u4e2d\u5fc3-\u9884\u7ea6\u7ba1\u7406\u9875");
        params.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", mClassName + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", mClassName + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE,
                params);
    }

    private static class MyLinearLayoutManager extends com.ixraren.tvsports.view.MyLinearLayoutManager {

        /**
         * Replaced in the constructor by 150 scaled to the screen.
         */
        private int mScrollMargin = 150;

        public MyLinearLayoutManager(Context context) {
            super(context);
            mScrollMargin = SizeUtil.getInstance(context).scale(150);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            // Widens the requested rectangle by the margin above and below, so scrolling keeps
            // that much space around the focused row.
            rect.top -= mScrollMargin;
            rect.bottom += mScrollMargin;
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }

    /**
     * A raw Comparator that casts both arguments to GameItem. Since Collections.sort is stable,
     * games with equal start times keep their database order.
     */
    static class GameStartTimeComparator implements Comparator {
        @Override
        public int compare(Object arg1, Object arg2) {
            GameItem g1 = (GameItem) arg1;
            GameItem g2 = (GameItem) arg2;
            return compareStartTime(g1, g2);
        }

        public int compareStartTime(GameItem g1, GameItem g2) {
            // Orders by start time; equal start times compare as 0.
            return g1.startTime > g2.startTime ? 1 : (g1.startTime < g2.startTime ? -1 : 0);
        }
    }
}
