/*
 * Adapts a list of schedule entries into RecyclerView rows for a remote-driven TV list. Each entry
 * is a date separator (type 1), an empty-day placeholder (type 2) or a game, and one blank footer
 * row always follows the entries. Binding pulls subscription state from the games database, fills
 * the status pill, badges and commentator text, and wires click, key and focus handlers that
 * report to a ScheduleItemListener and a FocusNavigationHelper. The refresh methods copy the new
 * data in, record a pending focus index that the next bind of that row consumes, and then choose
 * which notify calls to make. setUnfocusVisibility and updateDateMark change the attached child
 * views directly without rebinding them.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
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
 * Data rows sit at indices 0..games.size()-1 and the footer sits at games.size(), so every
 * index-based check below (last game, footer, near-end thresholds) is measured against
 * games.size() rather than getItemCount().
 */
public class ScheduleAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private List<GameItem> games;
    private Context context;
    private LayoutInflater inflater;
    private TeamIcons teamIcons;
    private int titlePaddingTopLarge;
    private int titlePaddingTopSmall;
    private int smallSpacing;
    private int commentatorPaddingTop;
    private int scorePaddingTop;
    private int scoreMarginTop;
    private Typeface scoreTypeface;
    /**
     * Pending focus index, or -1 for none. It is set by setFocusedPosition or by a row gaining
     * focus, and onBindViewHolder requests focus on the row bound at this index and then resets it
     * to -1, so each value fires at most once.
     */
    private int focusedPosition = -1;
    /**
     * Read when handlers run or rows are bound; click and long-click handlers are attached only if
     * it is non-null at bind time.
     */
    private ScheduleItemListener itemListener;
    /**
     * Shared by every row, so removing its callbacks cancels any focus-in animation another row
     * has posted but not yet run.
     */
    private Handler mainHandler = new Handler();
    /**
     * Visibility given to a game row's unfocus overlay at bind time; setUnfocusVisibility changes
     * it and also pushes it to the rows already on screen.
     */
    private int unfocusVisibility = View.INVISIBLE;
    private String pageName;
    /**
     * Receives every key event on a data row, before this adapter's own DPAD handling.
     */
    private FocusNavigationHelper keyListener;

    public ScheduleAdapter3(Context context, List<GameItem> games, FocusNavigationHelper keyListener) {
        super();
        this.keyListener = keyListener;
        initialize(context, games);
    }

    /**
     * Derives every pixel size once from design values through SizeUtil. If the given list is
     * null, games stays null, and getItemCount then reports 0 with no footer.
     */
    private void initialize(Context context, List<GameItem> games) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Left unset, so the setGames call below copies the caller's list into a new one.
        this.games = null;
        teamIcons = AppCache.getTeamIcons();
        setGames(games);
        this.titlePaddingTopLarge = SizeUtil.getInstance(context).scale(48);
        this.titlePaddingTopSmall = SizeUtil.getInstance(context).scale(36);
        this.smallSpacing = SizeUtil.getInstance(context).scale(14);
        this.commentatorPaddingTop = SizeUtil.getInstance(context).scale(16);
        this.scorePaddingTop = SizeUtil.getInstance(context).scale(28);
        this.scoreMarginTop = SizeUtil.getInstance(context).scale(34);
        this.scoreTypeface = TypefaceManager.getInstance().getTypeface(this.context);
    }

    /**
     * 设置页面标签
     *
     * @param pageName 页面名称
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 刷新数据
     *
     * @param games    新数据
     * @param position 需要获取焦点的位置
     */
    public void refreshWithFocus(List<GameItem> games, int position) {
        // The icon cache is read again on every refresh.
        this.teamIcons = AppCache.getTeamIcons();
        int originalCount = getItemCount();
        setGames(games);
        // Only a position above 0 counts as a focus request; 0 or a negative value rebinds
        // everything and leaves focusedPosition unchanged.
        if (position > 0) {
            setFocusedPosition(position);
            // The range leaves out the footer row at index games.size(); a list of another size
            // is rebound whole, so the count stays right.
            if (getItemCount() == originalCount) {
                notifyItemRangeChanged(0, this.games.size());
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     *
     * @param games       新数据
     * @param position    需要获取焦点的位置
     * @param forceScroll 为 true 时从原列表的最后一项开始刷新
     */
    public void refreshWithScroll(List<GameItem> games, int position, boolean forceScroll) {
        this.teamIcons = AppCache.getTeamIcons();
        // This count is read before setGames replaces the contents. With forceScroll set, the
        // refresh starts at the old last item. Example: 10 old items and 15 new ones change index
        // 9 and insert 5 rows at 10; rows beyond a shorter list are reported as removed.
        int originalCount = this.games.size();
        setGames(games);
        int num = this.games.size();
        // As in refreshWithFocus, a position of 0 or below means no focus request and a full
        // rebind.
        if (position > 0) {
            setFocusedPosition(position);
            // Example of a shrinking list with forceScroll set: 10 old and 6 new items give start
            // 9 and a change count of max(6 - 9, 0) = 0, then rows 6..9 are removed. The footer
            // moves from index 10 to 6 with the removal, so it never needs its own notify.
            int start = forceScroll ? Math.max(originalCount - 1, 0) : 0;
            notifyItemRangeChanged(start, Math.max(Math.min(originalCount, num) - start, 0));
            if (num > originalCount) {
                notifyItemRangeInserted(originalCount, num - originalCount);
            } else if (num < originalCount) {
                notifyItemRangeRemoved(num, originalCount - num);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own backing list, so changes made through it bypass the notify calls.
     */
    public List<GameItem> getGames() {
        return games;
    }

    /**
     * A null argument is ignored and the current contents stay. Otherwise the entries are copied
     * into a list the adapter owns, so later changes to the caller's list do not reach the
     * adapter.
     */
    public void setGames(List<GameItem> games) {
        if (games != null) {
            if (this.games == null)
                this.games = new ArrayList<GameItem>();
            this.games.clear();
            this.games.addAll(games);
        }
    }

    /**
     * The extra row is the footer. A non-null but empty list still yields 1, and that single row
     * is the footer.
     */
    @Override
    public int getItemCount() {
        // 底部添加
        return games == null ? 0 : games.size() + 1;
    }

    /**
     * Only the last index is the footer. Example: with 4 games, indices 0..3 are items and index 4
     * is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * The footer is a bare View holding a 60-unit scaled gap and no content. Item rows are
     * inflated and then scaled as a whole by SizeUtil.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_FOOTER) {
            Context context = viewGroup.getContext();
            view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.getInstance(context).scale(60)));
            holder = new FooterViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_list_specific_schedule, viewGroup, false);
            SizeUtil.getInstance(viewGroup.getContext()).scaleView(view);
            holder = new GameViewHolder(view, viewType);
        }
        return holder;
    }

    /**
     * Looks up every child view once per holder, so binding only sets values. The score typeface
     * is applied here because it never changes between binds.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        int viewType;
        View competitionContainer;
        AsyncImageView homeBadge;
        AsyncImageView guestBadge;
        TextView homeName;
        TextView categoryText;
        View vsImage;
        TextView timeText;
        View scoreContainer;
        TextView homeScore;
        TextView guestScore;
        TextView scoreSlash;
        TextView titleText;
        TextView guestName;
        View detailContent;
        AsyncImageView payBadge;
        AsyncImageView activityBadge;
        TextView commentatorText;
        TextView commentatorText1;
        View titleContent;
        TextView dateText;
        View dateContainer;
        TextView playStatus;
        TextView subscribeStatus;
        TextView playStatus1;
        TextView subscribeStatus1;
        View emptyContainer;
        View focusView;
        View unfocusView;
        View dateUnfocusView;
        View centerContent;
        ShimmerView shimmerView;

        public GameViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;
            this.viewType = viewType;
            competitionContainer = rootView.findViewById(R.id.competition_container);
            homeBadge = (AsyncImageView) rootView.findViewById(R.id.img_hometeam);
            guestBadge = (AsyncImageView) rootView.findViewById(R.id.img_gustteam);
            homeName = (TextView) rootView.findViewById(R.id.tv_hometeam_name);
            categoryText = (TextView) rootView.findViewById(R.id.tv_category);
            vsImage = rootView.findViewById(R.id.img_vs);
            timeText = (TextView) rootView.findViewById(R.id.tv_time);
            scoreContainer = rootView.findViewById(R.id.tv_score);
            homeScore = (TextView) rootView.findViewById(R.id.tv_hometeam_score);
            guestScore = (TextView) rootView.findViewById(R.id.tv_guestteam_score);
            homeScore.setTypeface(scoreTypeface);
            guestScore.setTypeface(scoreTypeface);
            scoreSlash = (TextView) rootView.findViewById(R.id.tv_score_slash);
            titleText = (TextView) rootView.findViewById(R.id.tv_gametitle);
            guestName = (TextView) rootView.findViewById(R.id.tv_gustteam_name);
            detailContent = rootView.findViewById(R.id.lay_gamedetailContent);
            payBadge = (AsyncImageView) rootView.findViewById(R.id.pay_badge_image_view);
            activityBadge = (AsyncImageView) rootView.findViewById(R.id.activity_badge_image_view);
            rootView.setFocusable(true);
            commentatorText = (TextView) rootView.findViewById(R.id.tv_commentator_textView);
            commentatorText1 = (TextView) rootView.findViewById(R.id.tv_commentator_textView1);
            titleContent = rootView.findViewById(R.id.tv_gametitleContent);
            dateText = (TextView) rootView.findViewById(R.id.schedule_date);
            dateContainer = rootView.findViewById(R.id.schedule_date_container);
            playStatus = (TextView) rootView.findViewById(R.id.tv_play_status);
            subscribeStatus = (TextView) rootView.findViewById(R.id.tv_subcribe_status);
            playStatus1 = (TextView) rootView.findViewById(R.id.tv_play_status1);
            subscribeStatus1 = (TextView) rootView.findViewById(R.id.tv_subcribe_status1);
            emptyContainer = rootView.findViewById(R.id.competition_empty_container);
            focusView = rootView.findViewById(R.id.focus_view);
            unfocusView = rootView.findViewById(R.id.unfocus_view);
            dateUnfocusView = rootView.findViewById(R.id.schedule_date_unfocus_view);
            centerContent = rootView.findViewById(R.id.center_content);
            shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        }
    }

    /**
     * Binds one of three row kinds from the entry's type. Every visibility, listener and padding
     * is set again on each bind, because a recycled holder still shows whatever state it had from
     * an earlier row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With no entries, only the footer exists; returning here also skips the pending-focus
        // check at the end.
        if (games.size() == 0) {
            return;
        }
        if (holder instanceof GameViewHolder) {
            final GameViewHolder gameHolder = (GameViewHolder) holder;
            GameItem gameItem = games.get(position);
            gameHolder.itemView.setTag(gameItem);
            final GameItem item = gameItem;
            // 日期分隔项
            if (gameItem.type == 1) {
                gameHolder.dateContainer.setVisibility(View.VISIBLE);
                gameHolder.emptyContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(gameItem.dateString)) {
                    // Adding 0.5 before the int cast rounds the measured text width to the nearest
                    // pixel. Example: a text of 100.6 px plus 20 px of padding on each side gives
                    // 101.1 + 40 = 141.1, so the width is set to 141.
                    float dateWidth = gameHolder.dateText.getPaint().measureText(gameItem.dateString) + 0.5f;
                    dateWidth += gameHolder.dateText.getPaddingLeft() + gameHolder.dateText.getPaddingRight();
                    gameHolder.dateText.setWidth((int) dateWidth);
                }
                gameHolder.dateText.setText(gameItem.dateString);
                gameHolder.competitionContainer.setVisibility(View.GONE);
                gameHolder.unfocusView.setVisibility(View.INVISIBLE);
                gameHolder.rootView.setBackgroundResource(0);
                // Date rows cannot take focus. This early return also skips the pending-focus
                // check, so a focusedPosition that points at a date row stays set.
                gameHolder.rootView.setFocusable(false);
                return;
            } else {
                gameHolder.unfocusView.setVisibility(unfocusVisibility);
            }
            // Attached to both placeholder and game rows. Returning false lets the default focus
            // search move focus, and returning true consumes the key.
            gameHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyListener != null) {
                        // The flag is true only on the last data row, the one just above the
                        // footer.
                        keyListener.handleKeyEvent(event, v, gameHolder.focusView, gameHolder.getAdapterPosition() == games.size() - 1);
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Any of the last three data rows asks the listener to load more when
                            // moving down. The entry passed is looked up by layout position, while
                            // the thresholds use the adapter position.
                            if (gameHolder.getAdapterPosition() >= games.size() - 3 && itemListener != null) {
                                int pos = gameHolder.getLayoutPosition();
                                itemListener.onNearListEnd(v, games.get(pos), true);
                            }
                            // On the last data row the down key is consumed, so focus never
                            // reaches the footer.
                            if (gameHolder.getAdapterPosition() == games.size() - 1) {
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Near the top (adapter positions 0 to 2), the listener is asked about
                            // the start of the list with isDown false.
                            if (itemListener != null && gameHolder.getAdapterPosition() <= 2) {
                                int pos = gameHolder.getLayoutPosition();
                                boolean endFlag = itemListener.onNearListEnd(v, games.get(pos), false);
                                // When the listener returns false and the row is at index 1, the
                                // key goes to onItemKey and is consumed. On any other row the key
                                // is left to the default handling.
                                if (!endFlag && itemListener != null
                                        && gameHolder.getAdapterPosition() == 1) {
                                    itemListener.onItemKey(v, keyCode, event);
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            gameHolder.rootView.setFocusable(true);
            gameHolder.dateContainer.setVisibility(View.GONE);
            // 当日无赛事
            if (item.type == 2) {
                gameHolder.competitionContainer.setVisibility(View.GONE);
                gameHolder.emptyContainer.setVisibility(View.VISIBLE);
                // A click on an empty day only shows a toast, and this row never calls
                // onItemClick.
                gameHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TvSportsUtils.showToast(context, "今日暂无赛事", Toast.LENGTH_SHORT);
                    }
                });
                // The position reported to onItemFocusChange is the index captured when the row
                // was bound, not its current layout position.
                gameHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onFocusChange(final View view, boolean hasFocus) {
                        gameHolder.focusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                        if (hasFocus) {
                            // Recording the focused row means that if this row is rebound (for
                            // example, by the range-changed notify in a refresh), the bind
                            // re-requests focus on it.
                            focusedPosition = gameHolder.getLayoutPosition();
                            view.requestLayout();
                            gameHolder.unfocusView.setVisibility(View.INVISIBLE);
                        } else {
                            gameHolder.unfocusView.setVisibility(View.VISIBLE);
                        }
                        if (itemListener != null) {
                            itemListener.onItemFocusChange(view, hasFocus, position, item);
                        }
                        if (gameHolder.focusView == null) {
                            return;
                        }

                        // 焦点动画
                        if (hasFocus) {
                            // The focus-in animation is posted to run after the current focus
                            // change, and any focus-in still queued from another row is dropped
                            // first. Focus-out animates at once.
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BounceAnimHelper.getInstance().animateFocusInFull(view, gameHolder.focusView, null, gameHolder.payBadge, gameHolder.activityBadge, null);
                                    if (gameHolder.shimmerView != null) {
                                        gameHolder.shimmerView.startShimmer();
                                    }
                                }
                            });
                        } else {
                            BounceAnimHelper.getInstance().animateFocusOutFull(view, gameHolder.focusView, null, gameHolder.payBadge, gameHolder.activityBadge, null);
                            if (gameHolder.shimmerView != null) {
                                gameHolder.shimmerView.stopShimmer();
                            }
                        }
                    }
                });
            } else {
                gameHolder.competitionContainer.setVisibility(View.VISIBLE);
                gameHolder.emptyContainer.setVisibility(View.GONE);
                gameHolder.itemView.setTag(item);

                // The set combines the section list with the entry's own section ID and removes
                // duplicates. sectionIdList must be non-null, because HashSet's copy constructor
                // throws on null.
                Set<String> sportTypeIds = new HashSet<String>(item.sectionIdList);
                sportTypeIds.add(item.sectionId);
                // The subscription lookup uses sdspMatchId when it is present and otherwise falls
                // back to item.id. Both subscribe views always get the same visibility.
                if (!TextUtils.isEmpty(item.sdspMatchId)) {
                    if (GamesDatabaseHelper.getInstance(context).isSubscribed(item.sdspMatchId, new ArrayList<String>(sportTypeIds))) {
                        gameHolder.subscribeStatus.setVisibility(View.VISIBLE);
                        gameHolder.subscribeStatus1.setVisibility(View.VISIBLE);
                    } else {
                        gameHolder.subscribeStatus.setVisibility(View.GONE);
                        gameHolder.subscribeStatus1.setVisibility(View.GONE);
                    }
                } else {
                    if (GamesDatabaseHelper.getInstance(context).isSubscribed(item.id, new ArrayList<String>(sportTypeIds))) {
                        gameHolder.subscribeStatus.setVisibility(View.VISIBLE);
                        gameHolder.subscribeStatus1.setVisibility(View.VISIBLE);
                    } else {
                        gameHolder.subscribeStatus.setVisibility(View.GONE);
                        gameHolder.subscribeStatus1.setVisibility(View.GONE);
                    }
                }
                /* 开始时间 */
                if (AppConfig.showMatchStatusDetail) {
                    gameHolder.timeText.setVisibility(View.VISIBLE);
                    gameHolder.timeText.setText(item.showMatchStartTime);
                } else {
                    gameHolder.timeText.setVisibility(View.GONE);
                }
                // 主客队对阵
                if (!TextUtils.isEmpty(item.homeTeamName)
                        && !TextUtils.isEmpty(item.guestTeamName)) {
                    gameHolder.detailContent.setVisibility(View.VISIBLE);
                    gameHolder.titleContent.setVisibility(View.GONE);
                    gameHolder.homeName.setText(item.homeTeamName);
                    gameHolder.guestName.setText(item.guestTeamName);
                    // Without a commentator line, the score area gets the larger top padding (34
                    // units scaled) instead of 16, which keeps the block vertically centred.
                    if (TextUtils.isEmpty(item.commentator)) {
                        gameHolder.commentatorText.setVisibility(View.GONE);
                        gameHolder.centerContent.setPadding(0, scoreMarginTop, 0, 0);
                    } else {
                        gameHolder.commentatorText.setVisibility(View.VISIBLE);
                        // measureTextWidth counts an ASCII char as 0.5 and any other char as 1,
                        // while ellipsize counts them as 1 and 2. A limit of 16 therefore matches
                        // 32 ellipsize units, which are cut to 28. Example: 20 CJK chars measure
                        // 20 and become 14 chars plus "...". The shortened text is written back
                        // into the item and measures at most 16, so later binds leave it as it is.
                        if (measureTextWidth(item.commentator) > 16) {
                            item.commentator = ellipsize(item.commentator, 28);
                        }
                        gameHolder.commentatorText.setText(item.commentator);
                        gameHolder.centerContent.setPadding(0, commentatorPaddingTop, 0, 0);
                    }
                    gameHolder.homeBadge.setImageUrl(item.homeTeamBadgeUrl, R.drawable.default_team_icon);
                    gameHolder.guestBadge.setImageUrl(item.guestTeamBadgeUrl, R.drawable.default_team_icon);
                    // Scores are shown only when both are non-null and non-empty; otherwise the vs
                    // image is shown.
                    if (!"".equals(item.homeTeamScore)
                            && (item.homeTeamScore != null)
                            && !"".equals(item.guestTeamScore)
                            && (item.guestTeamScore != null)) {
                        gameHolder.vsImage.setVisibility(View.GONE);
                        gameHolder.scoreContainer.setVisibility(View.VISIBLE);
                        gameHolder.homeScore.setText(item.homeTeamScore);
                        gameHolder.guestScore.setText(item.guestTeamScore);
                    } else {
                        gameHolder.scoreContainer.setVisibility(View.GONE);
                        gameHolder.vsImage.setVisibility(View.VISIBLE);
                    }

                } else {// 仅显示标题
                    gameHolder.detailContent.setVisibility(View.GONE);
                    gameHolder.titleContent.setVisibility(View.VISIBLE);
                    gameHolder.titleText.setText(item.title);
                    if (TextUtils.isEmpty(item.commentator)) {
                        gameHolder.commentatorText1.setVisibility(View.GONE);
                        gameHolder.titleContent.setPadding(0, titlePaddingTopLarge, 0, 0);
                    } else {
                        gameHolder.commentatorText1.setVisibility(View.VISIBLE);
                        if (measureTextWidth(item.commentator) > 16) {
                            item.commentator = ellipsize(item.commentator, 28);
                        }
                        gameHolder.commentatorText1.setText(item.commentator);
                        gameHolder.titleContent.setPadding(0, titlePaddingTopSmall, 0, 0);
                    }
                }
                // 赛事状态
                if ("0".equals(item.matchStatus)) {
                    // The status is chosen from matchStatus when that field is present and from
                    // programStatus otherwise. The value "1" gets the green background, while "0"
                    // and every other non-empty value get the dark one.
                    bindStatus(gameHolder, item.matchShowStatus, true);
                } else if ("1".equals(item.matchStatus)) {
                    if (AppConfig.showMatchStatusDetail) {
                        bindStatus(gameHolder, item.matchShowStatus, false);
                    } else {
                        bindStatus(gameHolder, "播放中", false);
                    }

                } else if (!TextUtils.isEmpty(item.matchStatus)) {
                    bindStatus(gameHolder, item.matchShowStatus, true);
                    // This runs after the commentator section, so for other match states it hides
                    // both commentator views that were shown above.
                    gameHolder.commentatorText.setVisibility(View.GONE);
                    gameHolder.commentatorText1.setVisibility(View.GONE);
                } else {
                    // A programStatus other than "0" or "2", including null, is shown as playing
                    // with the green background.
                    if (!TextUtils.equals(item.programStatus, "0") && !TextUtils.equals(item.programStatus, "2")) {
                        if (AppConfig.showMatchStatusDetail) {
                            bindStatus(gameHolder, item.programShowStatus, false);
                        } else {
                            bindStatus(gameHolder, "播放中", false);
                        }

                    } else {
                        bindStatus(gameHolder, item.programShowStatus, true);
                    }
                }

                if (!TextUtils.isEmpty(item.recommendUrl)
                        || !TextUtils.isEmpty(item.iconUrl)) {
                    if (!TextUtils.isEmpty(item.recommendUrl)  && !TextUtils.isEmpty(item.iconUrl)) {
                        // With both badges present, they are placed side by side at right margins
                        // of 144 and 42 (scaled). A single badge sits at 60.
                        gameHolder.payBadge.setImageUrl(item.recommendUrl);
                        gameHolder.activityBadge.setImageUrl(item.iconUrl);
                        gameHolder.payBadge.setVisibility(View.VISIBLE);
                        gameHolder.activityBadge.setVisibility(View.VISIBLE);
                        ((FrameLayout.LayoutParams)gameHolder.payBadge.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scale(144);
                        ((FrameLayout.LayoutParams)gameHolder.activityBadge.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scale(42);
                    } else if (!TextUtils.isEmpty(item.recommendUrl)) {
                        gameHolder.payBadge.setImageUrl(item.recommendUrl);
                        gameHolder.payBadge.setVisibility(View.VISIBLE);
                        gameHolder.activityBadge.setVisibility(View.GONE);
                        ((FrameLayout.LayoutParams)gameHolder.payBadge.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scale(60);
                    } else {
                        gameHolder.activityBadge.setImageUrl(item.iconUrl);
                        gameHolder.payBadge.setVisibility(View.GONE);
                        gameHolder.activityBadge.setVisibility(View.VISIBLE);
                        ((FrameLayout.LayoutParams)gameHolder.activityBadge.getLayoutParams()).rightMargin = SizeUtil.getInstance(context).scale(60);
                    }
                } else {
                    gameHolder.payBadge.setVisibility(View.GONE);
                    gameHolder.activityBadge.setVisibility(View.GONE);
                }

                // These handlers report the row's current layout position. If no listener is set
                // at bind time, a recycled holder keeps whatever click handlers it already had.
                if (itemListener != null) {
                    gameHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = gameHolder.getLayoutPosition();
                            itemListener.onItemClick(
                                    gameHolder.itemView, pos);
                        }
                    });

                    gameHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            int pos = gameHolder.getLayoutPosition();
                            itemListener.onItemLongClick(
                                    gameHolder.itemView, pos);
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }

                gameHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View view, boolean hasFocus) {
                        gameHolder.focusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                        if (hasFocus) {
                            view.requestLayout();
                            focusedPosition = gameHolder.getLayoutPosition();
                            gameHolder.unfocusView.setVisibility(View.INVISIBLE);
                        } else {
                            gameHolder.unfocusView.setVisibility(View.VISIBLE);
                        }

                        // The selected state is kept equal to focus for the row and its children.
                        view.setSelected(hasFocus);
                        if (itemListener != null) {
                            itemListener.onItemFocusChange(view, hasFocus, position, item);
                        }

                        if (gameHolder.focusView == null) {
                            return;
                        }
                        if (hasFocus) {
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BounceAnimHelper.getInstance().animateFocusInFull(view, gameHolder.focusView, null, gameHolder.payBadge, gameHolder.activityBadge, null);
                                    if (gameHolder.shimmerView != null) {
                                        gameHolder.shimmerView.startShimmer();
                                    }
                                }
                            });

                        } else {
                            BounceAnimHelper.getInstance().animateFocusOutFull(view, gameHolder.focusView, null, gameHolder.payBadge, gameHolder.activityBadge, null);
                            if (gameHolder.shimmerView != null) {
                                gameHolder.shimmerView.stopShimmer();
                            }
                        }
                    }
                });
                // A game with no category clears the label a recycled holder may still show.
                if (!TextUtils.isEmpty(item.categoryStr)) {
                    gameHolder.categoryText.setVisibility(View.VISIBLE);
                    gameHolder.categoryText.setText(item.categoryStr);
                } else {
                    gameHolder.categoryText.setText("");
                }

                // 同一位置重复绑定时不重复上报
                if (gameHolder.itemView.getTag(R.id.item_schedule_index_id) == null || position != (Integer) gameHolder.itemView.getTag(R.id.item_schedule_index_id)) {
                    // Example: a holder rebound at position 5 after a range-changed notify finds
                    // tag 5 and does not log, but the same holder reused at position 12 logs once.
                    SaLogUtils.logScheduleItemShown(context, item, pageName, false);
                }
                gameHolder.itemView.setTag(R.id.item_schedule_index_id, position);
            }
        }
        // Consumes a pending focus request. For the footer this check still runs, since the footer
        // holder skips the code above.
        if (position == focusedPosition) {
            holder.itemView.requestFocus();
            focusedPosition = -1;
        }
    }

    /**
     * Sets the same text and background on both status views, so whichever layout variant is
     * visible shows the status.
     */
    private void bindStatus(GameViewHolder viewHolder, String status,
                            boolean isDarkBackground) {
        viewHolder.playStatus.setText(status);
        viewHolder.playStatus1.setText(status);
        if (!TextUtils.isEmpty(status)) {
            // The width steps with character count: 2 → 72, 3 → 90, 4 → 108, 5 or more → 117
            // (design units). An empty or one-character status keeps the width the views already
            // have.
            if (status.length() == 2) {
                applyStatusWidth(72, viewHolder.playStatus, viewHolder.playStatus1);

            } else if (status.length() == 3) {
                applyStatusWidth(90, viewHolder.playStatus, viewHolder.playStatus1);

            } else if (status.length() == 4) {
                applyStatusWidth(108, viewHolder.playStatus, viewHolder.playStatus1);

            } else if (status.length() > 4) {
                applyStatusWidth(117, viewHolder.playStatus, viewHolder.playStatus1);
            }
        }
        if (isDarkBackground) {
            viewHolder.playStatus.setBackgroundResource(R.drawable.text_view_schedule_status_dark_sel);
            viewHolder.playStatus1.setBackgroundResource(R.drawable.text_view_schedule_status_dark_sel);
        } else {
            viewHolder.playStatus.setBackgroundResource(R.drawable.text_view_schedule_status_green_sel);
            viewHolder.playStatus1.setBackgroundResource(R.drawable.text_view_schedule_status_green_sel);
        }
    }

    /**
     * Converts a design width to pixels through SizeUtil and truncates it to an int before
     * assigning it to each view's layout params.
     */
    private void applyStatusWidth(int width, TextView... views) {
        for (TextView v : views) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = (int) SizeUtil.getInstance(context).scaleFloat((float) width);
            v.setLayoutParams(lp);
        }
    }

    /**
     * Returns a rounded half-unit count. Example: "AB中" gives 0.5 + 0.5 + 1 = 2, and "ABC" gives
     * 1.5, which Math.round turns into 2.
     */
    private static long measureTextWidth(final CharSequence source) {
        double width = 0;
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            // Only chars 1..126 count as narrow; 0 and 0x7f count as wide.
            if (ch > 0 && ch < 0x7f) {
                width += 0.5;
            } else {
                width ++;
            }
        }
        return Math.round(width);
    }

    /**
     * Walks the string adding 1 per ASCII char and 2 per other char. When the running width first
     * goes past maxWidth, it drops that char and appends "...". If the width lands exactly on
     * maxWidth, it keeps that char before the "...". A string that never reaches the limit is
     * returned whole without dots.
     */
    private static String ellipsize(final String source, final int maxWidth) {
        StringBuilder adjusted = new StringBuilder();
        int currentWidth = 0;
        for (int i = 0; i < source.length(); i++) {
            char currentChar = source.charAt(i);
            if (currentChar > 0 && currentChar < 0x7f) {
                currentWidth += 1;
            } else {
                currentWidth += 2; // non-ASCII characters count as width 2
            }
            // Example with maxWidth 28: 27 ASCII chars followed by a CJK char reach 29, so the
            // result is the 27 chars plus "...".
            if (currentWidth > maxWidth) {
                return adjusted.append("...").toString();
            } else if (currentWidth == maxWidth) {
                return adjusted.append(currentChar).append("...").toString();
            } else {
                adjusted.append(currentChar);
            }
        }
        return adjusted.toString();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Sets a one-shot focus request that the next bind of that index honours.
     */
    public void setFocusedPosition(int focusPosition) {
        this.focusedPosition = focusPosition;
    }

    /**
     * Holds the plain spacer view; it needs no fields because binding never touches it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes effect for click handlers only on rows bound after this call.
     */
    public void setItemListener(ScheduleItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Callbacks from the rows. Key and focus handlers check for null each time they fire.
     */
    public interface ScheduleItemListener {
        /**
         * fire when item focus change
         *
         * @param itemView the item view
         * @param hasFocus whether the item gained focus
         * @param position position of the item
         * @param item Schedule data of current item
         */
        void onItemFocusChange(View itemView, boolean hasFocus, int position, GameItem item);

        /**
         * fire when item on click
         *
         * @param itemView the item view
         * @param position position of the item
         */
        void onItemClick(View itemView, int position);
        /**
         * Called from a game row's long press. The handler returns false afterwards.
         */
        void onItemLongClick(View view, int position);
        /**
         * Receives the up key only when onNearListEnd returned false for the row at index 1, and
         * the key is then consumed.
         */
        void onItemKey(View view, int keyCode, KeyEvent ev);
        /**
         * Called with isDown true for down keys on the last three data rows, where the result is
         * ignored. Called with isDown false for up keys on rows 0 to 2, where false can forward
         * the key to onItemKey.
         */
        boolean onNearListEnd(View view, GameItem data, boolean isDown);
    }

    /**
     * Does nothing if the value is unchanged. Otherwise it stores the value for future binds and
     * updates only the children currently attached; rows without both views, such as the footer,
     * are skipped.
     */
    public void setUnfocusVisibility(RecyclerView recyclerView, int unfocusVisibility) {
        if (this.unfocusVisibility != unfocusVisibility) {
            this.unfocusVisibility = unfocusVisibility;
            if (recyclerView != null) {
                final int count = recyclerView.getChildCount();
                for (int index = 0; index < count; index++) {
                    View itemView = recyclerView.getChildAt(index);
                    View unfocusView = itemView.findViewById(R.id.unfocus_view);
                    View dateContainer = itemView.findViewById(R.id.schedule_date_container);
                    if (unfocusView != null && dateContainer != null) {
                        // Game rows update their unfocus overlay, while date rows update the
                        // overlay that covers the date label instead.
                        if (dateContainer.getVisibility() != View.VISIBLE) {
                            unfocusView.setVisibility(unfocusVisibility);
                        } else {
                            View dateUnfocusView = itemView.findViewById(R.id.schedule_date_unfocus_view);
                            dateUnfocusView.setVisibility(unfocusVisibility);
                        }
                    }
                }
            }
        }
    }

    /**
     * Masks every visible date header whose entry has a markName different from the given item's,
     * and unmasks the header that matches. onBindViewHolder never changes this overlay, so rows
     * bound later are not updated by it.
     */
    public void updateDateMark(RecyclerView recyclerView, GameItem item) {
        if (recyclerView != null) {
            final int count = recyclerView.getChildCount();
            for (int index = 0; index < count; index++) {
                View itemView = recyclerView.getChildAt(index);
                View dateView = itemView.findViewById(R.id.schedule_date);
                View dateUnFocusView = itemView.findViewById(R.id.schedule_date_unfocus_view);
                View dateContainer = itemView.findViewById(R.id.schedule_date_container);
                if (dateView == null || dateUnFocusView == null || dateContainer == null) {
                    continue;
                }
                // Game and placeholder rows also contain the date container but keep it GONE, so
                // only date separators pass this test.
                if (dateContainer.getVisibility() == View.VISIBLE && itemView.getTag() instanceof GameItem) {
                    if (!TextUtils.equals(((GameItem) itemView.getTag()).markName, item.markName)) {
                        // The overlay copies the date label's current laid-out size, which is 0 if
                        // the label has not been laid out yet.
                        ViewGroup.LayoutParams lp = dateUnFocusView.getLayoutParams();
                        lp.width = dateView.getWidth();
                        lp.height = dateView.getHeight();
                        dateUnFocusView.setLayoutParams(lp);
                        dateUnFocusView.setVisibility(View.VISIBLE);
                    } else {
                        dateUnFocusView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
