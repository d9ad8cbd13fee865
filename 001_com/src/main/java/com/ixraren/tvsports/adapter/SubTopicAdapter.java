/*
 * Binds sub-topic rows through BaseRecyclerAdapter, creating SubTopicViewHolder rows that share
 * one SubTopicListener. On each bind it sets the status icon, arrow and title colour from two
 * indexes the caller supplies, selectedPosition and playingPosition, and then hands the shared
 * extras map to the holder. The setters only store values, so the caller must refresh the list for
 * a change to show.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.model.special.ComplexTopicItem;

import java.util.Map;

/**
 * ComplexTopic-子专题适配器
 */
public class SubTopicAdapter extends BaseRecyclerAdapter {
    private static final String TAG = SubTopicAdapter.class.getSimpleName();

    private SubTopicListener listener;
    private Map<String, String> itemExtras;
    private String topicId;
    /**
     * 记录选中item
     */
    private int selectedPosition;
    /**
     * 记录播放item
     */
    private int playingPosition;
    private boolean hasSelection = false;

    public SubTopicAdapter(Context context, ItemClickListener clickListener,
                           SubTopicListener listener) {
        super(context, clickListener);
        this.listener = listener;
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SubTopicViewHolder(inflater.inflate(R.layout.item_list_sub_topic, parent, false),
                listener);
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, final int position) {
        super.onBindItem(holder, position);
        // The selected row shows the status icon and hides the arrow.
        if (selectedPosition == position) {
            holder.itemView.findViewById(R.id.base_item_arrow).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.sub_video_status).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.sub_video_status).setVisibility(View.GONE);
        }

        // The playing row gets the arrow and the opaque title only when its status icon is hidden.
        // For example, with selected=2 and playing=2, row 2 shows the icon and a translucent
        // title. With selected=2 and playing=3, row 3 shows the arrow and the opaque title.
        if (playingPosition == position &&
                holder.itemView.findViewById(R.id.sub_video_status).getVisibility() != View.VISIBLE) {
            holder.itemView.findViewById(R.id.base_item_arrow).setVisibility(View.VISIBLE);
            ((TextView) (holder.itemView.findViewById(R.id.sub_topic_name))).setTextColor(0xfff2f2f2);
        } else {
            holder.itemView.findViewById(R.id.base_item_arrow).setVisibility(View.GONE);
            ((TextView) (holder.itemView.findViewById(R.id.sub_topic_name))).setTextColor(0x66f2f2f2);
        }

        // Gives the holder the shared extras map, and bindView reads the multiple_id entry from it
        // for reporting.
        holder.setExtras(itemExtras);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds holders through createHolder, so every row is a SubTopicViewHolder.
        AdapterViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }

    public void setItemExtras(Map<String, String> itemExtras) {
        this.itemExtras = itemExtras;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public interface SubTopicListener {
        boolean isTopicPlaying();

        void onSubTopicClick(int index, ComplexTopicItem.SubTopicItem subTopicItem);

    }

    /**
     * Only stores the index. Rows already bound keep their look until they are rebound.
     */
    public void setSelectedPosition(int selected) {
        selectedPosition = selected;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

}
