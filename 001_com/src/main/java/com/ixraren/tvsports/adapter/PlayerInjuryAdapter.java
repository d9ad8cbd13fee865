/*
 * Shows two teams' injury lists side by side in one grid. setInjuryPairs zips the two lists into
 * InjuryPair rows, pads them, and stores them as the items from BaseRecyclerAdapter. Each
 * PlayerViewHolder then fills its left and right halves from a single pair. Binding stores the
 * pair and position in the holder first. Each half then looks up its views, applies a stripe by
 * position, and either shows a player or blanks itself. The leftVisible and rightVisible flags
 * decide whether an empty side in the first row shows a "no injuries" text. A tagged reason label
 * is added for each shown player and removed again at the start of the next bind, so recycled
 * cells do not pile up labels.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.LineUpTabBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerInjuryAdapter extends BaseRecyclerAdapter {

    public static String TAG = "PlayerListAdapter";

    /**
     * Both default to true. When one is false, an empty side in row 0 shows the placeholder text
     * instead of a blank cell.
     */
    private boolean leftVisible = true;
    private boolean rightVisible = true;
    /**
     * Handed to every holder this adapter creates.
     */
    private String teamName;

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return createPlayerHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayerHolder(parent, viewType);
    }

    public void setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
    }

    public void setRightVisible(boolean rightVisible) {
        this.rightVisible = rightVisible;
    }

    public PlayerInjuryAdapter(Context context, String teamName) {
        super(context);
        this.teamName = teamName;
    }

    /**
     * Zips the two lists by index into rows; the shorter side gets null entries past its end. A
     * null list is treated as empty, and rows are built when at least one list is non-empty.
     */
    public void setInjuryPairs(List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> left,
                               List<LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean> right) {
        List<InjuryPair> newList = new ArrayList<>();
        if (left == null) {
            left = new ArrayList<>();
        }
        if (right == null) {
            right = new ArrayList<>();
        }
        if (!left.isEmpty() || !right.isEmpty()) {
            // The row count is that of the longer list. For example, left 3 and right 1 give 3
            // rows, and rows 1 and 2 have a null right side.
            int maxSize = left.size() > right.size() ? left.size() : right.size();
            for (int i = 0; i < maxSize; i++) {
                LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean l1 = null;
                LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean l2 = null;
                if (i < left.size()) {
                    l1 = left.get(i);
                }
                if (i < right.size()) {
                    l2 = right.get(i);
                }
                newList.add(new InjuryPair(l1, l2));
            }
        }
        // Padding rows are appended after the real ones. With n rows, 4 - n % 4 blank pairs are
        // added, and the modulo never yields 4, so a multiple of four still gets four more. For
        // example, 0 rows become 4, 5 become 8, and 8 become 12.
        int remains = 4 - newList.size() % 4;
        for (int i = 0; i < remains; i++) {
            newList.add(new InjuryPair());
        }
        // Replaces the items without notifying the adapter; the caller triggers the redraw.
        items = newList;
    }

    public PlayerViewHolder createPlayerHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_player_tab_view, parent, false);
        return new PlayerViewHolder(view, teamName);
    }

    /**
     * One grid row. The no-argument constructor leaves both sides null, which is how padding rows
     * render as blank cells.
     */
    public class InjuryPair {
        private LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean left;
        private LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean right;

        public InjuryPair() {
        }

        public InjuryPair(LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean left,
                          LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean right) {
            this.left = left;
            this.right = right;
        }

        public LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean getLeft() {
            return left;
        }

        public LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean getRight() {
            return right;
        }
    }

    public class PlayerViewHolder extends AdapterViewHolder<InjuryPair> {

        private String teamName;
        private InjuryPair pair;
        /**
         * Saved at bind time for the stripe colour and the row-0 placeholder check.
         */
        private int position;

        public PlayerViewHolder(View itemView, String teamName) {
            super(itemView);
            this.teamName = teamName;
        }

        @Override
        public void bindView(InjuryPair object, int position) {
            pair = object;
            this.position = position;
            bindLeft();
            bindRight();
        }

        @Override
        public void recycle() {

        }

        private void bindLeft() {
            LinearLayout left = (LinearLayout) itemView.findViewById(R.id.left_player);
            // The previous bind's reason label is removed first, before any early return, so an
            // empty cell never keeps a stale reason.
            removeReasonView(left);

            // Even rows use alpha 0x16 white and odd rows use alpha 0x08, so even rows are
            // slightly lighter.
            if (position % 2 == 0) {
                left.setBackgroundColor(Color.parseColor("#16ffffff"));
            } else {
                left.setBackgroundColor(Color.parseColor("#08ffffff"));
            }

            TextView noData = (TextView) itemView.findViewById(R.id.left_no_data);
            TextView playerNum = (TextView) itemView.findViewById(R.id.left_player_num);
            TextView playerName = (TextView) itemView.findViewById(R.id.left_player_name);
            ImageView shadow = (ImageView) itemView.findViewById(R.id.iv_shadow_left);
            LinearLayout.LayoutParams leftlp = (LinearLayout.LayoutParams) left.getLayoutParams();

            // An empty side in row 0 with leftVisible false shows the placeholder text. Any other
            // empty side clears its name, icon, number and shadow, but the half stays VISIBLE so
            // it still takes its space in the row.
            if (pair == null || pair.getLeft() == null) {
                if (position == 0 && !leftVisible) {
                    left.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.VISIBLE);
                    playerNum.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                    noData.setText("暂无伤停名单");
                    noData.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
                } else {
                    shadow.setVisibility(View.GONE);
                    playerNum.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    playerName.setText("");
                    ((ImageView) itemView.findViewById(R.id.left_player_icon)).setImageDrawable(null);
                    left.setVisibility(View.VISIBLE);
                }
                return;
            }

            left.setVisibility(View.VISIBLE);
            playerNum.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            ImageView playerIcon = (ImageView) itemView.findViewById(R.id.left_player_icon);
            ImageLoader.loadImage(context, pair.getLeft().photoUrl, playerIcon, R.drawable.default_icon_player_photo);
            playerNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
            // The number badge is a 54-unit scaled square with a 24-unit right margin, set on
            // every bind.
            playerNum.setWidth(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
            playerNum.setHeight(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerNum.getLayoutParams();
            lp.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
            // The number and name are trimmed; a null or blank value shows "-".
            playerNum.setText(pair.getLeft().playerNum == null || pair.getLeft().playerNum.trim().isEmpty() ? "-" : pair.getLeft().playerNum.trim());
            playerNum.setTypeface(TypefaceManager.getInstance().getTypeface(context));
            playerName.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
            playerName.setText(pair.getLeft().playerName == null || pair.getLeft().playerName.trim().isEmpty() ? "-" : pair.getLeft().playerName.trim());
            noData.setVisibility(View.GONE);
            // A reason view is appended on every bind; the one from an earlier bind is removed at
            // the start of bind, so a reused cell holds a single reason label.
            addReasonView(left, pair.getLeft());
        }

        private void bindRight() {
            final LinearLayout right = (LinearLayout) itemView.findViewById(R.id.right_player);
            removeReasonView(right);
            if (position % 2 == 0) {
                right.setBackgroundColor(Color.parseColor("#16ffffff"));
            } else {
                right.setBackgroundColor(Color.parseColor("#08ffffff"));
            }
            TextView playerNum = (TextView) itemView.findViewById(R.id.right_player_num);
            LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) right.getLayoutParams();
            TextView noData = (TextView) itemView.findViewById(R.id.right_no_data);
            ImageView shadow = (ImageView) itemView.findViewById(R.id.iv_shadow_right);
            // Same rules as the left half, driven by rightVisible. The placeholder here also sets
            // its text colour explicitly.
            if (pair == null || pair.getRight() == null) {
                if (position == 0 && !rightVisible) {
                    shadow.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                    playerNum.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("暂无伤停名单");
                    noData.setTextColor(Color.parseColor("#f2f2f2"));
                    noData.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
                } else {
                    shadow.setVisibility(View.GONE);
                    playerNum.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.right_player_name)).setText("");
                    ((ImageView) itemView.findViewById(R.id.right_player_icon)).setImageDrawable(null);
                    right.setVisibility(View.VISIBLE);
                }
                return;
            }
            right.setVisibility(View.VISIBLE);
            TextView playerName = (TextView) itemView.findViewById(R.id.right_player_name);
            ImageView playerIcon = (ImageView) itemView.findViewById(R.id.right_player_icon);
            ImageLoader.loadImage(context, pair.getRight().photoUrl, playerIcon, R.drawable.default_icon_player_photo);
            shadow.setVisibility(View.VISIBLE);
            playerNum.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
            playerNum.setWidth(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
            playerNum.setHeight(SizeUtil.getInstance(CommonApplication.mContext).scale(54));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerNum.getLayoutParams();
            lp.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(24);
            playerNum.setText(pair.getRight().playerNum == null || pair.getRight().playerNum.trim().isEmpty() ? "-" : pair.getRight().playerNum.trim());
            playerName.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30)));
            playerName.setText(pair.getRight().playerName == null || pair.getRight().playerName.trim().isEmpty() ? "-" : pair.getRight().playerName.trim());
            playerNum.setTypeface(TypefaceManager.getInstance().getTypeface(context));
            noData.setVisibility(View.GONE);

            addReasonView(right, pair.getRight());
        }

        /**
         * A null bean adds nothing. A null reason field becomes the text "null" through string
         * concatenation.
         */
        private void addReasonView(LinearLayout parent, LineUpTabBean.ResponseDataBean.DataBean.InjuryInfoBean.InjuryListBean bean) {
            if (bean == null) {
                return;
            }
            TextView reason = new TextView(CommonApplication.mContext);
            // This tag is how removeReasonView finds the label on the next bind.
            reason.setTag("injury_reason");
            reason.setText(bean.reason + "");
            reason.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 24)));
            reason.setTextColor(Color.parseColor("#F2F2F2"));
            reason.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(42);
            // Appended as the last child of the half, after the views from the layout.
            parent.addView(reason, lp);
        }

        private void removeReasonView(LinearLayout parent) {
            // findViewWithTag returns one match only. That is enough because each bind removes one
            // label before adding at most one.
            View old = parent.findViewWithTag("injury_reason");
            if (old != null) {
                parent.removeView(old);
            }
        }
    }

}
