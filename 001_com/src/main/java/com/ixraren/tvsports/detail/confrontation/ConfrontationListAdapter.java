/*
 * Adapts a list of ConfrontationItem rows to the ranking RecyclerView, building on
 * BaseTopListAdapter. It keeps the caller's list reference and reports that list's size as the
 * item count, so rows that the owning layout appends appear after notifyDataSetChanged. Each new
 * row is inflated from confrontation_list_item and scaled with SizeUtil before being wrapped in a
 * ConfrontationItemHolder, and binding is delegated to the base class's bindItem. The holder
 * shades alternate rows and writes each field into its text view, showing "-" for missing values.
 */
package com.ixraren.tvsports.detail.confrontation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.BaseItemViewHolder;
import com.ixraren.tvsports.adapter.BaseTopListAdapter;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.List;

public class ConfrontationListAdapter extends BaseTopListAdapter {

    /**
     * Holds the same list object the constructor receives, not a copy, and getItemCount reads its
     * size.
     */
    private List<ConfrontationItem> items2 = new ArrayList<>();
    private Context context;
    private static String TAG3 = "ConfrontationListAdapter";

    public ConfrontationListAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items2 = items;
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // Inflated against the parent without attaching, then scaled through the SizeUtil instance
        // for the application context.
        View view = LayoutInflater.from((parent.getContext()))
                .inflate(R.layout.confrontation_list_item, parent, false);
        SizeUtil.getInstance(parent.getContext().getApplicationContext())
                .scaleView(view);
        return new ConfrontationItemHolder(view);
    }

    @Override
    public void bindItem(BaseItemViewHolder h, int position) {
        super.bindItem(h,position);
    }

    @Override
    public int getItemCount() {
        return items2.size();
    }

    /**
     * The cast holds because onCreateViewHolder only returns holders from createItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class ConfrontationItemHolder extends BaseItemViewHolder<ConfrontationItem> {

        private TextView teamName;

        private TextView rankingText;

        private TextView winText;

        private TextView drawText;

        private TextView loseText;

        private TextView integralText;

        private View contentView;

        public ConfrontationItemHolder(View view) {
            super(view);
            teamName = (TextView) view.findViewById(R.id.item_team);
            rankingText = (TextView) view.findViewById(R.id.item_ranking);
            winText = (TextView) view.findViewById(R.id.item_win);
            drawText = (TextView) view.findViewById(R.id.item_flat);
            loseText = (TextView) view.findViewById(R.id.item_fail);
            integralText = (TextView) view.findViewById(R.id.item_integral);
            contentView = view.findViewById(R.id.content);
            // shimmerView is not declared in this holder; this line assigns the inherited field
            // from the row's item_shimmer view.
            shimmerView = (ShimmerView) view.findViewById(R.id.item_shimmer);
        }

        /**
         * Gives the base class the inner content view as the row's secondary focus target.
         */
        @Override
        public View getSecondaryFocusView() {
            return contentView;
        }

        @Override
        public void bind(ConfrontationItem item, int index) {
            // Odd positions get the dark background and tag 1, even positions the bright
            // background and tag 0, so rows 0, 1, 2 come out bright, dark, bright.
            if (index % 2 != 0) {
                contentView.setBackgroundDrawable(darkBackground);
                contentView.setTag(R.id.item_bg_index, 1);
            } else {
                contentView.setBackgroundDrawable(brightBackground);
                contentView.setTag(R.id.item_bg_index, 0);
            }

            // Tags the whole row with its ranking string under the title_name key.
            itemView.setTag(R.id.title_name, item.getRanking());

            // Each text falls back to "-" when its value is null or empty.
            if (item.getTeamName() == null || item.getTeamName().isEmpty()) {
                teamName.setText("-");
            } else {
                teamName.setText(item.getTeamName());
            }

            if (item.getRanking() == null || item.getRanking().isEmpty()) {
                rankingText.setText("-");
            } else {
                rankingText.setText(item.getRanking() + "");
            }

            if (item.getWin() == null || item.getWin().isEmpty()) {
                winText.setText("-");
            } else {
                winText.setText(item.getWin());
            }

            if (item.getDraw() == null || item.getDraw().isEmpty()) {
                drawText.setText("-");
            } else {
                drawText.setText(item.getDraw());
            }

            if (item.getLose() == null || item.getLose().isEmpty()) {
                loseText.setText("-");
            } else {
                loseText.setText(item.getLose());
            }

            if (item.getIntegral() == null || item.getIntegral().isEmpty()) {
                integralText.setText("-");
            } else {
                integralText.setText(item.getIntegral());
            }
        }
    }
}
