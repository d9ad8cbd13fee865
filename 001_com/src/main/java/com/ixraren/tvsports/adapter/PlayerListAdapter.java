/*
 * Builds a two-column lineup grid for a RecyclerView. setLineup zips two player lists index by
 * index into PlayerPair rows, then pads the row count up to a multiple of 8 with empty pairs. Each
 * PlayerViewHolder binds one pair, drawing the left and right player side by side with shirt
 * number, name and event icons. Both holder-creation entry points build the same holder from
 * item_player_view and give it the adapter's teamSide, which decides whether event icons are
 * drawn. Icons are added as tagged child views and removed by that tag on each bind, so recycled
 * rows never keep the previous player's icons.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.GameLineupBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerListAdapter extends BaseRecyclerAdapter {
    public static String TAG = "PlayerListAdapter";
    /**
     * Shared marker set as the tag on every dynamically added icon view. removeEventIcons compares
     * tags by identity against it, so only those icons are removed and the children defined in the
     * layout stay.
     */
    private static final Object EVENT_ICON_TAG = new Object();
    /**
     * Passed to every holder; when it trims to "0", addEventIcons returns before drawing any icon.
     */
    private String teamSide;
    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        // Both creation paths go through createPlayerViewHolder, so either base-class entry point
        // yields the same holder type.
        return createPlayerViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayerViewHolder(parent, viewType);
    }

    public PlayerListAdapter(Context context, String teamSide) {
        super(context);
        this.teamSide = teamSide;
    }

    /**
     * Pairs players1[i] as the left player with players2[i] as the right player, and the shorter
     * list yields null on its side past its end. Pairing only happens when both lists are non-null
     * and non-empty. If either list is missing or empty, no player rows are built and only the
     * padding rows remain.
     */
    public void setLineup(List<GameLineupBean.GameLineupPlayerBean> players1, List<GameLineupBean.GameLineupPlayerBean> players2) {
        List<PlayerPair> list = new ArrayList<>();
        if (players1 != null && !players1.isEmpty() && players2 != null && !players2.isEmpty()) {
            int size;
            // The row count is the longer list's size. For example, 11 and 9 players give 11 rows,
            // and the last two rows have a null right player.
            if (players1.size() > players2.size()) {
                size = players1.size();
            } else {
                size = players2.size();
            }
            for (int i = 0; i < size; i++) {
                GameLineupBean.GameLineupPlayerBean player1 = null;
                GameLineupBean.GameLineupPlayerBean player2 = null;
                if (i < players1.size()) {
                    player1 = players1.get(i);
                }
                if (i < players2.size()) {
                    player2 = players2.get(i);
                }
                PlayerPair pair = new PlayerPair(player1, player2);
                list.add(pair);
            }
        }
        //用空数据填充至8的倍数
        int fillNum = 8 - list.size() % 8;
        for (int i = 0; i < fillNum; i++) {
            list.add(new PlayerPair());
        }

        // Replaces the inherited items list wholesale, so rows from an earlier call are discarded.
        this.items = list;
    }



    public PlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {
        return new PlayerViewHolder(inflater.inflate(R.layout.item_player_view, parent, false), teamSide);
    }

    /**
     * The bind helpers read this pair field rather than taking arguments, so bindView must store
     * the pair before calling them.
     */
    public class PlayerViewHolder extends AdapterViewHolder<PlayerPair> {
        private PlayerPair pair;
        private String teamSide;

        public PlayerViewHolder(View itemView, String teamSide) {
            super(itemView);
            this.teamSide = teamSide;
        }

        @Override
        public void bindView(PlayerPair data, int position) {
            this.pair = data;
            // Even and odd positions get two different background colours, which gives alternating
            // row stripes.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(Color.parseColor("#45556b"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#3e4e63"));
            }
            bindLeftPlayer();
            bindRightPlayer();
        }

        /**
         * Sizes and margins are recomputed through SizeUtil on every bind, and text sizes convert
         * a pixel value to sp before scaling. A missing left player hides the column with
         * INVISIBLE rather than GONE, so it keeps its space and the right column stays aligned.
         */
        private void bindLeftPlayer() {
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.left_player);
            ((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
            if (pair != null && pair.getLeftPlayer() != null) {
                linearLayout.setVisibility(View.VISIBLE);
                TextView playerNum = (TextView) itemView.findViewById(R.id.left_player_num);
                TextView playerName = (TextView) itemView.findViewById(R.id.left_player_name);
                playerNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 24.0F)));
                playerNum.setWidth(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
                playerNum.setHeight(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
                ((LinearLayout.LayoutParams)playerNum.getLayoutParams()).rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
                // A null or blank shirt number shows "-"; otherwise the trimmed value is shown.
                // The name below follows the same rule.
                playerNum.setText(pair.getLeftPlayer().getPlayerNum() != null && !pair.getLeftPlayer().getPlayerNum().trim().isEmpty() ? pair.getLeftPlayer().getPlayerNum().trim() : "-");
                playerName.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                playerName.setText(pair.getLeftPlayer().getPlayerName() != null && !pair.getLeftPlayer().getPlayerName().trim().isEmpty() ? pair.getLeftPlayer().getPlayerName().trim() : "-");
                // Runs on every visible bind, and addEventIcons clears the icons left from a
                // recycled row before adding new ones.
                addEventIcons(linearLayout, pair.getLeftPlayer());
            } else {
                linearLayout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Mirrors bindLeftPlayer, using the right_player views and the pair's right player.
         */
        private void bindRightPlayer() {
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.right_player);
            ((LinearLayout.LayoutParams)linearLayout.getLayoutParams()).rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
            if (pair != null && pair.getRightPlayer() != null) {
                linearLayout.setVisibility(View.VISIBLE);
                TextView playerNum = (TextView) itemView.findViewById(R.id.right_player_num);
                TextView playerName = (TextView) itemView.findViewById(R.id.right_player_name);
                playerNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 24.0F)));
                playerNum.setWidth(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
                playerNum.setHeight(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
                ((LinearLayout.LayoutParams)playerNum.getLayoutParams()).rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
                playerNum.setText(pair.getRightPlayer().getPlayerNum() != null && !pair.getRightPlayer().getPlayerNum().trim().isEmpty() ? pair.getRightPlayer().getPlayerNum().trim() : "-");
                playerName.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                playerName.setText(pair.getRightPlayer().getPlayerName() != null && !pair.getRightPlayer().getPlayerName().trim().isEmpty() ? pair.getRightPlayer().getPlayerName().trim() : "-");
                addEventIcons(linearLayout, pair.getRightPlayer());
            } else {
                linearLayout.setVisibility(View.INVISIBLE);
            }
        }

        private void removeEventIcons(LinearLayout parent) {
            // Walks from the last child down, so removing index i does not shift the indices still
            // to be checked.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i).getTag() == EVENT_ICON_TAG) {
                    parent.removeViewAt(i);
                }
            }
        }

        /**
         * Clears earlier icons before any early return, so a player with no events, or any player
         * when teamSide is "0", ends with no icons. Card and substitution events each add one icon
         * in list order. Goals are only counted here and drawn after the loop, so goal icons
         * always come last. Event codes that match no case are skipped, and the TextView created
         * for them is never attached.
         */
        private void addEventIcons(LinearLayout parent, GameLineupBean.GameLineupPlayerBean player) {
            removeEventIcons(parent);
            List<GameLineupBean.GameLineupEventBean> eventList = player.getEventList();
            if (teamSide.trim().equals("0") || eventList == null || eventList.isEmpty()) {
                return;
            }
            int oneCount = 0;
            for (GameLineupBean.GameLineupEventBean event : eventList) {
                TextView textView = new TextView(CommonApplication.mContext);
                textView.setTag(EVENT_ICON_TAG);
                textView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 12.0F)));
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParam.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(6);
                switch (event.getEvent()) {
                    case "1":
                        //进球
                        oneCount++;
                        break;
                    case "5":
                        //黄卡
                        textView.setBackgroundResource(R.drawable.yellow_card_big);
                        parent.addView(textView, textViewParam);
                        break;
                    case "6":
                        //红卡
                        textView.setBackgroundResource(R.drawable.red_card_big);
                        parent.addView(textView, textViewParam);
                        break;
                    case "7":
                        //两黄变红
                        textView.setBackgroundResource(R.drawable.yellow_to_red_big);
                        parent.addView(textView, textViewParam);
                        break;
                    case "4":
                        //上场
                        textView.setBackgroundResource(R.drawable.go_up_big);
                        parent.addView(textView, textViewParam);
                        break;
                    case "9":
                        //下场
                        textView.setBackgroundResource(R.drawable.go_down_big);
                        parent.addView(textView, textViewParam);
                        break;
                }
            }
            // Fewer than four goals draw one ball icon per goal; for example, 2 goals give two
            // icons. Four or more goals collapse into a single more_big_ball icon whose text is
            // the count, for example "5".
            if (oneCount < 4) {
                for (int i = 0; i < oneCount; i++) {
                    TextView oneTextView = new TextView(CommonApplication.mContext);
                    oneTextView.setTag(EVENT_ICON_TAG);
                    oneTextView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 12.0F)));
                    oneTextView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams oneTextViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    oneTextViewParam.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(6);
                    oneTextView.setBackgroundResource(R.drawable.one_big_ball);
                    parent.addView(oneTextView, oneTextViewParam);
                }
            } else {
                TextView textView = new TextView(CommonApplication.mContext);
                textView.setTag(EVENT_ICON_TAG);
                textView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 12.0F)));
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParam.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(6);
                textView.setBackgroundResource(R.drawable.more_big_ball);
                textView.setText(oneCount + "");
                parent.addView(textView, textViewParam);
            }

        }

        @Override
        public void recycle() {

        }
    }

    /**
     * Inner class holding one row. Either side may be null, and the no-argument constructor leaves
     * both sides null to make a padding row.
     */
    public class PlayerPair {
        private GameLineupBean.GameLineupPlayerBean leftPlayer;
        private GameLineupBean.GameLineupPlayerBean rightPlayer;

        public PlayerPair(GameLineupBean.GameLineupPlayerBean leftPlayer, GameLineupBean.GameLineupPlayerBean rightPlayer) {
            this.leftPlayer = leftPlayer;
            this.rightPlayer = rightPlayer;
        }

        public PlayerPair() {

        }

        public GameLineupBean.GameLineupPlayerBean getLeftPlayer() {
            return leftPlayer;
        }

        public GameLineupBean.GameLineupPlayerBean getRightPlayer() {
            return rightPlayer;
        }


    }
}
