/*
 * Adapts a list of GameItem entries into RecyclerView rows: each entry becomes a date header (type
 * 1), an empty-day placeholder (type 2) or a match/program card, and one blank footer row is
 * appended after the last entry. Callers load data through updateGames or updateGamesAndFocus,
 * which copy the list into the adapter's own list and may store a focusPosition; onBindViewHolder
 * fills each card and, when it binds that position, requests focus once and clears it. Cards
 * report clicks, long clicks, focus changes and D-pad moves near either end of the list to an
 * OnScheduleItemListener, and an optional FocusNavigationHelper sees every key event first.
 * getDefaultFocusPosition chooses the row to focus first. setUnfocusVisibility and
 * updateScheduleDateViews restyle rows already on screen without rebinding them.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Position i below games.size() maps to games.get(i), and position games.size() is the footer, so
 * every "games.size() - 1" check in the key handling means the last game, never the footer.
 */
public class ScheduleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy, filled by setGames; it stays null until a non-null list arrives, and
     * while it is null getItemCount reports no rows, not even the footer.
     */
    private List<GameItem> games;
    private LayoutInflater inflater;
    private TeamIcons teamIcons;
    private OnScheduleItemListener listener;
    private Context context;
    /**
     * Row that should take focus the next time it is bound; -1 means none. The update methods,
     * setFocusPosition and both focus listeners set it, and onBindViewHolder resets it to -1 as
     * soon as it acts on it.
     */
    private int focusPosition = -1;

    /**
     * Top paddings in design units, scaled once in init for the current screen and reused on every
     * bind for the card's center and title areas.
     */
    private int titleTopPadding;
    private int smallTopPadding;
    private int tinyTopPadding;
    private int commentatorTopPadding;
    private int mediumTopPadding;
    private int largeTopPadding;

    /**
     * One handler shared by all rows, tied to the looper of the thread that builds the adapter;
     * clearing it on focus-in cancels a focus-in animation still pending for any other row.
     */
    private Handler handler = new Handler();
    /**
     * Optional; when present it receives every key event on a card before the adapter's own D-pad
     * handling, along with whether the card holds the last game.
     */
    private FocusNavigationHelper keyNavigationListener;
    /**
     * Visibility given to each non-header card's unfocus overlay when it is bound;
     * setUnfocusVisibility changes it and also pushes it to rows already on screen.
     */
    private int unfocusVisibility = View.INVISIBLE;

    public ScheduleAdapter2(final Context context, List<GameItem> games, FocusNavigationHelper keyNavigationListener) {
        this.keyNavigationListener = keyNavigationListener;
        init(context, games);
    }

    /**
     * this.games is reset to null before setGames, so a null games argument leaves the adapter
     * with no rows. Each padding is a design value passed through SizeUtil once here.
     */
    private void init(final Context context, List<GameItem> games) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.games = null;
        teamIcons = AppCache.getTeamIcons();
        setGames(games);
        titleTopPadding = SizeUtil.getInstance(context).scaleInt(48);
        smallTopPadding = SizeUtil.getInstance(context).scaleInt(36);
        tinyTopPadding = SizeUtil.getInstance(context).scaleInt(14);
        commentatorTopPadding = SizeUtil.getInstance(context).scaleInt(20);
        mediumTopPadding = SizeUtil.getInstance(context).scaleInt(28);
        largeTopPadding = SizeUtil.getInstance(context).scaleInt(34);
    }

    /**
     * A focusPosition of 0 or less counts as no focus request and triggers a full
     * notifyDataSetChanged. A positive value is stored, and only game rows 0 to size-1 are marked
     * changed, so the footer is not rebound; the matching row then takes focus while it is bound.
     */
    public void updateGames(List<GameItem> games, int focusPosition) {
        teamIcons = AppCache.getTeamIcons();
        setGames(games);
        if (focusPosition > 0) {
            this.focusPosition = focusPosition;
            notifyItemRangeChanged(0, this.games.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the current size before replacing the list, so a list must already have been set. With
     * historyData, the changed range starts at the old last game: 20 old and 35 new games give
     * notifyItemRangeChanged(19, 35). Without historyData, the range starts at 0 with the new
     * count. A focusPosition of 0 or less always falls back to notifyDataSetChanged.
     */
    public void updateGamesAndFocus(List<GameItem> games, int focusPosition, boolean historyData) {
        teamIcons = AppCache.getTeamIcons();

        int startCount = this.games.size();
        setGames(games);
        int endCount = this.games.size();

        if (focusPosition > 0) {
            this.focusPosition = focusPosition;
            if (historyData) {
                notifyItemRangeChanged(startCount - 1, endCount);
            } else {
                notifyItemRangeChanged(0, endCount);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public List<GameItem> getGames() {
        return games;
    }

    public void refreshTeamIcons() {
        teamIcons = AppCache.getTeamIcons();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen here. A null argument keeps the previous content. No notify call is made, so the
     * caller has to refresh the RecyclerView.
     */
    public void setGames(List<GameItem> games) {
        if (games != null) {
            if (this.games == null) {
                this.games = new ArrayList<GameItem>();
            }
            this.games.clear();
            this.games.addAll(games);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so a set but empty list still yields one row.
        return games == null ? 0 : games.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (view type 1). Every game row uses view type 0 and
        // the same layout, whatever its GameItem.type, and binding chooses which parts to show.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            Context context = parent.getContext();
            View convertView = new View(context);
            // The footer is an empty View 60 design units tall. It only leaves space below the
            // last game and is never bound with data.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.getInstance(context).scaleInt(60));
            convertView.setLayoutParams(lp);
            viewHolder = new FooterViewHolder(convertView);
        } else {
            View convertView = inflater.inflate(R.layout.item_list_schedule, parent, false);
            // scaleView resizes the inflated layout once at creation, so recycled holders keep
            // their scaled sizes.
            SizeUtil.getInstance(parent.getContext()).scaleView(convertView);
            viewHolder = new ScheduleViewHolder(convertView, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With no games only the footer exists. The method returns before the focus check at the
        // end, so a pending focusPosition stays set.
        if (games.size() == 0) {
            return;
        }

        if (holder instanceof ScheduleViewHolder) {
            final ScheduleViewHolder vh = (ScheduleViewHolder) holder;
            final GameItem game = games.get(position);
            //游戏区域点击和焦点处理
            vh.itemView.setTag(game);

            // Date header row: shows only the date container, then returns before any key, click
            // or focus handler is set and before the focus-restore check at the end.
            if (game.type == 1) {
                vh.scheduleDateContainer.setVisibility(View.VISIBLE);
                vh.emptyContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(game.dateString)) {
                    // Fixes the header width to the measured text plus horizontal padding, with
                    // +0.5f rounding to the nearest pixel; for example, text measuring 120.6 px
                    // with 10 px padding on each side gives 121 + 20 = 141.
                    int scheduleDateWidth = (int) (vh.scheduleDate.getPaint().measureText(game.dateString) + 0.5f) + vh.scheduleDate.getPaddingLeft() + vh.scheduleDate.getPaddingRight();

                    vh.scheduleDate.setWidth(scheduleDateWidth);
                }
                vh.scheduleDate.setText(game.dateString);
                vh.competitionContainer.setVisibility(View.GONE);

                vh.unfocusView.setVisibility(View.INVISIBLE);
                vh.root.setBackgroundResource(0);
                vh.root.setFocusable(false);
                return;
            }

            // Cards take the adapter-wide overlay visibility here; headers always use INVISIBLE,
            // set just above.
            vh.unfocusView.setVisibility(unfocusVisibility);
            vh.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyNavigationListener != null) {
                        // Compared with the last game index, not with getItemCount, so the footer
                        // never counts as the last item.
                        boolean atLastRecyclerItem = (vh.getAdapterPosition() == games.size() - 1);
                        keyNavigationListener.handleKeyEvent(event, v, vh.focusView, atLastRecyclerItem);
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // D-pad down on any of the last three games asks the listener to
                            // navigate; with 10 games, that is positions 7, 8 and 9. The layout
                            // position is bounds-checked before use because it can differ from the
                            // adapter position while updates are pending.
                            if ((vh.getAdapterPosition() >= games.size() - 3) && (listener != null)) {
                                int position = vh.getLayoutPosition();
                                if (games.size() > position) {
                                    listener.onItemNavigate(v, games.get(position), true);
                                }
                            }
                            // Down on the last game is consumed so focus cannot move onto the
                            // footer.
                            if (vh.getAdapterPosition() == games.size() - 1) {
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // D-pad up on positions 0 to 2 goes to onItemNavigate with down=false,
                            // and its return value decides whether the key is consumed.
                            if ((listener != null) && vh.getAdapterPosition() <= 2) {
                                int adapterPosition = vh.getLayoutPosition();
                                boolean navigationConsumed = listener.onItemNavigate(v, games.get(adapterPosition), false);
                                // If the listener declines at position 1, the raw key is passed to
                                // onItemKey and consumed anyway, so the default up move to
                                // position 0 never happens from there.
                                if (!navigationConsumed && listener != null && vh.getAdapterPosition() == 1) {
                                    listener.onItemKey(v, keyCode, event);
                                    return true;
                                }
                                return navigationConsumed;
                            }
                        }
                    }

                    return false;
                }
            });
            // Restores focusability for holders that last showed a header.
            vh.root.setFocusable(true);
            vh.scheduleDateContainer.setVisibility(View.GONE);

            // Empty-day placeholder: clicking only shows a short tip and calls no listener, though
            // focus changes are still reported.
            if (game.type == 2) {
                vh.competitionContainer.setVisibility(View.GONE);
                vh.emptyContainer.setVisibility(View.VISIBLE);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TvSportsUtils.showTipMessage(context, "今日暂无赛事", Toast.LENGTH_SHORT);
                    }
                });
                vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onFocusChange(final View v, boolean hasFocus) {
                        vh.focusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                        if (hasFocus) {
                            // Recording the focused row means a later rebind of that position, for
                            // example after a notify, requests focus on it again once.
                            focusPosition = vh.getLayoutPosition();
                            v.requestLayout();
                            vh.unfocusView.setVisibility(View.INVISIBLE);
                        } else {
                            vh.unfocusView.setVisibility(View.VISIBLE);
                        }
                        // position is the index captured when this row was bound, unlike the click
                        // handlers, which read getLayoutPosition when they fire.
                        if (listener != null)
                            listener.onItemFocusChange(v, hasFocus, position, game);
                        if (vh.focusView != null) {
                            if (hasFocus) {
                                // Drops any focus-in animation still queued for another row, then
                                // posts this one, so only the latest focus-in animates.
                                handler.removeCallbacksAndMessages(null);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BounceAnimHelper.getInstance().animateFocusInFull(v, vh.focusView, null, vh.payBadgeImage, vh.activityBadgeImage, null);
                                        if (vh.shimmer != null) {
                                            vh.shimmer.startShimmer();
                                        }
                                    }
                                });
                            } else {
                                BounceAnimHelper.getInstance().animateFocusOutFull(v, vh.focusView, null, vh.payBadgeImage, vh.activityBadgeImage, null);
                                if (vh.shimmer != null) {
                                    vh.shimmer.stopShimmer();
                                }
                            }
                        }

                    }
                });
            } else {
                // Match or program card; from here on, the game's fields decide which inner views
                // are shown.
                vh.competitionContainer.setVisibility(View.VISIBLE);
                vh.emptyContainer.setVisibility(View.GONE);

                vh.itemView.setTag(game);
                // The subscription lookup gets the game's sectionIdList plus its own sectionId,
                // with duplicates removed by the set.
                Set<String> set = new HashSet<>(game.sectionIdList);
                set.add(game.sectionId);
                // sdspMatchId is the lookup key when present; otherwise the game id is used. Both
                // subscription labels always show or hide together.
                if (!TextUtils.isEmpty(game.sdspMatchId)) {
                    if (GamesDatabaseHelper.getInstance(context).isSubscribed(game.sdspMatchId, new ArrayList<>(set))) {
                        vh.subscribeStatus.setVisibility(View.VISIBLE);
                        vh.subscribeStatus1.setVisibility(View.VISIBLE);
                    } else {
                        vh.subscribeStatus.setVisibility(View.GONE);
                        vh.subscribeStatus1.setVisibility(View.GONE);
                    }
                } else {
                    if (GamesDatabaseHelper.getInstance(context).isSubscribed(game.id, new ArrayList<>(set))) {
                        vh.subscribeStatus.setVisibility(View.VISIBLE);
                        vh.subscribeStatus1.setVisibility(View.VISIBLE);
                    } else {
                        vh.subscribeStatus.setVisibility(View.GONE);
                        vh.subscribeStatus1.setVisibility(View.GONE);
                    }
                }

                // Current time from AppCache, used below to decide whether a non-type-"1" game has
                // started.
                long nowTime = AppCache.getNowMillis();

                // Team layout only when both team names are present; otherwise the card shows the
                // program title layout instead.
                if (!TextUtils.isEmpty(game.homeTeamName) && !TextUtils.isEmpty(game.guestTeamName)) {
                    if (!TextUtils.isEmpty(game.matchShowDateTime)) {
                        // Showing the time row also gives the category row a 12-unit top margin;
                        // hiding it sets the margin to 0.
                        vh.timeText.setVisibility(View.VISIBLE);
                        ((LinearLayout.LayoutParams) vh.categoryLayout.getLayoutParams()).topMargin = SizeUtil.getInstance(context).scaleInt(12);
                        vh.timeText.setText(game.matchShowDateTime);
                    } else {
                        ((LinearLayout.LayoutParams) vh.categoryLayout.getLayoutParams()).topMargin = 0;
                        vh.timeText.setVisibility(View.GONE);
                    }

                    vh.detailContent.setVisibility(View.VISIBLE);
                    vh.titleContainer.setVisibility(View.GONE);
                    vh.homeTeamName.setText(game.homeTeamName);
                    vh.guestTeamName.setText(game.guestTeamName);

                    vh.homeTeamImage.setImageUrl(game.homeTeamBadgeUrl, R.drawable.default_team_icon);
                    vh.guestTeamImage.setImageUrl(game.guestTeamBadgeUrl, R.drawable.default_team_icon);
                    // Without a commentator, the center block gets the larger top padding
                    // (largeTopPadding); with one, it gets commentatorTopPadding to make room.
                    if (TextUtils.isEmpty(game.commentator)) {
                        vh.commentatorText.setVisibility(View.GONE);
                        vh.centerContent.setPadding(0, largeTopPadding, 0, 0);
                    } else {
                        vh.commentatorText.setVisibility(View.VISIBLE);
                        // Writes the shortened text back into the GameItem, so later binds of the
                        // same item see the short form. For example, 20 non-ASCII chars give width
                        // 20 > 15, and ellipsize(…, 28) keeps 14 of them plus "...".
                        if (getTextWidth(game.commentator) > 15)
                            game.commentator = ellipsize(game.commentator, 28);
                        vh.commentatorText.setText(game.commentator);
                        vh.centerContent.setPadding(0, commentatorTopPadding, 0, 0);
                    }
                    // Scores can show when a type "1" game has a matchStatus other than "0", or
                    // when any other game type has reached its startTime. Even then both score
                    // strings must be non-empty; otherwise the VS image is shown.
                    if (("1".equals(game.gameType) && !"0".equals(game.matchStatus)) || (!"1".equals(game.gameType) && nowTime >= game.startTime)) {
                        if (!TextUtils.isEmpty(game.homeTeamScore) && !TextUtils.isEmpty(game.guestTeamScore)) {
                            vh.vsImage.setVisibility(View.GONE);
                            vh.scoreContainer.setVisibility(View.VISIBLE);
                            vh.homeScore.setText(game.homeTeamScore);
                            vh.homeScore.requestLayout();
                            vh.guestScore.setText(game.guestTeamScore);
                            vh.guestScore.requestLayout();
                        } else {
                            vh.scoreContainer.setVisibility(View.GONE);
                            vh.vsImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vh.scoreContainer.setVisibility(View.GONE);
                        vh.vsImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Program layout: uses programShowDateTime and the title instead of team names
                    // and scores.
                    if (!TextUtils.isEmpty(game.programShowDateTime)) {
                        vh.timeText.setVisibility(View.VISIBLE);
                        ((LinearLayout.LayoutParams) vh.categoryLayout.getLayoutParams()).topMargin = SizeUtil.getInstance(context).scaleInt(12);
                        vh.timeText.setText(game.programShowDateTime);
                    } else {
                        ((LinearLayout.LayoutParams) vh.categoryLayout.getLayoutParams()).topMargin = 0;
                        vh.timeText.setVisibility(View.GONE);
                    }
                    vh.detailContent.setVisibility(View.GONE);
                    vh.titleContainer.setVisibility(View.VISIBLE);
                    vh.gameTitle.setText(game.title);

                    if (TextUtils.isEmpty(game.commentator)) {
                        vh.commentatorText1.setVisibility(View.GONE);
                        // Same padding rule as the team layout, applied to the title container,
                        // with titleTopPadding when there is no commentator.
                        vh.titleContainer.setPadding(0, titleTopPadding, 0, 0);
                    } else {
                        vh.commentatorText1.setVisibility(View.VISIBLE);
                        if (getTextWidth(game.commentator) > 15)
                            game.commentator = ellipsize(game.commentator, 28);
                        vh.commentatorText1.setText(game.commentator);
                        vh.titleContainer.setPadding(0, commentatorTopPadding, 0, 0);
                    }
                }

                // A matchStatus of "0" gets the dark status background and "1" gets the green one.
                // Any other non-empty value is dark and also hides both commentator lines. An
                // empty matchStatus falls back to programStatus.
                if ("0".equals(game.matchStatus)) {
                    bindStatus(vh, game.matchShowStatus, true);
                } else if ("1".equals(game.matchStatus)) {
                    // With AppConfig.useShowStatusText off, a playing item shows a fixed label
                    // instead of the server's show-status text.
                    if (AppConfig.useShowStatusText) {
                        bindStatus(vh, game.matchShowStatus, false);
                    } else {
                        bindStatus(vh, "播放中", false);
                    }
                } else if (!TextUtils.isEmpty(game.matchStatus)) {
                    bindStatus(vh, game.matchShowStatus, true);
                    vh.commentatorText.setVisibility(View.GONE);
                    vh.commentatorText1.setVisibility(View.GONE);
                } else {
                    // A programStatus of "0" or "2" is dark; any other value, including null,
                    // counts as playing and is green.
                    if (TextUtils.equals(game.programStatus, "0") || TextUtils.equals(game.programStatus, "2")) {
                        bindStatus(vh, game.programShowStatus, true);
                    } else {
                        if (AppConfig.useShowStatusText) {
                            bindStatus(vh, game.programShowStatus, false);
                        } else {
                            bindStatus(vh, "播放中", false);
                        }
                    }
                }

                // The badge margins depend on how many badges show. With both, the pay badge sits
                // 144 units and the activity badge 42 units from the right edge. A single badge
                // sits 60 units from the right edge.
                if (TextUtils.isEmpty(game.recommendUrl) && TextUtils.isEmpty(game.iconUrl)) {
                    vh.payBadgeImage.setVisibility(View.GONE);
                    vh.activityBadgeImage.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(game.recommendUrl) && !TextUtils.isEmpty(game.iconUrl)) {
                    vh.payBadgeImage.setImageUrl(game.recommendUrl);
                    vh.activityBadgeImage.setImageUrl(game.iconUrl);
                    vh.payBadgeImage.setVisibility(View.VISIBLE);
                    vh.activityBadgeImage.setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams) vh.payBadgeImage.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scaleInt(144);
                    ((FrameLayout.LayoutParams) vh.activityBadgeImage.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scaleInt(42);
                } else if (!TextUtils.isEmpty(game.recommendUrl)) {
                    vh.payBadgeImage.setImageUrl(game.recommendUrl);
                    vh.payBadgeImage.setVisibility(View.VISIBLE);
                    vh.activityBadgeImage.setVisibility(View.GONE);
                    ((FrameLayout.LayoutParams) vh.payBadgeImage.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scaleInt(60);
                } else {
                    vh.activityBadgeImage.setImageUrl(game.iconUrl);
                    vh.payBadgeImage.setVisibility(View.GONE);
                    vh.activityBadgeImage.setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams) vh.activityBadgeImage.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scaleInt(60);
                }

                // Click and long-click handlers are attached only if a listener exists at bind
                // time. Each handler reads the row's layout position when it fires, not the bound
                // position.
                if (listener != null) {
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = vh.getLayoutPosition();
                            listener.onItemClick(vh.itemView, position);
                        }
                    });
                    vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int position = vh.getLayoutPosition();
                            listener.onItemLongClick(vh.itemView, position);
                            // Returning false leaves the long press unconsumed, so the regular
                            // click handling can still run after onItemLongClick.
                            return false;
                        }
                    });
                }

                // Same focus behavior as the empty-day row, plus setSelected, so state-list
                // drawables inside the card follow focus.
                vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, boolean hasFocus) {
                        vh.focusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                        if (hasFocus) {
                            v.requestLayout();
                            focusPosition = vh.getLayoutPosition();
                            vh.unfocusView.setVisibility(View.INVISIBLE);
                        } else {
                            vh.unfocusView.setVisibility(View.VISIBLE);
                        }
                        v.setSelected(hasFocus);
                        if (listener != null)
                            listener.onItemFocusChange(v, hasFocus, position, game);
                        if (vh.focusView != null) {
                            if (hasFocus) {
                                handler.removeCallbacksAndMessages(null);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BounceAnimHelper.getInstance().animateFocusInFull(v, vh.focusView, null, vh.payBadgeImage, vh.activityBadgeImage, null);
                                        if (vh.shimmer != null) {
                                            vh.shimmer.startShimmer();
                                        }
                                    }
                                });
                            } else {
                                BounceAnimHelper.getInstance().animateFocusOutFull(v, vh.focusView, null, vh.payBadgeImage, vh.activityBadgeImage, null);
                                if (vh.shimmer != null) {
                                    vh.shimmer.stopShimmer();
                                }
                            }
                        }
                    }
                });

                if (!TextUtils.isEmpty(game.categoryStr)) {
                    vh.categoryText.setVisibility(View.VISIBLE);
                    vh.categoryText.setText(game.categoryStr);
                    vh.categoryText.requestLayout();
                } else {
                    vh.categoryText.setVisibility(View.GONE);
                }

                // A round label wider than 3 units is cut at 5 units; "Round 16" has width 4 and
                // becomes "Round...".
                if (!TextUtils.isEmpty(game.round)) {
                    vh.category2Text.setVisibility(View.VISIBLE);
                    if (getTextWidth(game.round) > 3)
                        game.round = ellipsize(game.round, 5);
                    vh.category2Text.setText(game.round);
                } else {
                    vh.category2Text.setVisibility(View.GONE);
                }

                // Reports a match exposure only when this view was last bound to a different
                // sectionId, or never bound; rebinding the same section into the same view does
                // not report again. A null sectionId never matches, so it reports on every bind.
                if (vh.itemView.getTag(R.id.item_all_schedule_id) == null || !vh.itemView.getTag(R.id.item_all_schedule_id).toString().equalsIgnoreCase(game.sectionId)) {
                    SaLogUtils.reportMatchClick(context, game, "", true);
                }
                vh.itemView.setTag(R.id.item_all_schedule_id, game.sectionId);
            }
        }
        // Any bound row, footer included, whose position matches focusPosition takes focus once;
        // the field is cleared right away so later binds don't steal focus.
        if (position == focusPosition) {
            if (!holder.itemView.isFocused())
                holder.itemView.requestFocus();
            focusPosition = -1;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Takes effect only when that position is next bound; nothing is notified here.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    /**
     * Returns -1 for a null or empty list. The first pass picks today's first game that is
     * playing. Otherwise, the second pass picks the game whose time is closest to now.
     */
    public int getDefaultFocusPosition() {
        AppLogger.logVerbose("getDefaultFocusPosition");
        int position = -1;

        if (games == null || games.size() < 1) {
            return position;
        } else {
            long nowTime = AppCache.getNowMillis();
            // get current date format
            String currentDateString = DateUtils2.formatDate(DateUtils2.now(), "yyyyMMdd");
            // Matches game.date against today's date string taken from DateUtils2.now(); the
            // playing check itself uses AppCache's clock.
            for (int i = 0; i < games.size(); i++) {
                GameItem game = games.get(i);
                if (game == null)
                    continue;
                if (String.valueOf(game.date).equals(currentDateString)) {
                    // Without a matchStatus, the status is derived from times. A non-zero
                    // startTime at or after now gives "0". Otherwise, a non-zero endTime at or
                    // after now gives "1". Everything else gives "2".
                    String gameStatus = TextUtils.isEmpty(game.matchStatus) ?
                            (game.startTime != 0 && game.startTime >= nowTime ?
                                    "0" : game.endTime != 0 && game.endTime >= nowTime ?
                                    "1" : "2") : // 2: finished
                            game.matchStatus;
                    if ("1".equals(gameStatus)) {
                        return i;
                    }
                }
            }

            long minGap = -1;
            String preStatus = "";
            for (int i = 0; i < games.size(); i++) {
                GameItem game = games.get(i);
                if (game == null) {
                    // Unlike the first pass, a null entry here ends the search with -1.
                    return -1;
                }
                String status = TextUtils.isEmpty(game.matchStatus) ?
                        (game.startTime != 0 && game.startTime >= nowTime ?
                                "0" : game.endTime != 0 && game.endTime >= nowTime ?
                                "1" : "2") : // 2: finished
                        game.matchStatus;
                // Games with a matchStatus measure the gap from matchTimeCompare, and games
                // without one measure it from startTime; both use the absolute difference from
                // now.
                long currentGap = TextUtils.isEmpty(game.matchStatus) ? Math.abs(nowTime - game.startTime) : Math.abs(nowTime - game.matchTimeCompare);
                if (minGap == -1 || minGap > currentGap) {
                    minGap = currentGap;
                    position = i;
                    // status of the item that set the current minimum gap
                    preStatus = status;
                } else if (minGap == currentGap) {
                    // On an exact tie, a later game wins only if its status is "2" and differs
                    // from the status stored when the minimum was set. For example, index 3 with
                    // status "0" and index 4 with status "2", both 30 minutes away, return 4;
                    // preStatus is not updated on a tie.
                    if (!status.equals(preStatus) && "2".equals(status)) {
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Must be set before rows are bound for the click handlers to attach; the key and focus
     * handlers read the field when they fire.
     */
    public void setOnItemListener(OnScheduleItemListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it stores the value for future binds and
     * applies it to every attached child. Rows whose date container is visible have their date
     * overlay changed instead of the card overlay.
     */
    public void setUnfocusVisibility(RecyclerView recyclerView, int visibility) {
        if (unfocusVisibility != visibility) {
            unfocusVisibility = visibility;
            if (recyclerView != null) {
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View itemView = recyclerView.getChildAt(i);
                    View unfocusView = itemView.findViewById(R.id.unfocus_view);
                    View scheduleDateContainer = itemView.findViewById(R.id.schedule_date_container);
                    if (unfocusView != null && scheduleDateContainer != null) {
                        if (scheduleDateContainer.getVisibility() != View.VISIBLE) {
                            unfocusView.setVisibility(visibility);
                        } else {
                            View scheduleDateUnfocusView = itemView.findViewById(R.id.schedule_date_unfocus_view);
                            scheduleDateUnfocusView.setVisibility(visibility);
                        }
                    }
                }
            }
        }

    }

    /**
     * Dims every on-screen date header except those whose markName equals dateGame's, without
     * rebinding.
     */
    public void updateScheduleDateViews(RecyclerView recyclerView, GameItem dateGame) {
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                View scheduleDate = itemView.findViewById(R.id.schedule_date);
                View scheduleDateUnfocusView = itemView.findViewById(R.id.schedule_date_unfocus_view);
                View scheduleDateContainer = itemView.findViewById(R.id.schedule_date_container);
                // Skips rows that lack the header views, are not showing a header, or carry no
                // GameItem tag.
                if (scheduleDate == null || scheduleDateUnfocusView == null || scheduleDateContainer == null || scheduleDateContainer.getVisibility() != View.VISIBLE || !(itemView.getTag() instanceof GameItem)) {
                    continue;
                }
                GameItem game = (GameItem) itemView.getTag();
                boolean uiNeedFocus = TextUtils.equals(game.markName, dateGame.markName);
                if (!uiNeedFocus) {
                    ViewGroup.LayoutParams layoutParams = scheduleDateUnfocusView.getLayoutParams();
                    // The overlay takes the date text's current laid-out size, so it only covers
                    // the date once the row has been measured.
                    layoutParams.width = scheduleDate.getWidth();
                    layoutParams.height = scheduleDate.getHeight();
                    scheduleDateUnfocusView.setLayoutParams(layoutParams);
                    scheduleDateUnfocusView.setVisibility(View.VISIBLE);
                } else {
                    scheduleDateUnfocusView.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Caches every child-view lookup once per inflated row, so binding only sets visibility, text
     * and images.
     */
    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public View root;
        int viewType;
        View competitionContainer;
        AsyncImageView homeTeamImage;
        AsyncImageView guestTeamImage;
        TextView homeTeamName;
        TextView categoryText;
        TextView category2Text;
        View categoryLayout;
        View vsImage;
        TextView timeText;
        View scoreContainer;
        TextView homeScore;
        TextView guestScore;
        TextView scoreSlash;
        TextView gameTitle;
        TextView guestTeamName;
        View detailContent;
        AsyncImageView payBadgeImage;
        AsyncImageView activityBadgeImage;
        TextView commentatorText;
        TextView commentatorText1;
        View titleContainer;
        TextView scheduleDate;
        View scheduleDateContainer;
        TextView playStatus;
        TextView subscribeStatus;
        TextView playStatus1;
        TextView subscribeStatus1;
        View emptyContainer;
        View focusView;
        View unfocusView;
        View scheduleDateUnfocusView;
        View centerContent;
        ShimmerView shimmer;

        private Typeface typeface;

        public ScheduleViewHolder(View itemView, int viewType) {
            super(itemView);
            root = itemView;
            this.viewType = viewType;
            // One typeface from TypefaceManager, applied only to the two score texts.
            this.typeface = TypefaceManager.getInstance().getTypeface(itemView.getContext());
            this.competitionContainer = root.findViewById(R.id.competition_container);
            homeTeamImage = (AsyncImageView) root.findViewById(R.id.img_hometeam);
            guestTeamImage = (AsyncImageView) root.findViewById(R.id.img_gustteam);
            homeTeamName = (TextView) root.findViewById(R.id.tv_hometeam_name);
            categoryText = (TextView) root.findViewById(R.id.tv_category);
            category2Text = (TextView) root.findViewById(R.id.tv_category2);
            categoryLayout = root.findViewById(R.id.ll_category);
            vsImage = root.findViewById(R.id.img_vs);
            timeText = (TextView) root.findViewById(R.id.tv_time);
            scoreContainer = root.findViewById(R.id.tv_score);
            homeScore = (TextView) root.findViewById(R.id.tv_hometeam_score);
            guestScore = (TextView) root.findViewById(R.id.tv_guestteam_score);

            homeScore.setTypeface(typeface);
            guestScore.setTypeface(typeface);

            scoreSlash = (TextView) root.findViewById(R.id.tv_score_slash);
            gameTitle = (TextView) root.findViewById(R.id.tv_gametitle);
            guestTeamName = (TextView) root.findViewById(R.id.tv_gustteam_name);
            detailContent = root.findViewById(R.id.lay_gamedetailContent);
            payBadgeImage = (AsyncImageView) root.findViewById(R.id.pay_badge_image_view);
            activityBadgeImage = (AsyncImageView) root.findViewById(R.id.activity_badge_image_view);
            // Rows start focusable; binding switches this off for headers and back on for cards.
            root.setFocusable(true);
            commentatorText = (TextView) root.findViewById(R.id.tv_commentator_textView);
            commentatorText1 = (TextView) root.findViewById(R.id.tv_commentator_textView1);
            titleContainer = root.findViewById(R.id.tv_gametitleContent);
            scheduleDate = (TextView) root.findViewById(R.id.schedule_date);
            scheduleDateContainer = root.findViewById(R.id.schedule_date_container);
            playStatus = (TextView) root.findViewById(R.id.tv_play_status);
            subscribeStatus = (TextView) root.findViewById(R.id.tv_subcribe_status);
            playStatus1 = (TextView) root.findViewById(R.id.tv_play_status1);
            subscribeStatus1 = (TextView) root.findViewById(R.id.tv_subcribe_status1);
            emptyContainer = root.findViewById(R.id.competition_empty_container);
            focusView = root.findViewById(R.id.focus_view);
            unfocusView = root.findViewById(R.id.unfocus_view);
            scheduleDateUnfocusView = root.findViewById(R.id.schedule_date_unfocus_view);
            centerContent = root.findViewById(R.id.center_content);
            shimmer = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        }
    }

    /**
     * Holder for the blank footer; it has no fields because the footer is never filled.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row callbacks. The click and long-click positions come from getLayoutPosition when the event
     * fires, while onItemFocusChange gets the position captured at bind time.
     */
    public interface OnScheduleItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemFocusChange(View view, boolean focus, int position, GameItem game);

        /**
         * Called for D-pad down near the end (down=true) or D-pad up near the start (down=false);
         * returning true consumes the up key.
         */
        boolean onItemNavigate(View view, GameItem game, boolean down);

        /**
         * Receives the up key from position 1 when onItemNavigate did not consume it; the adapter
         * consumes the key afterwards.
         */
        void onItemKey(View v, int keyCode, KeyEvent event);
    }

    /**
     * Writes msg to both status labels. Their width comes from the message length: 2 chars give
     * 72, 3 give 90, 4 give 108 and more than 4 give 117 design units. A one-char or empty msg
     * keeps the width left by the holder's previous bind.
     */
    private void bindStatus(ScheduleViewHolder vh, String msg, boolean isScheduleOrFinish) {
        vh.playStatus.setVisibility(View.VISIBLE);
        vh.playStatus1.setVisibility(View.VISIBLE);
        vh.playStatus.setText(msg);
        vh.playStatus1.setText(msg);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() == 2) {
                setStatusWidths(72, vh.playStatus, vh.playStatus1);
            } else if (msg.length() == 3) {
                setStatusWidths(90, vh.playStatus, vh.playStatus1);
            } else if (msg.length() == 4) {
                setStatusWidths(108, vh.playStatus, vh.playStatus1);
            } else if (msg.length() > 4) {
                setStatusWidths(117, vh.playStatus, vh.playStatus1);
            }
        }
        // The dark background marks scheduled or finished items; the green one marks items treated
        // as playing.
        if (isScheduleOrFinish) {
            vh.playStatus.setBackgroundResource(R.drawable.text_view_schedule_status_dark_sel);
            vh.playStatus1.setBackgroundResource(R.drawable.text_view_schedule_status_dark_sel);
        } else {
            vh.playStatus.setBackgroundResource(R.drawable.text_view_schedule_status_green_sel);
            vh.playStatus1.setBackgroundResource(R.drawable.text_view_schedule_status_green_sel);
        }
    }

    private void setStatusWidths(int width, TextView... textView) {
        for (int i = 0; i < textView.length; i++) {
            ViewGroup.LayoutParams param = textView[i].getLayoutParams();
            // Scales the design width with SizeUtil and truncates it to whole pixels before
            // applying it to each label.
            param.width = (int) SizeUtil.getInstance(this.context).scaleFloat((float) width);
            textView[i].setLayoutParams(param);
        }
    }

    //计算文本宽度：ASCII字符计0.5，其他字符计1，四舍五入
    private static long getTextWidth(CharSequence text) {
        // For example, "ABC" counts 1.5 and rounds to 2, and "NBA总决赛" counts 1.5 + 3 = 4.5 and
        // rounds to 5.
        double result = 0.0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only chars 1 to 126 count as half width; NUL and DEL count as full width.
            if (c > 0x0 && c < 0x7F) {
                result += 0.5;
            } else {
                result++;
            }
        }
        return Math.round(result);
    }

    //ASCII字符计1，其他字符计2，累计达到total时截断并加...
    private static String ellipsize(String text, int total) {
        // Text whose total stays under total is returned unchanged.
        StringBuilder str = new StringBuilder();
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch > 0x0 && ch < 0x7F) {
                count++;
            } else {
                count += 2;
            }
            // A char that would push the count past total is dropped. For example, with total 28,
            // after 27 units a 2-unit char gives 29 and yields the 27-unit prefix plus "...".
            // Reaching exactly total keeps the char.
            if (count > total) {
                str.append("...");
                break;
            } else if (count == total) {
                str.append(ch).append("...");
                break;
            } else {
                str.append(ch);
            }
        }
        return str.toString();
    }
}
