/*
 * Binds a topic item's title, limited in length, on a background that rotates through three shades
 * by position, and keeps a highlight on the focused row. Focus changes and rebinds both go through
 * updateBackgroundColor, so the highlight must be reapplied after it. Play exposure is reported on
 * bind under the same extras rules as the type-2 holder.
 */
package com.ixraren.tvsports.adapter;

import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.ComplexTopicActivity;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.special.ITopicContentInfo;
import com.ixraren.tvsports.widget.ShimmerView;
import com.ixraren.tvsports.widget.TruncateInputFilter;

public class TopicType3ViewHolder extends AdapterViewHolder<ITopicContentInfo> {
    public TextView titleView;
    public ImageView statusView;
    /**
     * Layout position of the last row that gained focus in this holder; it starts at 0.
     */
    private int focusedPosition;
    private int maxTitleLength;
    protected ShimmerView itemShimmer;

    public TopicType3ViewHolder(View itemView, int maxTitleLength) {
        super(itemView);

        this.maxTitleLength = maxTitleLength;
        titleView = (TextView) itemView.findViewById(R.id.video_name);
        statusView = (ImageView) itemView.findViewById(R.id.video_status);

        this.focusedView = itemView.findViewById(R.id.focus_border);
        this.itemShimmer = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
    }

    @Override
    public void bindView(ITopicContentInfo object, int position) {

        // A limit of 0 or less falls back to 16 characters; TopicAdapter passes 22.
        titleView.setFilters(new InputFilter[]{new TruncateInputFilter(maxTitleLength <= 0 ? 16 : maxTitleLength)});
        titleView.setText(object.getTitle());
        updateBackgroundColor(position);

        // updateBackgroundColor has just overwritten the highlight, so a focused row bound again
        // at its own position gets it back.
        if (focusedPosition == position && itemView.hasFocus()) {
            titleView.setBackgroundColor(Color.parseColor("#338eff"));
        }

        // Reports only on first bind, on a change of position or when
        // ComplexTopicActivity.canUpdateVodInfo is set; the position tag set below is what this
        // compares against.
        if (extras != null && (itemView.getTag() == null
                || position != (int) itemView.getTag() || ComplexTopicActivity.canUpdateVodInfo) ){

            String isDiy = extras.get("from_diy");
            if (extras.containsKey("special_id")) {
                SaLogUtils.reportTopicPlay(itemView.getContext(), object, extras.get("special_id"), "true".equalsIgnoreCase(isDiy), false);

            } else if (extras.containsKey("multiple_id")) {
                SaLogUtils.reportChannelPlay(itemView.getContext(), object, extras.get("multiple_id"), "true".equalsIgnoreCase(isDiy), false);
            }
        }

        itemView.setTag(position);
        itemView.setTag(R.id.menu_type_index, 1);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (hasFocus) {
            focusedPosition = getLayoutPosition();
            titleView.setBackgroundColor(Color.parseColor("#338eff"));
        } else {
            // Losing focus puts back the rotating shade for the row's current position.
            updateBackgroundColor(getLayoutPosition());
        }
    }

    @Override
    public void recycle() {

    }

    @Override
    public ShimmerView getShimmerView() {
        return itemShimmer;
    }
    private void updateBackgroundColor(int position) {
        // Position 4 gives 4 % 3 = 1 and the second shade. A negative position such as -1 gives
        // -1, which matches no case and keeps the starting color, the same as case 2.
        position %= 3;
        int color = Color.parseColor("#45556b");
        switch (position) {
            case 0:
                color = Color.parseColor("#37475b");
                break;
            case 1:
                color = Color.parseColor("#3e4e63");
                break;
            case 2:
                color = Color.parseColor("#45556b");
                break;
        }
        titleView.setBackgroundColor(color);
    }
}
