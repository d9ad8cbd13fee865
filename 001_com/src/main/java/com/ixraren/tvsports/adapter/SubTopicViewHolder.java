/*
 * Binds one sub-topic row and treats focus as selection. bindView sets the truncated title and
 * sends a SaLogUtils report when the row shows a position different from its last one. Gaining
 * focus calls the listener's onSubTopicClick with this row's position and data, and shows the
 * focus overlay. Losing focus restores the arrow and title colour from listener.isTopicPlaying()
 * and the status icon that SubTopicAdapter set on bind.
 */
package com.ixraren.tvsports.adapter;

import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.special.ComplexTopicItem;
import com.ixraren.tvsports.widget.TruncateInputFilter;

/**
 * ComplexTopic-子专题item
 */
public class SubTopicViewHolder extends AdapterViewHolder<ComplexTopicItem.SubTopicItem> {

    public TextView titleView;
    public ImageView statusView;
    private ImageView arrowView;
    private ImageView focusView;
    private int lastPosition;
    private SubTopicAdapter.SubTopicListener listener;

    public SubTopicViewHolder(View itemView, SubTopicAdapter.SubTopicListener l) {
        super(itemView);

        listener = l;
        titleView = (TextView) itemView.findViewById(R.id.sub_topic_name);
        statusView = (ImageView) itemView.findViewById(R.id.sub_video_status);
        focusView = (ImageView) itemView.findViewById(R.id.focus_view);
        // The inherited focusedView and focusView refer to the same focus_view child.
        focusedView = itemView.findViewById(R.id.focus_view);
        arrowView = (ImageView) itemView.findViewById(R.id.base_item_arrow);
    }

    @Override
    public void bindView(ComplexTopicItem.SubTopicItem item, int position) {
        // The filter is set before setText so the title passes through it.
        titleView.setFilters(new InputFilter[]{new TruncateInputFilter(4)});
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(item.getTitle());

        // The untyped tag holds the last bound position, so a report is sent only for a new
        // position. For example, a first bind with a null tag reports, a rebind at 3 after 3 does
        // not, and a rebind at 5 reports again.
        if (null != extras && (itemView.getTag() == null || position != (int) itemView.getTag())) {
            SaLogUtils.reportSubTopicClick(itemView.getContext(), item, extras.get("multiple_id"));
        }
        itemView.setTag(position);
        // The keyed tag is separate from the untyped position tag above.
        itemView.setTag(R.id.menu_type_index, 2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);

        if (hasFocus) {
            // Focus acts as the click: the listener receives this row's position and data.
            listener.onSubTopicClick(getLayoutPosition(), getData());
            lastPosition = getLayoutPosition();
            arrowView.setVisibility(View.GONE);
            focusView.setVisibility(View.VISIBLE);
            titleView.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
        } else {
            focusView.setVisibility(View.INVISIBLE);
            // While a topic plays, rows without the status icon show the arrow, and all such rows
            // keep the opaque title. Otherwise the title is dimmed and the arrow is hidden.
            if (listener.isTopicPlaying() && statusView.getVisibility() != View.VISIBLE) {
                arrowView.setVisibility(View.VISIBLE);
                titleView.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
            } else if (listener.isTopicPlaying() && statusView.getVisibility() == View.VISIBLE) {
                arrowView.setVisibility(View.GONE);
                titleView.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
            } else {
                arrowView.setVisibility(View.GONE);
                titleView.setTextColor(v.getResources().getColor(R.color.white_f2f2f2_40));
            }
        }
    }

    @Override
    public void recycle() {
    }

    @Override
    public View getFocusedView() {
        return focusView;
    }
}
