/*
 * Lays out a match lineup as rows that each pair one home player on the left with one away player
 * on the right, drawn as a striped list. updateLineup zips the two player lists by index into
 * PlayerPair rows, pads the result with empty pairs and replaces the adapter's items. Each
 * PlayerViewHolder stores the pair and the position in bindView. Its two bind helpers then read
 * those fields to fill each half with a shirt number or departed label, a name, a photo and event
 * badges. Badge views carry a tag, so the clearing step can find them again among the row's fixed,
 * inflated views.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.GameLineupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The inflater and items fields used here are inherited from BaseRecyclerAdapter, and updateLineup
 * writes items directly.
 */
public class PlayerListAdapter2 extends BaseRecyclerAdapter {


    public static String TAG = "PlayerListAdapter";
    /**
     * This tag is set on every event view added to the row layout. clearEventIcons removes only
     * children of that layout that carry it, so the layout's own inflated views stay in place.
     */
    private static final String EVENT_TAG = "player_event";
    private String teamName;
    /**
     * When false, row 0 shows the no-substitute message on any side that has no player, instead of
     * a blank cell. The flag is read at bind time, so a change shows only on rows bound
     * afterwards.
     */
    private boolean showSubstitute = true; // 是否显示替补球员，默认显示
    private boolean highlight = true;
    /**
     * Both creation entry points build the same holder, so rows look the same whichever path
     * creates them.
     */
    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return createPlayerViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayerViewHolder(parent, viewType);
    }

    public void setShowSubstitute(boolean showSubstitute) {
        this.showSubstitute = showSubstitute;
    }
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
    public PlayerListAdapter2(Context context, String teamName) {
        super(context);
        this.teamName = teamName;
    }

    /**
     * Pairs home[i] with away[i] by index, and rows beyond the shorter list get null on that side.
     * Pairs are built only when both lists are non-null and non-empty; otherwise only padding rows
     * are produced. The result replaces items, and no change notification is sent from here.
     */
    public void updateLineup(List<GameLineupBean.GameLineupPlayerBean> home, List<GameLineupBean.GameLineupPlayerBean> away) {
        List<PlayerPair> temp = new ArrayList<PlayerPair>();
        // The row count before padding is the longer list's size. For example, 11 home and 9 away
        // players give 11 rows, and the last two have no right player.
        int maxSize = 0;
        if (home != null && !home.isEmpty() && away !=null && !away.isEmpty()) {
            if (home.size() > away.size()) {
                maxSize = home.size();
            } else {
                maxSize = away.size();
            }

            PlayerPair pp;
            for (int i = 0; i < maxSize; i++) {

                GameLineupBean.GameLineupPlayerBean left = null;
                if (i < home.size()) {
                    left = home.get(i);
                }
                GameLineupBean.GameLineupPlayerBean right = null;
                if (i < away.size()) {
                    right = away.get(i);
                }
                pp = new PlayerPair(left,right);
                temp.add(pp);
            }
        }

        // 用空行补齐
        int defaultNumber = 4;
        // Pads up to the next multiple of 4: 11 rows give 4 - 11 % 4 = 1 blank row, making 12.
        // When the count is already a multiple of 4 the margin is 4, so a full group of four blank
        // rows is still added. With no pairs at all, the list becomes four blank rows.
        int margin = defaultNumber - temp.size()%defaultNumber;
        for (int i = 0; i < margin; i++) {
            // The no-argument PlayerPair has both sides null, which the bind helpers render as an
            // empty cell or as the no-substitute message.
            temp.add(new PlayerPair());
        }
        items = temp;
    }

    /**
     * Inflates item_player_tab_view without attaching it, since RecyclerView attaches the view
     * itself, and passes teamName to the holder.
     */
    public PlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {
        return new PlayerViewHolder(inflater.inflate(R.layout.item_player_tab_view,parent,false),teamName);
    }

    /**
     * Caches no view references, so each bind looks its views up by id from itemView.
     */
    public class PlayerViewHolder extends AdapterViewHolder<PlayerPair> {
        private String teamName;
        /**
         * bindView sets playerPair and position, and the bind helpers read them, so the helpers
         * may run only after bindView has stored them.
         */
        private PlayerPair playerPair;
        private int position;
        public PlayerViewHolder(View itemView,String teamName) {
            super(itemView);
            this.teamName = teamName;
        }

        /**
         * The left half is bound before the right. The two halves are independent, and each clears
         * and redraws its own event views.
         */
        @Override
        public void bindView(PlayerPair playerPair, int position) {
            this.playerPair = playerPair;
            this.position = position;
            bindLeftPlayer();
            bindRightPlayer();
        }

        private void bindLeftPlayer() {
            LinearLayout leftPlayer = (LinearLayout) itemView.findViewById(R.id.left_player);//整个左边布局
            // Even positions get one background color and odd positions the other, so neighbouring
            // rows alternate. position is the adapter index passed to bindView.
            if (position % 2 == 0) {
                leftPlayer.setBackgroundColor(Color.parseColor("#16ffffff"));
            } else {
                leftPlayer.setBackgroundColor(Color.parseColor("#08ffffff"));
            }
            TextView textNoData = (TextView) itemView.findViewById(R.id.left_no_data);
            TextView leftPlayerNumTx = (TextView) itemView.findViewById(R.id.left_player_num);
            TextView leftPlayerNameTx = (TextView) itemView.findViewById(R.id.left_player_name);
            ImageView leftShadow = (ImageView) itemView.findViewById(R.id.iv_shadow_left);
            LinearLayout.LayoutParams leftPlayerParms = (LinearLayout.LayoutParams) leftPlayer.getLayoutParams();
            // Clearing runs before the branch, so a row that ends up blank or showing the message
            // also drops badges from an earlier bind.
            clearEventIcons(leftPlayer, (LinearLayout) itemView.findViewById(R.id.ll_left_event));
            if (playerPair != null && playerPair.getLeftPlayer() != null) {
                leftPlayer.setVisibility(View.VISIBLE);
                leftPlayerNumTx.setVisibility(View.VISIBLE);
                leftShadow.setVisibility(View.VISIBLE);

                ImageView leftHeadIcon = (ImageView) itemView.findViewById(R.id.left_player_icon);//左边球员头像
                // Every text size in this file follows one recipe: a pixel value is converted to
                // sp with DensityUtil.pxToSp, then passed through SizeUtil.scale. On the left, the
                // badge is set to a scaled 42 by 42 before the flag check, so the departed label
                // and the shirt number share that size.
                leftPlayerNumTx.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
                leftPlayerNumTx.setWidth(SizeUtil.getInstance(CommonApplication.mContext).scale(42));
                leftPlayerNumTx.setHeight(SizeUtil.getInstance(CommonApplication.mContext).scale(42));
                // Only a flag of exactly "0" shows the departed label, in the default typeface at
                // the smaller size 20 with the rounded background. Any other flag, null included,
                // shows the shirt number.
                if (TextUtils.equals(playerPair.getLeftPlayer().getFlag(), "0")) {
                    leftPlayerNumTx.setText("离队");
                    leftPlayerNumTx.setTypeface(Typeface.DEFAULT);
                    leftPlayerNumTx.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,20f)));
                    leftPlayerNumTx.setBackgroundResource(R.drawable.bg_player_num_deep_black_corner);
                } else {
                    // A null or blank shirt number shows "-"; otherwise the trimmed number is
                    // shown.
                    leftPlayerNumTx.setText(playerPair.getLeftPlayer().getPlayerNum() != null && !playerPair.getLeftPlayer().getPlayerNum().trim().isEmpty() ? playerPair.getLeftPlayer().getPlayerNum().trim() : "-");
                    leftPlayerNumTx.setTypeface(TypefaceManager.getInstance().getTypeface(context));
                    leftPlayerNumTx.setBackgroundResource(R.drawable.bg_player_num_deep_black);
                }
                leftPlayerNameTx.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
                // The name uses the same rule: null or blank falls back to "-".
                leftPlayerNameTx.setText(playerPair.getLeftPlayer().getPlayerName() != null && !playerPair.getLeftPlayer().getPlayerName().trim().isEmpty() ? playerPair.getLeftPlayer().getPlayerName().trim() : "-");
                ImageLoader.loadImage(context, playerPair.getLeftPlayer().getPlayerIcon(), leftHeadIcon, R.drawable.default_icon_player_photo);
                // Event icons from an earlier bind are cleared at the start of each bind, so a
                // reused row shows only this player's events.
                addEventIcons(leftPlayer, playerPair.getLeftPlayer(), (LinearLayout)itemView.findViewById(R.id.ll_left_event));//球员事件
            } else if (position == 0 && !showSubstitute) {
                // Reached only for row 0 with no left player while substitutes are hidden. When
                // either list is empty, updateLineup emits only padding rows, so this is how an
                // empty lineup shows the message on the top row.
                leftPlayer.setVisibility(View.VISIBLE);
                leftPlayerNumTx.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
                leftShadow.setVisibility(View.GONE);
                textNoData.setText("暂无替补名单");
                textNoData.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
            } else {
                // Handles any other empty cell. The name and photo are cleared so a recycled row
                // does not keep the previous player, and the layout stays visible so the stripe
                // background still shows.
                leftShadow.setVisibility(View.GONE);
                leftPlayerNumTx.setVisibility(View.GONE);
                leftPlayerNameTx.setText("");
                ((ImageView) itemView.findViewById(R.id.left_player_icon)).setImageDrawable(null);
                leftPlayer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Mirrors bindLeftPlayer, except that the departed label here gets an explicit 54 by 32
         * size and the shirt number text is set only when the flag is not "0".
         */
        private void bindRightPlayer() { // 右边球员
            LinearLayout rightPlayer = (LinearLayout) itemView.findViewById(R.id.right_player);
            if (position % 2 == 0) {
                rightPlayer.setBackgroundColor(Color.parseColor("#16ffffff"));
            } else {
                rightPlayer.setBackgroundColor(Color.parseColor("#08ffffff"));
            }
            TextView rightTxNum = (TextView) itemView.findViewById(R.id.right_player_num);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightPlayer.getLayoutParams();
            TextView rightTextNoData = (TextView) itemView.findViewById(R.id.right_no_data);
            ImageView rightShadow = (ImageView) itemView.findViewById(R.id.iv_shadow_right);
            clearEventIcons(rightPlayer, (LinearLayout) itemView.findViewById(R.id.ll_right_event));
            if (playerPair != null && playerPair.getRightPlayer() != null) {
                rightPlayer.setVisibility(View.VISIBLE);
                rightTxNum.setVisibility(View.VISIBLE);
                TextView rightPlayerNameTx = (TextView) itemView.findViewById(R.id.right_player_name);
                ImageView rightHeadIcon = (ImageView) itemView.findViewById(R.id.right_player_icon);//右边球员头像
                ImageLoader.loadImage(context, playerPair.getRightPlayer().getPlayerIcon(), rightHeadIcon, R.drawable.default_icon_player_photo);

                rightShadow.setVisibility(View.VISIBLE);
                if (TextUtils.equals(playerPair.getRightPlayer().getFlag(), "0")) {
                    rightTxNum.setText("离队");
                    rightTxNum.setTypeface(TypefaceManager.getInstance().getTypeface(context));
                    rightTxNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,20f)));
                    rightTxNum.setWidth(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
                    rightTxNum.setHeight(SizeUtil.getInstance(CommonApplication.mContext).scale(32));
                    rightTxNum.setBackgroundResource(R.drawable.bg_player_num_deep_white_corner);
                } else {
                    // The number state resets text size, width and height on every bind, because a
                    // recycled row may still carry the 54 by 32 departed sizing.
                    rightTxNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
                    rightTxNum.setTypeface(TypefaceManager.getInstance().getTypeface(context));
                    rightTxNum.setWidth(SizeUtil.getInstance(CommonApplication.mContext).scale(42));
                    rightTxNum.setHeight(SizeUtil.getInstance(CommonApplication.mContext).scale(42));
                    rightTxNum.setBackgroundResource(R.drawable.bg_player_num_deep_white);
                    rightTxNum.setText(playerPair.getRightPlayer().getPlayerNum() != null && !playerPair.getRightPlayer().getPlayerNum().trim().isEmpty() ? playerPair.getRightPlayer().getPlayerNum().trim() : "-");
                }
                rightPlayerNameTx.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
                rightPlayerNameTx.setText(playerPair.getRightPlayer().getPlayerName() != null && !playerPair.getRightPlayer().getPlayerName().trim().isEmpty() ? playerPair.getRightPlayer().getPlayerName().trim() : "-");
                // Hides the no-data text in case this row showed the no-substitute message in an
                // earlier bind.
                rightTextNoData.setVisibility(View.GONE);
                addEventIcons(rightPlayer, playerPair.getRightPlayer(), (LinearLayout)itemView.findViewById(R.id.ll_right_event));
            } else if (position == 0 && !showSubstitute) {
                // Same no-substitute case as the left side, but the message color is set
                // explicitly here.
                rightShadow.setVisibility(View.GONE);
                rightPlayer.setVisibility(View.VISIBLE);
                rightTxNum.setVisibility(View.GONE);
                rightTextNoData.setVisibility(View.VISIBLE);
                rightTextNoData.setText("暂无替补名单");
                rightTextNoData.setTextColor(Color.parseColor("#f2f2f2"));
                rightTextNoData.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
            } else {
                rightShadow.setVisibility(View.GONE);
                rightTxNum.setVisibility(View.GONE);
                rightPlayer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * vs holds only views added at bind time (cards and the goal layout), so all of its
         * children are removed. main mixes inflated children with tagged event views, so only the
         * tagged ones go. The loop runs from the last index down, so a removal never shifts
         * indices still to be visited.
         */
        private void clearEventIcons(LinearLayout main, LinearLayout vs) {
            vs.removeAllViews();
            for (int i = main.getChildCount() - 1; i >= 0; i--) {
                if (EVENT_TAG.equals(main.getChildAt(i).getTag())) {
                    main.removeViewAt(i);
                }
            }
        }

        @Override
        public void recycle() {

        }
        /**
         * Adds an icon view and a time view for each recognised event. Codes "4" and "9" go into
         * main with a 40 by 40 icon. Codes "5", "6" and "7" go into vs with a 30 by 30 icon and
         * smaller time text. Code "1" only increments goalCount, and other codes build views that
         * are never attached. getEvent must not be null, since switching on a null String throws
         * NullPointerException.
         */
        private void addEventIcons(LinearLayout main, GameLineupBean.GameLineupPlayerBean playerBean, LinearLayout vs) {//球员事件
            List<GameLineupBean.GameLineupEventBean> eventList = playerBean.getEventList();
            if (eventList == null || eventList.isEmpty()) {
                return;
            }
            int goalCount = 0;
            for (GameLineupBean.GameLineupEventBean eventbean : eventList) {
                // The icon is a TextView whose picture comes from the background drawable set in
                // the switch, not from any text.
                TextView imageView = new TextView(CommonApplication.mContext);
                TextView textView = new TextView(CommonApplication.mContext);
                // The tags let clearEventIcons find these views inside main on the next bind.
                imageView.setTag(EVENT_TAG);
                textView.setTag(EVENT_TAG);
                imageView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,12f)));
                imageView.setGravity(Gravity.CENTER);

                textView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,42f)));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));
                // param is used for icons in main. The explicit width and height override the
                // WRAP_CONTENT passed to the constructor.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(12);

                param.width = SizeUtil.getInstance(CommonApplication.mContext).scale(40);
                param.height = SizeUtil.getInstance(CommonApplication.mContext).scale(40);

                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param1.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(12);
                param1.width = SizeUtil.getInstance(CommonApplication.mContext).scale(30);
                param1.height = SizeUtil.getInstance(CommonApplication.mContext).scale(30);

                // param2 keeps wrap content and adds a wide right margin, separating each time
                // label from the next event's icon.
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param2.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(42);
                switch (eventbean.getEvent()) {
                    case "1": // 进球
                        goalCount++;

                        break;
                    case "4": // 换人上
                        imageView.setBackgroundResource(R.drawable.go_up_big);
                        // The time shows as eventTime followed by an apostrophe; for example, 45
                        // becomes 45'.
                        textView.setText(eventbean.getEventTime() + "'");
                        main.addView(imageView, param);
                        main.addView(textView, param2);
                        break;
                    case "9": // 换人下
                        imageView.setBackgroundResource(R.drawable.go_down_big);
                        textView.setText(eventbean.getEventTime() + "'");
                        main.addView(imageView, param);
                        main.addView(textView, param2);
                        break;
                    case "5": // 黄牌
                        imageView.setBackgroundResource(R.drawable.yellow_card_big);
                        textView.setText(eventbean.getEventTime() + "'");
                        textView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
                        vs.addView(imageView, param1);
                        vs.addView(textView, param2);
                        break;
                    case "6": // 红牌
                        imageView.setBackgroundResource(R.drawable.red_card_big);
                        textView.setText(eventbean.getEventTime() + "'");
                        textView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
                        vs.addView(imageView, param1);
                        vs.addView(textView, param2);
                        break;
                    case "7": // 两黄变红
                        imageView.setBackgroundResource(R.drawable.yellow_to_red_big);
                        textView.setText(eventbean.getEventTime() + "'");
                        textView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,30f)));
                        vs.addView(imageView, param1);
                        vs.addView(textView, param2);
                        break;
                }
            }

            // Goals are counted across all events and drawn once after the loop, as a single
            // layout in vs, rather than as one view per goal event.
            LinearLayout layout = new LinearLayout(CommonApplication.mContext);
            // With exactly one goal the loop runs once: it adds one ball image and attaches the
            // layout to vs with default params.
            if (goalCount == 1) {
                for(int i=0;i<goalCount;i++) {
                    ImageView goalimageView = new ImageView(CommonApplication.mContext);
                    LinearLayout.LayoutParams tempparams = new LinearLayout.LayoutParams(SizeUtil.getInstance(CommonApplication.mContext).scale(30),SizeUtil.getInstance(CommonApplication.mContext).scale(30));
                    goalimageView.setImageResource(R.drawable.one_small_ball);
                    layout.addView(goalimageView,tempparams);
                    vs.addView(layout);
                }
            } else if (goalCount > 1) {
                // Two or more goals show one ball plus a count; for example, 3 goals give the text
                // " x3". These sit inside a layout with its own background and a fixed scaled
                // width of 66.
                ImageView goalimageView = new ImageView(CommonApplication.mContext);
                LinearLayout.LayoutParams tempparams = new LinearLayout.LayoutParams(SizeUtil.getInstance(CommonApplication.mContext).scale(30),SizeUtil.getInstance(CommonApplication.mContext).scale(30));
                goalimageView.setImageResource(R.drawable.one_small_ball);
                layout.addView(goalimageView, tempparams);


                TextView goalTextView = new TextView(CommonApplication.mContext);
                goalTextView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext,24f)));
                goalTextView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams tempp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setBackgroundResource(R.drawable.bg_lineup_player_goal_layout);
                goalTextView.setText(" x" + goalCount);
                goalTextView.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));
                layout.addView(goalTextView, tempp);
                LinearLayout.LayoutParams tempparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tempparams2.width = SizeUtil.getInstance(context).scale(66);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                vs.addView(layout, tempparams2);
            }
        }
    }


    /**
     * The left side holds the home player and the right side the away player. Either may be null,
     * and the no-argument constructor leaves both null for padding rows.
     */
    public class PlayerPair {
        private GameLineupBean.GameLineupPlayerBean leftPlayer;
        private GameLineupBean.GameLineupPlayerBean rightPlayer;

        public PlayerPair() {
        }

        public PlayerPair(GameLineupBean.GameLineupPlayerBean homePlayer, GameLineupBean.GameLineupPlayerBean awayPlayer) {
            this.leftPlayer = homePlayer;
            this.rightPlayer = awayPlayer;
        }

        public GameLineupBean.GameLineupPlayerBean getLeftPlayer() {
            return leftPlayer;
        }

        public GameLineupBean.GameLineupPlayerBean getRightPlayer() {
            return rightPlayer;
        }
    }
}
