/*
 * Feeds a TV-style RecyclerView of match schedule rows. Sort first regroups the games into
 * playable, bookable and replay order, and each bound row then shows status labels, a subscription
 * mark, a pay badge, team names, icons and a score, or a plain title. The constructor keeps the
 * caller's list itself, so sorting reorders that same list in place. Click, long-click and focus
 * events go to one OnItemClickListener with the row's current layout position.
 * setItemFocusedPosition asks the next bind of that row to take focus.
 */
package com.ixraren.tvsports.adapter;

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
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class CompetitionListAdapter extends RecyclerView.Adapter<CompetitionListAdapter.sportsGameHolder> {

    private Context mContext;
    private List<GameItem> mGameList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private TeamIcons teamIconMap;//缓存的球队图标
    /**
     * Position of a row that should grab focus when it is next bound; -1 means none, since adapter
     * positions start at 0.
     */
    private int mItemFocusedPosition = -1;

    /**
     * Keeps a reference to gamesList rather than a copy, so the Sort call below rewrites the
     * caller's own list into status order.
     */
    public CompetitionListAdapter(Context context, List<GameItem> gamesList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mGameList = gamesList;
        // 缓存图标链接
        teamIconMap = CacheUtil.getTeamIcons();
        Sort(gamesList);
    }

    /**
     * Reloads the icon cache first, so that rebinding picks up new badge URLs, then refills the
     * adapter's list from listData in status order and rebinds every row.
     */
    public void refreshScheduleList(List<GameItem> listData) {
        teamIconMap = CacheUtil.getTeamIcons();
        Sort(listData);
        notifyDataSetChanged();
    }

    /**
     * Only swaps the cached icons; nothing is notified, so rows show the new icons after their
     * next bind.
     */
    public void refreshTeamIconMap() {
        teamIconMap = CacheUtil.getTeamIcons();
    }

    /**
     * 获取直播类型，进行分类
     * <p>按照比赛直播状态排序，依次为可播放、预约、回看
     * <p>11，可预约 ，12，可播放，13，可回看
     *
     * @param gamesList 比赛集合
     */
    public void Sort(List<GameItem> gamesList) {
        // A null input leaves the current list as it is.
        if (gamesList == null) {
            return;
        }
        //分类数组:可播放ksbf、预约ksyy、回看khk
        List<GameItem> ksbf = new ArrayList<GameItem>();
        // Each bucket keeps input order, so the input [replay A, playable B, bookable C, playable
        // D] ends up as [B, D, C, A].
        List<GameItem> ksyy = new ArrayList<GameItem>();
        List<GameItem> khk = new ArrayList<GameItem>();

        // 分类
        for (int i = 0; i < gamesList.size(); i++) {
            //获取<直播状态>标识
            int k = LiveUtils.getlivePlayStatus2(gamesList.get(i).startTime, gamesList.get(i).endTime);
            // Any status code other than 11, 12 or 13 matches no case, so that game is left out of
            // the rebuilt list.
            switch (k) {
                case 13:// 可回看
                    khk.add(gamesList.get(i));
                    break;
                case 12://可播放
                    ksbf.add(gamesList.get(i));
                    break;
                case 11://可预约展示,
                    ksyy.add(gamesList.get(i));
                    break;
            }
        }

        // The buckets are filled before the clear below, so passing the adapter's own list, as the
        // constructor does, still works: every game is already copied out when the list is
        // emptied.
        if (mGameList == null) {
            mGameList = new ArrayList<>();
        }
        //清除原比赛数据
        mGameList.clear();
        //重新将分类后的比赛添加到集合中
        mGameList.addAll(ksbf);
        mGameList.addAll(ksyy);
        mGameList.addAll(khk);

    }

    @Override
    public int getItemCount() {
        // The null check lets getItemCount run before any list has been set, returning 0.
        return mGameList == null ? 0 : mGameList.size();
    }

    @Override
    public sportsGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_competition, parent, false);
        // Scales the new row's dimensions for the screen through SizeUtil before the holder looks
        // up its child views.
        SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
        // This adapter doesn't override getItemViewType, so viewType is the RecyclerView default
        // of 0; the holder stores it in poss.
        return new sportsGameHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final sportsGameHolder holder, int position) {
        if (mGameList.size() == 0) {
            return;
        }
        GameItem mItem = mGameList.get(position);
        // The tag lets code that receives only the row view get back the GameItem it shows.
        holder.itemView.setTag(mItem);
        //获取<直播状态>标识
        int livePlayStatus = LiveUtils.getlivePlayStatus2(mItem.startTime, mItem.endTime);

        //全部显示之后，添加已预约的标识
        if (GamesDatabaseHelper.getInstance(mContext).isSubscribed(mItem.id, null)) {
            // The subscription mark is looked up in the database helper by game id on every bind,
            // so it reflects a change once the row is rebound.
            holder.subscribed.setVisibility(View.VISIBLE);
        } else {
            holder.subscribed.setVisibility(View.GONE);
        }
        //设置比赛时间
        holder.time.setText(mItem.listShowTimeStr);

        // Each case sets all three status labels, because a recycled holder keeps the visibility
        // from its previous game. Replay rows take their badge from lookBackPayBadge and the
        // others from livePayBadge. The preparing label stays hidden in every case.
        switch (livePlayStatus) {
            //可预约
            case 11:
                holder.status_preparing.setVisibility(View.GONE);
                holder.status_live.setVisibility(View.GONE);
                holder.status_over.setVisibility(View.GONE);
                holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                break;
            //可播放
            case 12:
                holder.status_preparing.setVisibility(View.GONE);
                holder.status_live.setVisibility(View.VISIBLE);
                holder.status_over.setVisibility(View.GONE);
                holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                break;
            //可回看
            case 13:
                holder.status_preparing.setVisibility(View.GONE);
                holder.status_live.setVisibility(View.GONE);
                holder.status_over.setVisibility(View.VISIBLE);
                holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.lookBackPayBadge));
                break;
        }

        //设置item点击监听事件
        if (mOnItemClickListener != null) {
            // The listeners are created again on every bind and read getLayoutPosition when the
            // event fires, so they report the row's current place even after items have moved.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //响应点击事件
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    //响应长按事件
                    mOnItemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

        }

        //设置item焦点效果
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获取到焦点变成跑马灯 文字滚动
                    holder.gameTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        //响应获得焦点事件
                        mOnItemClickListener.onItemFocused(v, position);
                    }
                } else {
                    //失去焦点，文字中间省略
                    holder.gameTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    holder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    holder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        //响应失去焦点事件
                        mOnItemClickListener.onItemUnFocused(v, position);
                    }
                }
                v.setSelected(hasFocus);
            }
        });
        // On key down, DPAD_DOWN is consumed on the last row so focus cannot move past the end of
        // the list; every other key goes on to default handling.
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //最后一项时拦截向下的按键
                        if (holder.getAdapterPosition() == (mGameList.size() - 1)) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (holder.getAdapterPosition() == 0) {
                        }
                    }
                }
                return false;
            }
        });

        /**
         * 如果对战双方都有名字证明是普通比赛新闻 没有名字 说明是特殊新闻
         */
        if (!TextUtils.isEmpty(mItem.homeTeamName) && !TextUtils.isEmpty(mItem.guestTeamName)) {
            //正常比赛
            holder.gameDetailContent.setVisibility(View.VISIBLE);
            // Games with both team names use the match layout. Otherwise only the title layout is
            // shown, and it has its own commentator view.
            holder.gametitleContent.setVisibility(View.GONE);

            holder.homeTeamName.setText(mItem.homeTeamName);
            holder.guestTeamName.setText(mItem.guestTeamName);

            if (TextUtils.isEmpty(mItem.commentator)) {
                holder.commentator.setVisibility(View.GONE);
            } else {
                holder.commentator.setVisibility(View.VISIBLE);
                holder.commentator.setText(mItem.commentator);
            }

            //设置主队队徽
            if (teamIconMap != null) {
                //如果缓存的map集合中取到数据，就替换其url
                if (teamIconMap.getTeamicons().get(mItem.homeTeamName) != null) {
                    // The cached thumbUrl, looked up by team name, overwrites the badge URL on the
                    // GameItem itself, so the new URL stays on the item for later binds.
                    mItem.homeTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.homeTeamName).thumbUrl;
                }
                if (teamIconMap.getTeamicons().get(mItem.guestTeamName) != null) {
                    mItem.guestTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.guestTeamName).thumbUrl;
                }
            }
            // default_team_icon is passed as the fallback resource for the badge image.
            holder.homeIcon.setImageUrl(mItem.homeTeamBadgeUrl, com.ixraren.tvsports.R.drawable.default_team_icon);
            holder.gustIcon.setImageUrl(mItem.guestTeamBadgeUrl, com.ixraren.tvsports.R.drawable.default_team_icon);
            /**
             * 没有比分计算出来的时候显示vs
             */
            if ("".equals(mItem.homeTeamScore) || mItem.homeTeamScore == null
                    || "".equals(mItem.guestTeamScore) || mItem.guestTeamScore == null) {
                // If either score is null or empty, the vs image shows instead of the score block;
                // a home score of "2" with a guest score of "" still shows vs.
                holder.gameScoreContent.setVisibility(View.GONE);
                holder.vs.setVisibility(View.VISIBLE);
            } else {
                holder.vs.setVisibility(View.GONE);
                holder.gameScoreContent.setVisibility(View.VISIBLE);
                holder.homeTeamScore.setText(mItem.homeTeamScore);
                holder.guestTeamScore.setText(mItem.guestTeamScore);
            }

        } else {
            //特殊新闻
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

        // One-shot focus request: once the marked row takes focus, the position resets to -1 so
        // that rebinding the row later doesn't pull focus back.
        if (position == mItemFocusedPosition) {
            holder.mView.requestFocus();
            mItemFocusedPosition = -1;
        }


    }

    /**
     * Takes effect only when that position is next bound, for example after notifyDataSetChanged
     * or when the row scrolls into view.
     */
    public void setItemFocusedPosition(int position) {
        mItemFocusedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * 比赛条目
     */
    public class sportsGameHolder extends RecyclerView.ViewHolder {
        /**
         * mView refers to the same view as itemView.
         */
        public View mView;
        int poss;
        RelativeLayout gameContainer;
        AsyncImageView homeIcon;
        AsyncImageView gustIcon;
        TextView homeTeamName;
        ImageView status_preparing;
        TextView status_live;
        TextView status_over;
        TextView subscribed;
        ImageView vs;
        TextView time;
        RelativeLayout gameScoreContent;
        TextView homeTeamScore;
        TextView guestTeamScore;
        TextView slash;
        TextView gameTitle;
        TextView guestTeamName;
        ImageView payBadgeView;
        LinearLayout gameDetailContent;
        TextView commentator;
        TextView commentator1;
        LinearLayout gametitleContent;

        /**
         * The second argument receives the view type from onCreateViewHolder and is kept in poss.
         */
        public sportsGameHolder(final View itemView, int position) {
            super(itemView);
            this.mView = itemView;
            poss = position;
            gameContainer = (RelativeLayout) mView.findViewById(com.ixraren.tvsports.R.id.competition_container);
            //主队头像
            homeIcon = (AsyncImageView) mView.findViewById(com.ixraren.tvsports.R.id.img_hometeam);
            //客队头像
            gustIcon = (AsyncImageView) mView.findViewById(com.ixraren.tvsports.R.id.img_gustteam);
            //主队名称
            homeTeamName = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_hometeam_name);
            //比赛预告标签
            status_preparing = (ImageView) mView.findViewById(com.ixraren.tvsports.R.id.tv_status_preparing);
            //比赛直播标签
            status_live = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_status_live);
            //比赛回顾标签
            status_over = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_status_over);

            subscribed = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_subcribe_status);
            //标示vs的ImageView
            vs = (ImageView) mView.findViewById(com.ixraren.tvsports.R.id.img_vs);
            //比赛时间
            time = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_time);
            //比分layout
            gameScoreContent = (RelativeLayout) mView.findViewById(com.ixraren.tvsports.R.id.tv_score);
            //主队比分
            homeTeamScore = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_hometeam_score);
            //客队比分
            guestTeamScore = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_guestteam_score);
            //比分分割字符
            slash = (TextView) mView.findViewById(R.id.tv_score_slash);
            //院系或其他比赛
            gameTitle = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_gametitle);
            //客队名字
            guestTeamName = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_gustteam_name);
            payBadgeView = (ImageView) mView.findViewById(R.id.pay_badge_image_view);
            //比赛主要的layout
            gameDetailContent = (LinearLayout) mView.findViewById(com.ixraren.tvsports.R.id.lay_gamedetailContent);
            // Makes the row focusable so D-pad navigation can land on it and fire the focus and
            // key listeners.
            mView.setFocusable(true);
            //解说员
            commentator = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_commentator_textView);
            //解说员
            commentator1 = (TextView) mView.findViewById(com.ixraren.tvsports.R.id.tv_commentator_textView1);
            //比赛名称layout
            gametitleContent = (LinearLayout) mView.findViewById(com.ixraren.tvsports.R.id.tv_gametitleContent);

        }
    }

    /**
     * Every callback gets the row view and its layout position; onItemFocused and onItemUnFocused
     * fire in pairs as the row's focus changes.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemFocused(View view, int position);

        void onItemUnFocused(View view, int position);
    }

}
