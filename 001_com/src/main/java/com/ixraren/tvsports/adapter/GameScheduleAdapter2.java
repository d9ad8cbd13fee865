/*
 * Lists the game schedule as RecyclerView rows built from a flat list of GameItem. Type 1 items
 * are non-focusable date headers, type 2 items are "no games" placeholders, and every other item
 * is a game row. refreshSchedule takes the full list from AppCache, copies it into the adapter's
 * own list, toggles emptyView, and rebinds. Binding a game row reads its subscription state from
 * GamesDatabaseHelper and its live status from LiveStatusUtil, and fills team badges from the
 * cached TeamIcons. Clicks, long clicks and focus changes go to an OnItemActionListener, and
 * setFocusPosition asks one later bind to take focus.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameScheduleAdapter2  extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<GameItem> gameItems;
    private Context context;
    /**
     * Position that should request focus when it is next bound as a game row. The value -1 means
     * no request is pending.
     */
    private int focusPosition = -1;
    private OnItemActionListener listener;
    private int gameCount = 0;
    /**
     * Read by GameViewHolder (an inner class) when it sets the score text fonts. Holders are
     * created only after the constructor has set it.
     */
    private Typeface typeface;
    /**
     * Snapshot of the cached team icon map. It is replaced only by reloadTeamIcons, and the change
     * shows on rows that are bound after that.
     */
    private TeamIcons teamIcons;
    private View emptyView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGameItem((GameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((GameViewHolder) holder);
    }
    /**
     * gameItems starts out as a new list, which setGameItems fills with a copy of the caller's list.
     * The caller's list is not changed by later refreshes.
     */
    public GameScheduleAdapter2(Context context, List<GameItem> items, View emptyView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.gameItems = new ArrayList<GameItem>();
        this.emptyView = emptyView;
        teamIcons = AppCache.getTeamIcons();
        setGameItems(items);
        typeface = TypefaceManager.getInstance().getTypeface(context);
    }

    public void reloadTeamIcons() {
        teamIcons = AppCache.getTeamIcons();
    }

    /**
     * Loads every day's items from the cached schedule and shows emptyView when there are none. A
     * null list still shows emptyView but leaves the current rows in place, since setGameItems
     * ignores null. When no schedule is cached at all, only emptyView changes and the adapter is
     * not notified.
     */
    public void refreshSchedule(String date){
        if (AppCache.getGameSchedule() != null) {
            List<GameItem> defaultItems = AppCache.getGameSchedule().getAllDayList();
            AppLogger.logVerbose("refreshScheduleList-date=" + date + "," + (defaultItems == null ? null : defaultItems.size()));
            if (defaultItems == null || defaultItems.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            setGameItems(defaultItems);
            notifyDataSetChanged();

        } else {
            AppLogger.logVerbose("refreshScheduleList-(CacheUtil.getGameSchedule() == null)");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the adapter's own backing list, not a copy. Changes made through it are seen by
     * binding but are not announced to the RecyclerView.
     */
    public List<GameItem> getGameItems() {
        return gameItems;
    }

    /**
     * Replaces the contents in place with the given items (the same GameItem objects, not copies).
     * Null input is ignored. The method does not notify the adapter, so callers after construction
     * must call notifyDataSetChanged themselves, as refreshSchedule does.
     */
    public void setGameItems(List<GameItem> items) {
        if (items != null) {
            if (gameItems == null) {
                gameItems = new ArrayList<GameItem>();
            }
            gameItems.clear();
            gameItems.addAll(items);
        }

    }

    @Override
    public int getItemCount() {
        return gameItems == null ? 0 : gameItems.size();
    }

    /**
     * Receives the view type as its second argument, and passes it into the holder's position
     * field. getItemViewType is not overridden, so that value is 0 for every holder.
     */
    public GameViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.item_list_schedule, parent, false);
        SizeUtil.getInstance(parent.getContext()).resizeView(view);
        return new GameViewHolder(view, position);
    }

    /**
     * Restores focusability, because header rows turn it off. Listeners are not cleared here; the
     * next bind of a game row replaces them.
     */
    public void recycleViewHolder(GameViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemRoot.setFocusable(true);
    }

    public void bindGameItem(final GameViewHolder holder, final int position) {
        // With an empty list there is nothing to bind.
        if (gameItems.size() == 0) {
            return;
        }

        GameItem gameItem = gameItems.get(position);

        if (position == 0) {
            gameCount = 0;
        }

        // Headers drop the row background and become unfocusable, so DPAD navigation steps over
        // them.
        if (gameItem.type == 1) { // date header row
            holder.dateContainer.setVisibility(View.VISIBLE);
            holder.emptyContainer.setVisibility(View.GONE);
            holder.dateText.setText(gameItem.dateString);
            holder.competitionContainer.setVisibility(View.GONE);

            holder.itemRoot.setBackgroundResource(0);
            holder.itemRoot.setFocusable(false);
        } else {
            // Consumes DPAD_DOWN on the last row and DPAD_UP on the first row, keeping focus
            // inside the list. For example, with 20 items, down on position 19 is swallowed.
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder.getAdapterPosition() == gameItems.size() - 1)
                                || (keyCode == KeyEvent.KEYCODE_DPAD_UP && holder.getAdapterPosition() == 0)) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Puts back the background captured when the holder was created, which a header bind
            // may have cleared.
            holder.itemRoot.setBackgroundDrawable(holder.rootBackground);
            holder.itemRoot.setFocusable(true);
            gameCount++;
            holder.dateContainer.setVisibility(View.GONE);
            int liveStatus;
            if (gameItem.type == 2) { // no games that day

                holder.competitionContainer.setVisibility(View.GONE);
                holder.emptyContainer.setVisibility(View.VISIBLE);

                // A click on an empty-day row only shows a short tip. Focus changes on this row
                // still reach the listener with the item's mark and markName.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TvSportsUtils.showTipMessage(context,"今日暂无赛事",Toast.LENGTH_SHORT);
                    }
                });
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (listener != null) {
                            // The position is read when the event fires, rather than captured at
                            // bind time, so it matches the row's current place in the layout.
                            int position = holder.getLayoutPosition();
                            listener.onItemFocusChange(view, hasFocus, position, gameItems.get(position).mark, gameItems.get(position).markName);
                        }
                    }
                });
            } else { // game row
                holder.competitionContainer.setVisibility(View.VISIBLE);
                holder.emptyContainer.setVisibility(View.GONE);
                liveStatus = LiveStatusUtil.getGameStatus(gameItem.startTime, gameItem.endTime);
                // Builds a set of all section ids plus the main sectionId, which removes repeats
                // before the database query. For example, sectionIdList [a, b] with sectionId a
                // gives {a, b}. When the game is subscribed in the database, both subscribed
                // labels are shown.
                Set<String> play_ids = new HashSet<String>(gameItem.sectionIdList);
                play_ids.add(gameItem.sectionId);
                if(GamesDatabaseHelper.getInstance(context).isSubscribed(gameItem.id, new ArrayList<String>(play_ids))){
                    holder.subscribeStatus.setVisibility(View.VISIBLE);
                    holder.subscribeStatus1.setVisibility(View.VISIBLE);
                }else{
                    holder.subscribeStatus.setVisibility(View.GONE);
                    holder.subscribeStatus1.setVisibility(View.GONE);
                }
                holder.timeText.setText(TimeUtils.formatShortTime(gameItem.startTime));

                // Each status code sets the same label on both status views and chooses a pay
                // badge. Codes 11 and 12 use livePayBadge, and 13 uses lookBackPayBadge. For code
                // 12, the wording depends on AppConfig.isMatchMode. Any other code leaves the
                // texts and badge from whatever was bound to this holder before.
                switch (liveStatus) {
                    case 11:
                        holder.playStatus.setText("前瞻");
                        holder.playStatus1.setText("前瞻");
                        holder.payBadge.setImageResource(PayBadgeUtil.getPayBadgeRes(gameItem.livePayBadge));
                        break;
                    case 12:
                        if(AppConfig.isMatchMode){
                            holder.playStatus.setText("比赛中");
                            holder.playStatus1.setText("比赛中");
                        }else{
                            holder.playStatus.setText("播放中");
                            holder.playStatus1.setText("播放中");
                        }
                        holder.payBadge.setImageResource(PayBadgeUtil.getPayBadgeRes(gameItem.livePayBadge));
                        break;
                    case 13:
                        holder.playStatus.setText("可回看");
                        holder.playStatus1.setText("可回看");
                        holder.payBadge.setImageResource(PayBadgeUtil.getPayBadgeRes(gameItem.lookBackPayBadge));
                        break;
                }

                // Click and long-click handlers are attached only if a listener was set before
                // this bind. A listener set later affects only rows bound after that. The
                // long-click handler returns false, which leaves the long press unconsumed.
                if (listener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = holder.getLayoutPosition();
                            listener.onItemClick(holder.itemView, position);
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            int position = holder.getLayoutPosition();
                            listener.onItemLongClick(holder.itemView, position);
                            return false;
                        }
                    });
                }
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onFocusChange(final View view, final boolean hasFocus) {
                        // Reports the focus change using the current layout position. A focused
                        // row switches its titles to marquee scrolling and an unfocused row
                        // switches back to middle ellipsis. setSelected passes the selected state
                        // down to the child TextViews, which lets the marquee run.
                        final int pos = holder.getLayoutPosition();

                        if (listener != null) {
                            listener.onItemFocusChange(view, hasFocus, pos, gameItems.get(pos).mark, gameItems.get(pos).markName);
                        }
                        if (hasFocus) {
                            holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            holder.guestName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            holder.homeName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            holder.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                            holder.guestName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                            holder.homeName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        }

                        view.setSelected(hasFocus);
                    }
                });

                if (!TextUtils.isEmpty(gameItem.categoryStr)) {
                    holder.categoryText.setVisibility(View.VISIBLE);
                    holder.categoryText.setText(gameItem.categoryStr);
                }

                // When both team names are present, the row shows the team layout: names,
                // commentator, badges, and either scores or the vs image. Otherwise it shows the
                // title layout with its own commentator view.
                if (!TextUtils.isEmpty(gameItem.homeTeamName) && !TextUtils.isEmpty(gameItem.guestTeamName)) {
                    holder.detailContainer.setVisibility(View.VISIBLE);
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.homeName.setText(gameItem.homeTeamName);
                    holder.guestName.setText(gameItem.guestTeamName);
                    if (TextUtils.isEmpty(gameItem.commentator)) {
                        holder.commentatorText.setVisibility(View.GONE);
                    } else {
                        holder.commentatorText.setVisibility(View.VISIBLE);
                        holder.commentatorText.setText(gameItem.commentator);
                    }
                    // Badge URLs found by team name in the icon map are written into the GameItem
                    // itself. This is the same object the list given to setGameItems holds, so the
                    // URL stays after the row is recycled.
                    if (teamIcons != null) {
                        if (teamIcons.getTeamicons().get(gameItem.homeTeamName) != null) {
                            gameItem.homeTeamBadgeUrl = teamIcons.getTeamicons().get(gameItem.homeTeamName).thumbUrl;
                        }
                        if (teamIcons.getTeamicons().get(gameItem.guestTeamName) != null) {
                            gameItem.guestTeamBadgeUrl = teamIcons.getTeamicons().get(gameItem.guestTeamName).thumbUrl;
                        }
                    }

                    holder.homeBadge.setImageUrl(gameItem.homeTeamBadgeUrl,R.drawable.default_team_icon);
                    holder.guestBadge.setImageUrl(gameItem.guestTeamBadgeUrl,R.drawable.default_team_icon);
                    // Scores show only when both are non-null and non-empty. For example, home "2"
                    // with guest "" shows the vs image instead.
                    if(!"".equals(gameItem.homeTeamScore) && gameItem.homeTeamScore != null && !"".equals(gameItem.guestTeamScore) && gameItem.guestTeamScore != null){
                        holder.vsImage.setVisibility(View.GONE);
                        holder.scoreContainer.setVisibility(View.VISIBLE);
                        holder.homeScore.setText(gameItem.homeTeamScore);
                        holder.guestScore.setText(gameItem.guestTeamScore);
                    }else{
                        holder.scoreContainer.setVisibility(View.GONE);
                        holder.vsImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.detailContainer.setVisibility(View.GONE);
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.titleText.setText(gameItem.title);
                    if (TextUtils.isEmpty(gameItem.commentator)) {
                        holder.commentatorText1.setVisibility(View.GONE);
                    } else {
                        holder.commentatorText1.setVisibility(View.VISIBLE);
                        holder.commentatorText1.setText(gameItem.commentator);
                    }
                }
                // Claims the pending focus request once and then clears it. A pending position
                // that falls on a header or empty-day row stays set, because this check runs only
                // for game rows.
                if (position == focusPosition) {
                    holder.itemRoot.requestFocus();
                    focusPosition = -1;
                }
            }
        }
    }

    public void setFocusPosition(int position) {
        this.focusPosition = position;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner (non-static) holder, so it can read the adapter's typeface. It caches every subview
     * once at creation so binding does not look them up again.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {



        public View itemRoot;
        Drawable rootBackground;
        View competitionContainer;
        AsyncImageView homeBadge;
        AsyncImageView guestBadge;
        TextView homeName;
        TextView categoryText;
        View vsImage;
        TextView timeText;
        View scoreContainer;
        TextView homeScore;
        TextView scoreSlash;
        TextView guestScore;
        TextView titleText;
        TextView guestName;
        View detailContainer;
        ImageView payBadge;
        View dateContainer;
        TextView dateText;

        TextView commentatorText;
        TextView commentatorText1;

        int position;
        View titleContainer;

        private View emptyContainer;
        //已预约样式 TextView
        private TextView playStatus;
        private TextView subscribeStatus;
        private TextView playStatus1;
        private TextView subscribeStatus1;

        public GameViewHolder(View itemView, int position) {
            super(itemView);
            this.itemRoot = itemView;
            // The layout's own background, kept so game rows can restore it after a header bind
            // removes it.
            this.rootBackground = itemView.getBackground();
            this.position = position;
            competitionContainer = itemRoot.findViewById(R.id.competition_container);
            homeBadge = (AsyncImageView) itemRoot.findViewById(R.id.img_hometeam);
            guestBadge = (AsyncImageView) itemRoot.findViewById(R.id.img_gustteam);
            homeName = (TextView) itemRoot.findViewById(R.id.tv_hometeam_name);
            categoryText = (TextView) itemRoot.findViewById(R.id.tv_category);
            vsImage = itemRoot.findViewById(R.id.img_vs);
            timeText = (TextView) itemRoot.findViewById(R.id.tv_time);
            scoreContainer = itemRoot.findViewById(R.id.tv_score);
            homeScore = (TextView) itemRoot.findViewById(R.id.tv_hometeam_score);
            guestScore = (TextView) itemRoot.findViewById(R.id.tv_guestteam_score);
            homeScore.setTypeface(typeface);
            guestScore.setTypeface(typeface);
            scoreSlash = (TextView) itemRoot.findViewById(R.id.tv_score_slash);

            titleText = (TextView) itemRoot.findViewById(R.id.tv_gametitle);
            guestName = (TextView) itemRoot.findViewById(R.id.tv_gustteam_name);
            detailContainer = itemRoot.findViewById(R.id.lay_gamedetailContent);
            payBadge = (ImageView) itemRoot.findViewById(R.id.pay_badge_image_view);
            itemRoot.setFocusable(true);
            commentatorText = (TextView) itemRoot.findViewById(R.id.tv_commentator_textView);
            commentatorText1 = (TextView) itemRoot.findViewById(R.id.tv_commentator_textView1);
            titleContainer = itemRoot.findViewById(R.id.tv_gametitleContent);

            dateText = (TextView) itemRoot.findViewById(R.id.schedule_date);
            dateContainer = itemRoot.findViewById(R.id.schedule_date_container);
            emptyContainer = itemRoot.findViewById(R.id.competition_empty_container);

            //已预约样式 初始化
            playStatus = (TextView) itemRoot.findViewById(R.id.tv_play_status);
            subscribeStatus =  (TextView) itemRoot.findViewById(R.id.tv_subcribe_status);
            playStatus1 = (TextView) itemRoot.findViewById(R.id.tv_play_status1);
            subscribeStatus1 =  (TextView) itemRoot.findViewById(R.id.tv_subcribe_status1);
        }
    }

    /**
     * Receives row events with the row's layout position. Focus events also carry the item's mark
     * and markName, and are sent for both game rows and empty-day rows.
     */
    public interface OnItemActionListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);

        public void onItemFocusChange(View view, boolean hasFocus, int position, int mark, String markLabel);
    }
}
