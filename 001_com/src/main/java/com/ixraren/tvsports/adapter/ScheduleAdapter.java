/*
 * Feeds a RecyclerView schedule list made of date header rows and game rows, choosing the row kind
 * from each item's type value: 1 is a date header and any other value is a game row. Game rows get
 * a status label and pay badge from LiveStatusUtil, then either a team-versus layout or a plain
 * title layout, plus listeners for click, long click, focus and D-pad keys. The public
 * focusedPosition field is shared by two places. The focus listener records the focused row in it,
 * and onBindViewHolder requests focus again when that row is bound. Team badge URLs come from the
 * AppCache snapshot taken in the constructor or in refreshTeamIcons.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks for game rows. Each position passed is the layout position read when the event
     * happens, not the position captured at bind time.
     */
    public interface ItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemFocusChange(View view, boolean hasFocus, int position);
    }

    /**
     * Backing list, kept by reference and not copied here. getItemCount treats null as empty.
     */
    private List<GameItem> items;
    private Context context;
    private LayoutInflater inflater;
    private ItemActionListener itemActionListener;
    /**
     * Snapshot of the AppCache team icons. Changes in the cache show only after refreshTeamIcons
     * and a rebind.
     */
    private TeamIcons teamIcons;
    /**
     * Top padding for a title-only row with no commentator line, scaled once from 48 in the
     * constructor. The next two fields hold the scaled 36 and 34.
     */
    private int titlePaddingNoCommentator;
    private int subtitlePaddingTop;
    private int datePaddingTop;
    /**
     * Layout position of the last focused game row, or -1 when none has been recorded. The focus
     * listener writes it, and onBindViewHolder reads it to restore focus.
     */
    public int focusedPosition = -1;
    /**
     * Padding applied to the competition container on every focus change, scaled from 16 for
     * vertical and 8 for horizontal.
     */
    private int verticalPadding;
    private int horizontalPadding;
    /**
     * When true, a focused game row shows its delCover view; otherwise that view is kept
     * invisible.
     */
    private boolean focusTagVisible;

    public ScheduleAdapter(Context context, List<GameItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.teamIcons = AppCache.getTeamIcons();
        // Sizes are scaled once here through SizeUtil, so binding does not recompute them for each
        // row.
        titlePaddingNoCommentator = SizeUtil.getInstance(context).scaleSize(48);
        subtitlePaddingTop = SizeUtil.getInstance(context).scaleSize(36);
        datePaddingTop = SizeUtil.getInstance(context).scaleSize(34);
        verticalPadding = SizeUtil.getInstance(context).scaleSize(16);
        horizontalPadding = SizeUtil.getInstance(context).scaleSize(8);
    }

    /**
     * Re-reads the cached team icons. Rows already bound keep their badges until they are bound
     * again.
     */
    public void refreshTeamIcons() {
        teamIcons = AppCache.getTeamIcons();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type drives both holder creation and the cast in onBindViewHolder, so a type
        // of 1 must always pair with DateViewHolder.
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_date_subscribe, parent, false);
            // Each inflated row is scaled through SizeUtil before its holder looks up child views.
            SizeUtil.getInstance(parent.getContext()).scaleView(view);
            holder = new DateViewHolder(view, viewType);
        } else {
            View view = inflater.inflate(R.layout.item_list_subscribe, parent, false);
            SizeUtil.getInstance(parent.getContext()).scaleView(view);
            holder = new GameViewHolder(view, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding while the list is empty.
        if (items.size() == 0) return;
        final GameItem item = items.get(position);
        // Stores the bind position as the row view's tag. The listeners below do not use it; they
        // read the layout position instead.
        holder.itemView.setTag(position);
        if (holder.getItemViewType() == 1) {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            dateHolder.dateContainer.setVisibility(View.VISIBLE);
            // The first row gets no top padding, so the list starts flush. Later headers get the
            // scaled 34 gap; for example, a header at position 5 gets datePaddingTop.
            if (position == 0) {
                dateHolder.dateContainer.setPadding(0, 0, 0, 0);
            } else {
                dateHolder.dateContainer.setPadding(0, datePaddingTop, 0, 0);
            }
            dateHolder.dateText.setText(item.dateString);
            // Header rows lose their background and focusability, so D-pad navigation lands only
            // on game rows.
            dateHolder.itemRoot.setBackgroundResource(0);
            dateHolder.itemRoot.setFocusable(false);
        } else {
            final GameViewHolder gameHolder = (GameViewHolder) holder;
            // Each handled status sets the start time, the status labels and the pay badge.
            // Finished games use the look-back badge, while live and upcoming games use the live
            // badge.
            switch (LiveStatusUtil.getGameStatus(item.startTime, item.endTime)) {
                case 13:
                    //已结束
                    gameHolder.timeText.setText(DateUtils2.formatRoundedTime(item.startTimeStr));
                    gameHolder.timeText.setVisibility(View.VISIBLE);
                    gameHolder.playStatus.setText("已结束");
                    gameHolder.playStatus1.setText("已结束");
                    gameHolder.playStatus.setBackgroundResource(R.drawable.bg_shape_gray);
                    gameHolder.playStatus1.setBackgroundResource(R.drawable.bg_shape_gray);
                    gameHolder.payBadge.setImageResource(PayBadgeUtil.getBadgeResId(item.lookBackPayBadge));

                    break;
                case 12:
                    gameHolder.timeText.setText(DateUtils2.formatRoundedTime(item.startTimeStr));
                    gameHolder.timeText.setVisibility(View.VISIBLE);
                    //进行中
                    gameHolder.playStatus.setText("进行中");
                    gameHolder.playStatus1.setText("进行中");
                    gameHolder.playStatus.setBackgroundResource(R.drawable.bg_shape_green);
                    gameHolder.playStatus1.setBackgroundResource(R.drawable.bg_shape_green);
                    gameHolder.payBadge.setImageResource(PayBadgeUtil.getBadgeResId(item.livePayBadge));
                    break;
                case 11:
                    gameHolder.timeText.setText(DateUtils2.formatRoundedTime(item.startTimeStr));
                    gameHolder.timeText.setVisibility(View.VISIBLE);
                    //未开始
                    gameHolder.playStatus.setText("未开始");
                    gameHolder.playStatus1.setText("未开始");
                    gameHolder.playStatus.setBackgroundResource(R.drawable.text_view_status_sel);
                    gameHolder.payBadge.setImageResource(PayBadgeUtil.getBadgeResId(item.livePayBadge));
                    break;

            }
            // Click listeners are attached only if a listener is already set when the row is
            // bound. A listener set later reaches only rows bound after that.
            if (itemActionListener != null) {
                gameHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time, so a row that moved without
                        // rebinding still reports its current index.
                        int position = gameHolder.getLayoutPosition();
                        itemActionListener.onItemClick(gameHolder.itemRoot, position);
                    }
                });
                gameHolder.itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = gameHolder.getLayoutPosition();
                        itemActionListener.onItemLongClick(gameHolder.itemRoot, position);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            gameHolder.itemRoot.setFocusable(true);
            // The focus listener is set on every bind, whether or not itemActionListener is set,
            // because it also drives the row's focus visuals and focusedPosition.
            gameHolder.itemRoot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Marquee scrolls only while the text view is selected, which
                        // setTextsSelected(hasFocus) below provides. Losing focus switches back to
                        // middle truncation.
                        gameHolder.gameTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        gameHolder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        gameHolder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        if (focusTagVisible) {
                            gameHolder.delCover.setVisibility(View.VISIBLE);
                        } else {
                            gameHolder.delCover.setVisibility(View.INVISIBLE);
                        }
                        focusedPosition = gameHolder.getLayoutPosition();
                        gameHolder.focusView.setVisibility(View.VISIBLE);
                        // Gaining focus slides the row 7.5 pixels left and scales it to 105% over
                        // 200 ms. Losing focus animates it back to the rest state.
                        gameHolder.itemRoot.animate().translationX(-7.5f).scaleX(1.05f).scaleY(1.05F).setDuration(200).start();
                        if (gameHolder.shimmerView != null)
                            gameHolder.shimmerView.startShimmer();
                    } else {
                        gameHolder.gameTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        gameHolder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        gameHolder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        gameHolder.delCover.setVisibility(View.GONE);
                        gameHolder.coverNormal.setVisibility(View.INVISIBLE);
                        gameHolder.focusView.setVisibility(View.INVISIBLE);
                        gameHolder.itemRoot.animate().translationX(0).scaleX(1.0f).scaleY(1.0F).setDuration(200).start();
                        if (gameHolder.shimmerView != null)
                            gameHolder.shimmerView.stopShimmer();
                    }
                    // The same padding is applied in both focus states, so the container keeps a
                    // fixed inset whatever the layout set.
                    gameHolder.competitionContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    gameHolder.setTextsSelected(hasFocus);
                    v.setSelected(hasFocus);

                    // The listener is notified only after the row's own visuals have been updated.
                    if (itemActionListener != null)
                        itemActionListener.onItemFocusChange(v, hasFocus, gameHolder.getLayoutPosition());
                }
            });
            gameHolder.itemRoot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are examined; key-up always falls through to false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Consuming D-pad down on the last item and D-pad up on the first stops
                        // the default focus search from moving focus out of the list at either
                        // end. For example, with 10 items, down at adapter position 9 returns
                        // true.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && gameHolder.getAdapterPosition() == items.size() - 1) {
                            return true;
                        } else return keyCode == KeyEvent.KEYCODE_DPAD_UP && gameHolder.getAdapterPosition() == 0;
                    }
                    return false;
                }
            });
            // The category view is hidden for items without a category, so a recycled row does
            // not keep the text of an earlier item.
            if (!TextUtils.isEmpty(item.epgcata_title)) {
                gameHolder.categoryText.setVisibility(View.VISIBLE);
                gameHolder.categoryText.setText(item.epgcata_title);
            } else {
                gameHolder.categoryText.setVisibility(View.GONE);
            }
            // The versus layout needs both team names to be non-empty; otherwise the row shows the
            // title layout.
            if (!TextUtils.isEmpty(item.homeTeamName) && !TextUtils.isEmpty(item.guestTeamName)) {
                gameHolder.detailContainer.setVisibility(View.VISIBLE);
                gameHolder.titleContainer.setVisibility(View.GONE);
                gameHolder.homeTeamName.setText(item.homeTeamName);
                gameHolder.guestTeamName.setText(item.guestTeamName);
                if (TextUtils.isEmpty(item.commentator)) {
                    gameHolder.commentatorText.setVisibility(View.GONE);
                } else {
                    gameHolder.commentatorText.setVisibility(View.VISIBLE);
                    gameHolder.commentatorText.setText(item.commentator);
                }
                // Badge URLs found in the icon map are written into the item itself, so they stay
                // on the model. A team missing from the map keeps whatever URL the item already
                // had.
                if (teamIcons != null) {
                    if (teamIcons.getTeamicons().get(item.homeTeamName) != null)
                        item.homeTeamBadgeUrl = teamIcons.getTeamicons().get(item.homeTeamName).thumbUrl;
                    if (teamIcons.getTeamicons().get(item.guestTeamName) != null)
                        item.guestTeamBadgeUrl = teamIcons.getTeamicons().get(item.guestTeamName).thumbUrl;
                }
                gameHolder.homeBadge.setImageUrl(item.homeTeamBadgeUrl, R.drawable.default_team_icon);
                gameHolder.guestBadge.setImageUrl(item.guestTeamBadgeUrl, R.drawable.default_team_icon);
                // The score shows only when both scores are non-null and non-empty. For example,
                // home "2" with guest "" shows the versus icon instead.
                if ("".equals(item.homeTeamScore) || item.homeTeamScore == null || "".equals(item.guestTeamScore) || item.guestTeamScore == null) {
                    gameHolder.scoreLayout.setVisibility(View.GONE);
                    gameHolder.vsIcon.setVisibility(View.VISIBLE);
                } else {
                    gameHolder.vsIcon.setVisibility(View.GONE);
                    gameHolder.scoreLayout.setVisibility(View.VISIBLE);
                    gameHolder.homeScore.setText(item.homeTeamScore);
                    gameHolder.guestScore.setText(item.guestTeamScore);
                }
            } else {
                gameHolder.detailContainer.setVisibility(View.GONE);
                gameHolder.titleContainer.setVisibility(View.VISIBLE);
                gameHolder.gameTitle.setText(item.title);
                // With no commentator line, the title is pushed down by the larger scaled 48
                // padding. With one, the scaled 36 leaves room for it.
                if (TextUtils.isEmpty(item.commentator)) {
                    gameHolder.commentatorText1.setVisibility(View.GONE);
                    gameHolder.titleContainer.setPadding(0, titlePaddingNoCommentator, 0, 0);
                } else {
                    gameHolder.commentatorText1.setVisibility(View.VISIBLE);
                    gameHolder.commentatorText1.setText(item.commentator);
                    gameHolder.titleContainer.setPadding(0, subtitlePaddingTop, 0, 0);
                }
            }
            // These views are reset on every bind, so a recycled row starts out unfocused. The
            // focus listener brings the focus view back when the row gains focus.
            gameHolder.scheduleDateContainer.setVisibility(View.GONE);
            gameHolder.emptyContainer.setVisibility(View.GONE);
            gameHolder.coverNormal.setVisibility(View.INVISIBLE);
            gameHolder.setTextsSelected(false);
            gameHolder.focusView.setVisibility(View.INVISIBLE);
            //恢复上次的焦点位置，未记录时焦点设为第1项
            if (position == focusedPosition || focusedPosition == -1 && position == 1) {
                gameHolder.itemRoot.requestFocus();
                focusedPosition = position;
            }
        }
    }

    /**
     * Holder for a date header row. Binding updates only dateContainer and dateText.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        int viewType;
        View dateContainer;
        TextView dateText;
        View coverView;

        public DateViewHolder(View itemView, int viewType) {
            super(itemView);
            itemRoot = itemView;
            this.viewType = viewType;
            this.dateContainer = itemRoot.findViewById(R.id.schedule_date_container);
            this.dateText = (TextView) itemRoot.findViewById(R.id.schedule_date);
            this.coverView = itemRoot.findViewById(R.id.cover_nor);
        }
    }

    /**
     * Holder for a game row. Every child view is looked up once in the constructor, and binding
     * only changes their text, visibility and padding.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        int viewType;
        View competitionContainer;
        AsyncImageView homeBadge;
        AsyncImageView guestBadge;
        TextView homeTeamName;
        TextView categoryText;
        View vsIcon;
        TextView timeText;
        View scoreLayout;
        TextView homeScore;
        TextView guestScore;
        TextView scoreSeparator;
        TextView gameTitle;
        TextView guestTeamName;
        View detailContainer;
        ImageView payBadge;
        TextView commentatorText;
        TextView commentatorText1;
        View titleContainer;
        TextView playStatus;
        TextView subscribeStatus;
        TextView playStatus1;
        TextView subscribeStatus1;
        View emptyContainer;
        View delCover;
        View scheduleDateContainer;
        TextView scheduleDate;
        View focusView;
        View coverNormal;
        ShimmerView shimmerView;

        public GameViewHolder(View itemView, int viewType) {
            super(itemView);
            itemRoot = itemView;
            // On devices where DeviceUtil.isSpecialChannelC() returns true, the row can also take
            // focus in touch mode.
            if (DeviceUtil.isSpecialChannelC()) {
                itemView.setFocusableInTouchMode(true);
            }
            this.viewType = viewType;
            this.competitionContainer = itemRoot.findViewById(R.id.competition_container);
            this.homeBadge = (AsyncImageView) itemRoot.findViewById(R.id.img_hometeam);
            this.guestBadge = (AsyncImageView) itemRoot.findViewById(R.id.img_gustteam);
            this.homeTeamName = (TextView) itemRoot.findViewById(R.id.tv_hometeam_name);
            this.categoryText = (TextView) itemRoot.findViewById(R.id.tv_category);
            this.vsIcon = itemRoot.findViewById(R.id.img_vs);
            this.timeText = (TextView) itemRoot.findViewById(R.id.tv_time);
            this.scoreLayout = itemRoot.findViewById(R.id.tv_score);
            this.homeScore = (TextView) itemRoot.findViewById(R.id.tv_hometeam_score);
            this.guestScore = (TextView) itemRoot.findViewById(R.id.tv_guestteam_score);
            this.scoreSeparator = (TextView) itemRoot.findViewById(R.id.tv_score_slash);
            this.gameTitle = (TextView) itemRoot.findViewById(R.id.tv_gametitle);
            this.guestTeamName = (TextView) itemRoot.findViewById(R.id.tv_gustteam_name);
            this.detailContainer = itemRoot.findViewById(R.id.lay_gamedetailContent);
            this.payBadge = (ImageView) itemRoot.findViewById(R.id.pay_badge_image_view);
            itemRoot.setFocusable(true);
            this.commentatorText = (TextView) itemRoot.findViewById(R.id.tv_commentator_textView);
            this.commentatorText1 = (TextView) itemRoot.findViewById(R.id.tv_commentator_textView1);
            this.titleContainer = itemRoot.findViewById(R.id.tv_gametitleContent);
            this.playStatus = (TextView) itemRoot.findViewById(R.id.tv_play_status);
            this.subscribeStatus = (TextView) itemRoot.findViewById(R.id.tv_subcribe_status);
            this.playStatus1 = (TextView) itemRoot.findViewById(R.id.tv_play_status1);
            this.subscribeStatus1 = (TextView) itemRoot.findViewById(R.id.tv_subcribe_status1);
            this.emptyContainer = itemRoot.findViewById(R.id.competition_empty_container);
            this.delCover = itemRoot.findViewById(R.id.tv_del_cover);
            this.scheduleDateContainer = itemRoot.findViewById(R.id.schedule_date_container);
            this.scheduleDate = (TextView) itemRoot.findViewById(R.id.schedule_date);
            this.focusView = itemRoot.findViewById(R.id.focus_view);
            this.coverNormal = itemRoot.findViewById(R.id.cover_nor);
            this.shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        }

        /**
         * Sets the selected state of every text view in the row at once. The marquee ellipsize set
         * on focus scrolls only while the text view is selected.
         */
        public void setTextsSelected(boolean selected) {
            homeTeamName.setSelected(selected);
            categoryText.setSelected(selected);
            timeText.setSelected(selected);
            homeScore.setSelected(selected);
            guestScore.setSelected(selected);
            scoreSeparator.setSelected(selected);
            gameTitle.setSelected(selected);
            guestTeamName.setSelected(selected);
            commentatorText.setSelected(selected);
            commentatorText1.setSelected(selected);
            playStatus.setSelected(selected);
            subscribeStatus.setSelected(selected);
            playStatus1.setSelected(selected);
            subscribeStatus1.setSelected(selected);
        }
    }

    /**
     * Must be set before rows are bound for click and long-click events to reach it; focus changes
     * read it at the time they happen.
     */
    public void setOnItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Read each time a row gains focus. A row that already has focus does not change until it
     * loses and regains focus.
     */
    public void setFocusTagVisible(boolean visible) {
        this.focusTagVisible = visible;
    }
    public boolean getFocusTagVisible() {
        return this.focusTagVisible;
    }
}
