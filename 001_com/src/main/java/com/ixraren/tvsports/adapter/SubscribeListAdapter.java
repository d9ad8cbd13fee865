/*
 * Binds a list of scheduled games to TV list rows. Each row shows either two teams with icons and
 * a score or a vs marker, or a plain title, along with an upcoming, live or finished state, a
 * subscription mark and a pay badge. The constructor reorders the caller's list in place via Sort,
 * putting live games first, then upcoming, then finished. Sort uses the same status code that
 * onBindViewHolder later uses to choose which state views are shown. Team icon URLs come from a
 * cached map that refreshTeamIconMap reloads. setItemClickPosition lets a caller have one row take
 * focus the next time it is bound.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.ScheduleListHolder> {

    ////////////////////////// FIELDS //////////////////////////
    public int Position = -1;
    /**
     * Kept so onBindViewHolder can reach the games database helper on every bind.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the same list object the caller passed in, not a copy, so the caller sees the order
     * that Sort writes into it.
     */
    private List<GameItem> mGameList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * A value of -1 means no row is waiting to take focus.
     */
    private int mItemClickPosition = -1;
    /**
     * May be null, in which case binding keeps each item's existing badge URLs.
     */
    private TeamIcons teamIconMap;

    public SubscribeListAdapter(Context context, List<GameItem> gamesList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mGameList = gamesList;
        teamIconMap = CacheUtil.getTeamIcons();
        // Sort only reorders the list and does not notify the RecyclerView, so a caller that sorts
        // again later must also send a data-set change itself.
        Sort();
    }

    /**
     * refresh teaminfo data
     */
    public void refreshTeamIconMap() {
        // Only replaces the map; rows already on screen keep their icons until they are bound
        // again.
        this.teamIconMap = CacheUtil.getTeamIcons();
    }

    /**
     * A stable three-bucket partition: statuses [13, 11, 12, 11] become [12, 11, 11, 13], with the
     * original order kept inside each bucket. A game whose status is none of the three codes goes
     * into no bucket and is removed from the list.
     */
    public void Sort() {
        if (mGameList != null) {
            List<GameItem> playing = new ArrayList<>();
            List<GameItem> subscribe = new ArrayList<>();
            List<GameItem> lookback = new ArrayList<>();
            for (int i = 0; i < mGameList.size(); i++) {
                int status = LiveUtils.getlivePlayStatus2(mGameList.get(i).startTime,
                        mGameList.get(i).endTime);
                switch (status) {
                    case 11: // not started yet
                        subscribe.add(mGameList.get(i));
                        break;
                    case 12: // live
                        playing.add(mGameList.get(i));
                        break;
                    case 13: // finished
                        lookback.add(mGameList.get(i));
                        break;
                    default:
                        break;
                }
            }
            // The list is refilled in place rather than replaced, so the caller's reference and
            // this adapter's reference stay the same object.
            mGameList.clear();
            mGameList.addAll(playing);
            mGameList.addAll(subscribe);
            mGameList.addAll(lookback);
        }
    }


    @Override
    public int getItemCount() {
        return mGameList == null ? 0 : mGameList.size();
    }

    @Override
    public ScheduleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_schedule, parent, false);
        // Scales the inflated row's dimensions for the current screen before the holder is built.
        SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
        // viewType is always 0 here because getItemViewType is not overridden; the holder stores
        // it as poss.
        return new ScheduleListHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ScheduleListHolder holder, final int position) {
        // Guards against binding when the list has been emptied.
        if (mGameList.size() != 0) {
            final GameItem mItem = mGameList.get(position);
            int status = LiveUtils.getlivePlayStatus2(mItem.startTime, mItem.endTime);
            // Subscription state is read from the database on every bind, so a changed
            // subscription shows once the row is rebound.
            if (GamesDatabaseHelper.getInstance(mContext).isSubscribed(mItem.id, null)) {
                holder.subscribed.setVisibility(View.VISIBLE);
            } else {
                holder.subscribed.setVisibility(View.GONE);
            }

            // Each branch sets every state view because recycled holders keep the visibility from
            // their previous game. Upcoming and live games show livePayBadge, while finished games
            // show lookBackPayBadge.
            switch (status) {
                case 11: // not started yet
                    holder.time.setText(DateUtils.getSubDate(mItem.startTime,
                            mItem.listShowTimeStr));
                    holder.time.setVisibility(View.VISIBLE);
                    holder.status_preparing.setVisibility(View.GONE);
                    holder.status_live.setVisibility(View.GONE);
                    holder.status_over.setVisibility(View.GONE);
                    holder.time.setVisibility(View.VISIBLE);
                    holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                    break;
                case 12: // live
                    holder.status_preparing.setVisibility(View.GONE);
                    holder.status_live.setVisibility(View.VISIBLE);
                    holder.status_over.setVisibility(View.GONE);
                    holder.time.setVisibility(View.GONE);
                    holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                    break;
                case 13: // finished
                    holder.status_preparing.setVisibility(View.GONE);
                    holder.status_live.setVisibility(View.GONE);
                    holder.status_over.setVisibility(View.VISIBLE);
                    holder.time.setVisibility(View.GONE);
                    holder.payBadgeView
                            .setImageResource(PayUtils.getPayBadgeRes(mItem.lookBackPayBadge));
                    break;
                default:
                    break;
            }

            // Click handlers are attached only if a listener was set before this bind; rows bound
            // earlier stay without them.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so it stays correct after rows shift.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                        // Returning true consumes the long press, so the view's normal click
                        // handling does not follow.
                        return true;
                    }
                });
            }

            // Focused rows scroll their long texts as a marquee, and unfocused rows fall back to
            // middle truncation.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @SuppressLint("ResourceAsColor")
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.gameTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        holder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        holder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    } else {
                        holder.gameTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        holder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        holder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    }
                    // Selecting the row also marks its child views selected, which a TextView
                    // marquee needs before it starts scrolling.
                    v.setSelected(hasFocus);
                }
            });

            /*
             * Consume DPAD down on the last item and DPAD up on the first item
             * so focus stays inside the list.
             */
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Only key-down events are checked. For example, with 5 games a DPAD_DOWN
                        // on position 4 is swallowed and focus does not leave the list.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                && holder.getAdapterPosition() == mGameList.size() - 1) {
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && holder.getAdapterPosition() == 0) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            if (!TextUtils.isEmpty(mItem.categoryStr)) {
                holder.category.setText(mItem.categoryStr);
            }

            // The two-team layout is used only when both team names are present; otherwise the
            // title layout with commentator1 is shown.
            if (!TextUtils.isEmpty(mItem.homeTeamName)
                    && !TextUtils.isEmpty(mItem.guestTeamName)) {
                holder.gameDetailContent.setVisibility(View.VISIBLE);
                holder.gametitleContent.setVisibility(View.GONE);
                holder.homeTeamName.setText(mItem.homeTeamName);
                holder.guestTeamName.setText(mItem.guestTeamName);
                if (TextUtils.isEmpty(mItem.commentator)) {
                    holder.commentator.setVisibility(View.GONE);
                } else {
                    holder.commentator.setVisibility(View.VISIBLE);
                    holder.commentator.setText(mItem.commentator);
                }
                // Cached icons override the item's own badge URLs and are written back onto the
                // GameItem, so later binds keep that URL even after the map changes.
                if (null != teamIconMap) {
                    if (null != teamIconMap.getTeamicons().get(mItem.homeTeamName)) {
                        mItem.homeTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.homeTeamName).thumbUrl;
                    }

                    if (null != teamIconMap.getTeamicons().get(mItem.guestTeamName)) {
                        mItem.guestTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.guestTeamName).thumbUrl;
                    }
                }
                holder.homeIcon.setImageUrl(mItem.homeTeamBadgeUrl, R.drawable.default_team_icon);
                holder.gustIcon.setImageUrl(mItem.guestTeamBadgeUrl, R.drawable.default_team_icon);

                // Scores are shown only when both are non-null and non-empty; for example, "2"
                // against "" shows the vs marker instead.
                if ("".equals(mItem.homeTeamScore) || mItem.homeTeamScore == null
                        || "".equals(mItem.guestTeamScore) || mItem.guestTeamScore == null) {
                    holder.gameScoreContent.setVisibility(View.GONE);
                    holder.vs.setVisibility(View.VISIBLE);
                } else {
                    holder.vs.setVisibility(View.GONE);
                    holder.gameScoreContent.setVisibility(View.VISIBLE);
                    holder.homeTeamScore.setText(mItem.homeTeamScore);
                    holder.guestTeamScore.setText(mItem.guestTeamScore);
                }

            } else {
                holder.gameDetailContent.setVisibility(View.GONE);
                holder.gametitleContent.setVisibility(View.VISIBLE);
                holder.gameTitle.setText(mItem.title);
                if (TextUtils.isEmpty(mItem.commentator)) {
                    holder.commentator1.setVisibility(View.GONE);
                } else {
                    holder.commentator1.setVisibility(View.VISIBLE);
                    holder.commentator1.setText(mItem.commentator);
                }
            }

            // getItemClickPosition clamps to the last index, so a saved position of 7 with 5 games
            // focuses row 4. Resetting to -1 afterwards makes the focus request happen only once.
            if (position == getItemClickPosition()) {
                holder.mView.requestFocus();
                setItemClickPosition(-1);
            }
        }
    }

    /**
     * Both callbacks receive the row's layout position at the moment of the event.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ScheduleListHolder extends RecyclerView.ViewHolder {
        AsyncImageView homeIcon;
        AsyncImageView gustIcon;
        TextView homeTeamName;
        TextView category;
        ImageView status_preparing;
        TextView status_live;
        TextView status_over;
        TextView subscribed;
        ImageView vs;
        TextView time;
        RelativeLayout gameScoreContent;
        TextView homeTeamScore;
        TextView guestTeamScore;
        @SuppressWarnings("unused")
        TextView slash;
        TextView gameTitle;
        TextView guestTeamName;
        LinearLayout gameDetailContent;
        int poss;
        public View mView;
        RelativeLayout gameContainer;
        ImageView payBadgeView;
        TextView commentator;
        TextView commentator1;
        LinearLayout gametitleContent;

        public ScheduleListHolder(View itemView, int pos) {
            super(itemView);
            mView = itemView;
            // Holds the view type passed from onCreateViewHolder.
            poss = pos;
            gameContainer = (RelativeLayout) mView.findViewById(R.id.competition_container);
            homeIcon = (AsyncImageView) mView.findViewById(R.id.img_hometeam);
            gustIcon = (AsyncImageView) mView.findViewById(R.id.img_gustteam);
            homeTeamName = (TextView) mView.findViewById(R.id.tv_hometeam_name);
            category = (TextView) mView.findViewById(R.id.tv_category);
            status_preparing = (ImageView) mView.findViewById(R.id.tv_status_preparing);
            status_live = (TextView) mView.findViewById(R.id.tv_status_live);
            status_over = (TextView) mView.findViewById(R.id.tv_status_over);
            subscribed = (TextView) mView.findViewById(R.id.tv_subcribe_status);
            vs = (ImageView) mView.findViewById(R.id.img_vs);
            time = (TextView) mView.findViewById(R.id.tv_time);
            gameScoreContent = (RelativeLayout) mView.findViewById(R.id.tv_score);
            homeTeamScore = (TextView) mView.findViewById(R.id.tv_hometeam_score);
            guestTeamScore = (TextView) mView.findViewById(R.id.tv_guestteam_score);
            slash = (TextView) mView.findViewById(R.id.tv_score_slash);
            gameTitle = (TextView) mView.findViewById(R.id.tv_gametitle);
            guestTeamName = (TextView) mView.findViewById(R.id.tv_gustteam_name);
            gameDetailContent = (LinearLayout) mView.findViewById(R.id.lay_gamedetailContent);
            payBadgeView = (ImageView) mView.findViewById(R.id.pay_badge_image_view);
            // Makes the whole row focusable, so DPAD focus lands on it and the focus and key
            // listeners above can fire.
            mView.setFocusable(true);
            commentator = (TextView) mView.findViewById(R.id.tv_commentator_textView);
            commentator1 = (TextView) mView.findViewById(R.id.tv_commentator_textView1);
            gametitleContent = (LinearLayout) mView.findViewById(R.id.tv_gametitleContent);

        }
    }

    public void setItemClickPosition(int position) {
        mItemClickPosition = position;
    }

    public int getItemClickPosition() {
        // With an empty list, min caps the result at -1, which matches no position; a null list
        // also yields -1.
        return null != mGameList ? Math.min(mItemClickPosition, mGameList.size() - 1) : -1;
    }
}
