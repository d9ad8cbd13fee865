/*
 * Supplies the cards of a multi-column topic page to a RecyclerView. The holder type is picked
 * from templateType when each view is created. Each bind sets the card's video_status marker, may
 * request focus, and passes the shared extras map to the holder. Configuration lives in
 * setter-driven fields, so setTemplateType must be called before views are created, while
 * selectedIndex, hideStatus, focusMode and hideSelected take effect on the next bind.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.detail.holder.SpacerViewHolder;

import java.util.Map;

/**
 * 专题页多列卡片adapter
 */
public class TopicAdapter2 extends BaseRecyclerAdapter {
    public static String TAG = "TopicAdapter";

    private String templateType;
    private String topicName;
    private Map<String, String> extras;
    /**
     * Defaults to 0, so position 0 shows its status marker until another index is set, unless
     * hideStatus is on.
     */
    private int selectedIndex;

    /**
     * One-shot latch: the first bind of position 0 requests focus and sets this flag, so later
     * binds fall through to the focusMode rules.
     */
    private boolean focusRequested4 = false;
    private boolean hideStatus = false;
    /**
     * 0 adds no focus rule, 1 focuses position 0 on each bind, and 2 focuses the last item on each
     * bind.
     */
    private int focusMode = 0;
    private boolean hideSelected = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicAdapter2(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        AppLogger.logVerbose(TAG, "MultipleTopic-mTemplateType=" + templateType);
        // Template "3" uses TopicType3ViewHolder and "2" uses TopicType2ViewHolder; null, empty or
        // any other value yields a SpacerViewHolder.
        if (!TextUtils.isEmpty(templateType) && templateType.equals("3")) {
            return new TopicType3ViewHolder(inflater.inflate(R.layout.item_list_topic_type_4, parent, false), 18);
        } else if (!TextUtils.isEmpty(templateType) && templateType.equals("2")) {
            return new TopicType2ViewHolder(inflater.inflate(R.layout.item_list_topic_type_5, parent, false));
        }
        return new SpacerViewHolder(inflater.inflate(R.layout.item_null_view, parent, false));
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, final int position) {
        super.onBindItem(holder, position);
        // Every layout used here must contain a video_status view, since the lookup result is used
        // without a null check.
        if (hideStatus) {
            holder.itemView.findViewById(R.id.video_status).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.video_status).setVisibility(selectedIndex == position ? View.VISIBLE :
                    View.GONE);
        }
        // On the first bind of position 0, the latch branch runs instead of the focusMode
        // branches, so hideSelected is not applied there. For example, mode 1 with selectedIndex 0
        // keeps the marker visible until position 0 is bound again.
        if (position == 0 && !focusRequested4) {
            focusRequested4 = true;
            holder.itemView.requestFocus();
        } else if (focusMode == 1) {
            if (position == 0) {
                holder.itemView.requestFocus();
            }
            if (hideSelected && position == this.selectedIndex) {
                holder.itemView.findViewById(R.id.video_status).setVisibility(View.GONE);
            }
        } else if (focusMode == 2) {
            if (position == items.size() - 1) {
                holder.itemView.requestFocus();
            }
            if (hideSelected && position == this.selectedIndex) {
                holder.itemView.findViewById(R.id.video_status).setVisibility(View.GONE);
            }
        }
        // Every holder receives the same map reference that was set through setExtras.
        holder.setExtras(extras);
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }

    public void setFocusMode(int focusMode, boolean hideSelected) {
        this.focusMode = focusMode;
        this.hideSelected = hideSelected;
    }

    public void setHideSelected(boolean hideSelected) {
        this.hideSelected = hideSelected;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }
}
