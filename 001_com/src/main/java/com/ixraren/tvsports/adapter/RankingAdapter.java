/*
 * Shows the scorer (射手榜) and assist (助攻榜) ranking lists, one row per player entry. Each entry's
 * getDataType picks the row: 2 gives a scorer row, 3 an assist row, 8 and 9 the assist and scorer
 * title rows, and anything else an empty View. Every row is wrapped in a RankingViewHolder, and
 * onBindViewHolder hands each row to the base class bindItem. The holder's bind fills the rank,
 * player and team fields and alternates the background. It also sets a click handler that opens
 * the player's data page and logs the click.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.TeamAndPlayerActivity;
import com.ixraren.tvsports.bip.BipCompetitionDataLog;
import com.ixraren.tvsports.analytics.CnsaTracker;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.toplist.GoalAssistListData;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.RoundedAsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.HashMap;
import java.util.List;

public class RankingAdapter extends BaseTopListAdapter {
    private int mode;
    private Context context;
    private String category;

    /**
     * The context is kept for inflating rows and for launching the data page from a click.
     */
    public RankingAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseItemViewHolder) holder, position);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Replaces the base list reference without a notify call, so the caller must refresh the
     * adapter.
     */
    public void setPlayerList(List<GoalAssistListData.PlayerData> sportsPlayerList) {
        items = sportsPlayerList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is cast to PlayerData, so the list must hold only PlayerData, and the row
        // type is the item's own data type.
        return ((GoalAssistListData.PlayerData) items.get(position)).getDataType();
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int i) {
        View v;
        // Each known type inflates its layout and scales it for the screen. The fallback is a bare
        // View with none of the holder's child views.
        if (i == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.goal_list_item, parent, false);
            SizeUtil.getInstance(context.getApplicationContext()).scaleView(v);
        } else if (i == 3) {
            v = LayoutInflater.from(context).inflate(R.layout.assist_list_item, parent, false);
            SizeUtil.getInstance(context.getApplicationContext()).scaleView(v);
        } else if (i == 8) {
            v = LayoutInflater.from(context).inflate(R.layout.assist_list_title, parent, false);
            SizeUtil.getInstance(context.getApplicationContext()).scaleView(v);
        } else if (i == 9) {
            v = LayoutInflater.from(context).inflate(R.layout.goal_list_title, parent, false);
            SizeUtil.getInstance(context.getApplicationContext()).scaleView(v);
        } else {
            v = new View(context);
        }

        if (DeviceUtil.isSpecialChannelC()) {
            // 特定渠道下条目不获取焦点
            v.setFocusable(false);
        }

        // All types share one holder class, and any child lookup that the layout lacks is left
        // null.
        return new RankingViewHolder(v);
    }

    @Override
    public void bindItem(BaseItemViewHolder itemHolder, int position) {
        super.bindItem(itemHolder, position);
    }

    public class RankingViewHolder extends BaseItemViewHolder<GoalAssistListData.PlayerData> {

        private TextView rank;
        private RoundedAsyncImageView playerIcon;
        private TextView playerName;
        private TextView playerTitle;
        private AsyncImageView teamIcon;
        private TextView teamName;
        private TextView teamTitle;


        private View content;
        private View focusView;
        private TextView assists;
        // 射手榜独有
        private TextView homeGoals;
        private TextView guestGoals;
        private TextView penaltyGoals;
        private TextView totalGoals;


        /**
         * Holds the ranking name chosen in bind from the data type; it is empty for any other
         * type.
         */
        private String rankingLabel;


        public RankingViewHolder(View itemView) {
            super(itemView);
            rank = ((TextView) itemView.findViewById(R.id.rank));
            playerIcon = ((RoundedAsyncImageView) itemView.findViewById(R.id.player_icon));
            playerName = ((TextView) itemView.findViewById(R.id.player_name));
            playerTitle = ((TextView) itemView.findViewById(R.id.player_title));

            teamIcon = ((AsyncImageView) itemView.findViewById(R.id.team_icon));
            teamName = (TextView) itemView.findViewById(R.id.team_name);
            teamTitle = (TextView) itemView.findViewById(R.id.team_title);

            totalGoals = (TextView) itemView.findViewById(R.id.goals);

            assists = ((TextView) itemView.findViewById(R.id.assist));
            content = itemView.findViewById(R.id.content);
            focusView = itemView.findViewById(R.id.focus_view);

            // shimmerView belongs to the base class and is filled here from the row's own shimmer
            // view.
            shimmerView = ((ShimmerView) itemView.findViewById(R.id.item_shimmer));
        }


        /**
         * Returns focus_view as the main focus view, while content is returned as the secondary
         * one below.
         */
        @Override
        public View getFocusView() {
            return focusView;
        }

        @Override
        public View getSecondaryFocusView() {
            return content;
        }

        @Override
        public void bind(final GoalAssistListData.PlayerData playerData, int position) {
            // A rank of 0 skips all binding, so such a row gets no background, text or click
            // handler.
            if(playerData.rank==0){
                return;
            }

            // Alternates by position: odd rows get the dark background and tag 1, even rows the
            // bright one and tag 0, so position 3 is dark.
            if (position % 2 != 0) {
                content.setBackgroundDrawable(darkBackground);
                content.setTag(R.id.item_bg_index,1);
            } else {
                content.setBackgroundDrawable(brightBackground);
                content.setTag(R.id.item_bg_index,0);
            }

            itemView.setTag(R.id.title_name, playerData.player_name);

            // The first three positions, 0 to 2, show rank and name in the focus color; later
            // positions use light gray.
            if (position < 3) {
                rank.setTextColor(focusColor);
                playerName.setTextColor(focusColor);
            } else {
                rank.setTextColor(lightGrayColor);
                playerName.setTextColor(lightGrayColor);
            }

            // Concatenating with an empty string turns the int rank into text. Passing the int to
            // setText directly would be read as a resource id.
            rank.setText("" + playerData.rank);


            playerTitle.setVisibility(View.GONE);
            teamTitle.setVisibility(View.GONE);
            // 处理球员的圆形头像
            int padding = playerIcon.getPaddingLeft();
            // The radius is the scaled size of 33 minus the left padding. At a scale that returns
            // 33 and a padding of 3, the radius is 30.
            int radius = SizeUtil.getInstance(itemView.getContext()).scaleSize(33) - padding;
            playerIcon.setCornerRadius(radius);
            playerIcon.setVisibility(View.VISIBLE);
            String url = playerData.player_logo;
            // The image is loaded only for a non-empty URL, with default_avatar as its fallback
            // drawable.
            if (!TextUtils.isEmpty(url)) {
                playerIcon.setImageUrl(url, R.drawable.default_avatar);
            }
            playerName.setText(playerData.player_name);

            teamIcon.setVisibility(View.VISIBLE);
            url = playerData.team_logo;
            if (!TextUtils.isEmpty(url)) {
                teamIcon.setImageUrl(url, R.drawable.default_team_icon3);
            }
            teamName.setText(playerData.team_name);

            rankingLabel = "";
            // Type 3 fills the assist count and type 2 the goal counts. Each field is null-checked
            // because a row layout may lack it.
            if (playerData.getDataType() == 3) {
                rankingLabel = "助攻榜";
                if (assists != null) {
                    assists.setText("" + playerData.assists_num);
                }
            } else if (playerData.getDataType() == 2) {
                rankingLabel = "射手榜";
                if (homeGoals != null) {
                    homeGoals.setText("" + playerData.home_num);
                }
                if (guestGoals != null) {
                    guestGoals.setText("" + playerData.guest_num);
                }
                if (penaltyGoals != null) {
                    penaltyGoals.setText("" + playerData.penalty_num);
                }
                if (totalGoals != null) {
                    totalGoals.setText("" + playerData.total_num);
                }
            }

            // A new listener is set on every bind and replaces the one from the holder's previous
            // item, so a click acts on the current playerData.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳到数据页
                    TeamAndPlayerActivity.Info info = new TeamAndPlayerActivity.Info();
                    info.setPlayerName(playerData.player_name);
                    info.setPlayerIconUrl(playerData.player_logo);
                    info.setTeamName(playerData.team_name);
                    info.setTeamIconUrl(playerData.team_logo);
                    // Opens the data page with the argument 2 and the player name. It then logs
                    // the click with the value 3 and sends a page click event carrying the player
                    // id.
                    TeamAndPlayerActivity.launch(context, 2, playerData.player_name, info);
                    BipCompetitionDataLog.logCdButtonClick(playerData.player_name, "3");

                    HashMap<String,String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("playerid",playerData.player_id+"");
                    CnsaTracker.trackPageClick("competition_data","pgtp=数据页;pgnm=数据页","data_player",
                            "kw_data_player",stringStringHashMap);
                }
            });
        }
    }
}
