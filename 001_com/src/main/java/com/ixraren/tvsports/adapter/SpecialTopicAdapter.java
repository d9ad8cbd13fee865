/*
 * Shows a list of topic videos between a header at position 0 and a footer at position
 * videos.size()+1, so adapter position p maps to video index p-1. Each video bind fills the title
 * and cover and sends a play report using the values from setReportParams. It also wires click,
 * long-click and focus callbacks that read the holder's position when they fire. Header and footer
 * reuse one header layout and bind no data.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.special.NormalTopicItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NormalTopicItem.Video> videos = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;
    private OnItemFocusChangeListener focusListener;
    String vipFlag;
    String sourceCode;

    public void setReportParams(String sourceCode,String vipFlag) {
        // Only a vipFlag equal to "true", ignoring case, is reported as VIP; any other value, or
        // null, counts as false.
        this.sourceCode=sourceCode;
        this.vipFlag=vipFlag;
    }

    public SpecialTopicAdapter(Context context,List<NormalTopicItem.Video> videos) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        // The caller's list reference is kept, not copied, so later changes to it appear only
        // after a notify call.
        this.videos = videos;

    }

    public void setVideos(List<NormalTopicItem.Video> videos) {
        // The old size is read before the list is replaced, because afterwards it cannot be
        // recovered. The added videos are reported as inserted after the header, before the
        // footer: with 3 videos and 5 new, positions 4 and 5.
        int lastNum=this.videos.size();
        this.videos = videos;
        // Only an insertion is reported, so the new list should begin with the old videos in the
        // same order; positions 1 to lastNum are not rebound.
        notifyItemRangeInserted(lastNum + 1,this.videos.size() - lastNum);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicHolder(parent, viewType);
    }

    public TopicViewHolder createTopicHolder(ViewGroup parent, int viewType) {
        TopicViewHolder viewHolder = null;
        // Types 2 and 3 inflate the same header layout and differ only in the stored viewType; any
        // other type returns null. Every inflated view is scaled by SizeUtil before use.
        if (viewType == 2) {
            View headLayout = inflater.inflate(R.layout.item_rv_header, parent, false);
            SizeUtil.getInstance(parent.getContext()).scaleView(headLayout);
            viewHolder = new TopicViewHolder(headLayout, viewType);
        } else if (viewType == 3) {
            View headLayout = inflater.inflate(R.layout.item_rv_header, parent, false);
            SizeUtil.getInstance(parent.getContext()).scaleView(headLayout);
            viewHolder = new TopicViewHolder(headLayout, viewType);
        } else if (viewType == 1) {
            View itemLayout = inflater.inflate(R.layout.item_list_special, parent, false);
            SizeUtil.getInstance(parent.getContext()).scaleView(itemLayout);
            viewHolder = new TopicViewHolder(itemLayout, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopicHolder((TopicViewHolder) holder, position);
    }

    public void bindTopicHolder(final TopicViewHolder holder, int position) {
        // Header and footer positions are skipped here, and the size check avoids a get on an
        // empty list.
        if (position != 0 && position != videos.size() + 1 && holder.viewType == 1) {
            if (videos.size() == 0) {
                return;
            }
            // Maps adapter position to list index: position 1 binds video 0, and position 5 binds
            // video 4.
            int realposition = position - 1 >= 0 ? position - 1 : 0;
            NormalTopicItem.Video video = videos.get(realposition);
            // The play report is sent on every bind, so a video scrolled away and back is reported
            // again.
            SaLogUtils.reportTopicPlay(holder.itemView.getContext(), video,sourceCode,"true".equalsIgnoreCase(vipFlag),false);
            holder.titleView.setText(video.getTitle());
            // String.replace swaps every occurrence of the first marker in the URL before loading,
            // with default_bg shown meanwhile.
            holder.coverImage.setImageUrl(video.getImgUrl().replace("cp120", "sp300"), R.drawable.default_bg);
            // Listeners are attached only if they were set before this bind; a listener set later
            // affects only holders bound afterwards.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays right after items move. Subtracting 1 gives the video index, e.g.
                        // layout position 3 gives index 2.
                        int pos = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, pos - 1);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        // Unlike a click, the long click passes the raw adapter position.
                        // Returning false leaves the event unconsumed.
                        clickListener.onItemLongClick(holder.itemView, pos);
                        return false;
                    }
                });
            }

            if (focusListener != null) {
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        int pos = holder.getLayoutPosition();
                        // Focus changes also report the raw adapter position, header offset
                        // included.
                        focusListener.onItemFocusChange(holder.itemView, hasFocus, pos);

                    }
                });
            }

        }
        if (position == 0 && holder.viewType == 2) {

        }
        if (position == videos.size() + 1 && holder.viewType == 3) {
        }

    }

    @Override
    public int getItemCount() {
        // Two extra rows cover the header and footer, so an empty list still shows 2 items.
        return videos == null ? 2 : videos.size() + 2;
    }

    // 首项为头部(2)，末项为尾部(3)，其余为视频项(1)
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        }
        if (position == videos.size() + 1) {
            return 3;
        }
        return 1;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        int viewType;

        AsyncImageView coverImage;
        ImageView payBadge;
        TextView titleView;

        public TopicViewHolder(View itemView, int viewType) {
            super(itemView);
            this.contentView = itemView;
            this.viewType = viewType;
            // Only video rows are made focusable for D-pad navigation and look up their child
            // views; header and footer holders keep these fields null.
            if (viewType == 1) {
                contentView.setFocusable(true);
                coverImage = (AsyncImageView) itemView.findViewById(R.id.cover_special);
                titleView = (TextView) itemView.findViewById(R.id.content_tv);
                payBadge=(ImageView)itemView.findViewById(R.id.pay_badge_image_view);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the video index, while onItemLongClick and focus callbacks receive the adapter
         * position.
         */
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemFocusChangeListener {
        void onItemFocusChange(View view, boolean hasFocus, int pos);
    }

    public void setFocusListener(OnItemFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

}
