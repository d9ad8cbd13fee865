/*
 * Lists sports info cards, each built from sports_info_item and filled from one GeneralSportsBean.
 * The list and an ItemListener come in through the constructor. On each bind the row gets new
 * focus and click listeners that report to that ItemListener, and the holder sets the title,
 * subtitle, image and pay badge. There is only one layout, so createHolder ignores the type
 * argument.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.GeneralSportsBean;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class SportsInfoAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor argument, which must not be null because getItemCount reads its
     * size.
     */
    private List<GeneralSportsBean> items = new ArrayList<>();
    private ItemListener listener;

    public SportsInfoAdapter(List<GeneralSportsBean> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((InfoViewHolder) holder), position);
    }

    public InfoViewHolder createHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.sports_info_item, parent, false);
        SizeUtil.getInstance(parent.getContext().getApplicationContext()).scaleView(view);

        return new InfoViewHolder(view);
    }

    public void bindItem(InfoViewHolder holder, final int position) {
        // Listeners are set again on each bind so they refer to the position being bound now.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With no listener, a focus change neither selects the row nor notifies anyone.
                // Otherwise the row's selected state follows focus and the general_layout child is
                // passed on.
                if (listener != null) {
                    v.setSelected(hasFocus);
                    View item = v.findViewById(R.id.general_layout);
                    listener.onItemFocusChange(item, hasFocus);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(position);
                }
            }
        });
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        private AsyncImageView image;
        private TextView subTitle;
        private TextView title;
        private ImageView badge;

        public InfoViewHolder(View itemView) {
            super(itemView);
            image = ((AsyncImageView) itemView.findViewById(R.id.info_img));
            subTitle = ((TextView) itemView.findViewById(R.id.tag_title));
            title = ((TextView) itemView.findViewById(R.id.right_tv));
            badge = ((ImageView) itemView.findViewById(R.id.pay_badge_image_view));
        }

        public void bind(GeneralSportsBean result) {
            subTitle.setText(result.getGeneralSubTitle());
            title.setText(result.getGeneralTitle());
            String url = result.getGeneralImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // Every cp120 in the URL is replaced with cp308 before loading, with video_default
                // as the fallback. An empty URL loads nothing.
                url = url.replace("cp120", "cp308");
                image.setImageUrl(url,R.drawable.video_default);
            }
            // The badge resource is looked up from the bean's pay badge value and set on every
            // bind, replacing the badge of a recycled row.
            int badgeResId = PayBadgeUtil.getBadgeResId(result.getPayBadge());
            badge.setImageResource(badgeResId);
        }
    }

    /**
     * Callbacks for the host screen: focus changes receive the general_layout child and clicks
     * receive the list index.
     */
    public interface ItemListener {
        void onItemFocusChange(View view,boolean hasFocus);

        void onItemClick(int index);
    }
}
