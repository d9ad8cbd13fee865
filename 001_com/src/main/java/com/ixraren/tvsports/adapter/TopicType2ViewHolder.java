/*
 * Binds a topic item's title and cover image, and reports its play exposure through SaLogUtils
 * when the adapter has set extra parameters on the holder.
 */
package com.ixraren.tvsports.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.ComplexTopicActivity;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.special.ITopicContentInfo;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

public class TopicType2ViewHolder extends AdapterViewHolder<ITopicContentInfo> {
    public TextView titleView;
    public ImageView statusView;
    public ImageView payBadgeView;
    public AsyncImageView coverImageView;
    protected ShimmerView itemShimmer;

    public TopicType2ViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.video_name);
        statusView = (ImageView) itemView.findViewById(R.id.video_status);
        payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        coverImageView = (AsyncImageView) itemView.findViewById(R.id.cover_img);
        this.focusedView = itemView.findViewById(R.id.focus_border);
        this.itemShimmer = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
    }

    @Override
    public void bindView(ITopicContentInfo object, int position) {
        titleView.setText(object.getTitle());

        if(object.getImgUrl() != null){
            if (coverImageView != null){
                // The cover URL is requested with every "cp120" in it replaced by "sp300"; a null
                // URL leaves the image unchanged.
                coverImageView.setImageUrl(object.getImgUrl().replace("cp120","sp300"));
            }
        }


        // A report is sent when the holder has not yet been tagged, when it now shows a different
        // position, or when ComplexTopicActivity.canUpdateVodInfo is set; rebinding the same
        // position without that flag sends nothing. special_id takes priority over multiple_id,
        // and from_diy counts as true only when it is "true" in any letter case.
        if (extras != null && (itemView.getTag() == null
                || position != (int) itemView.getTag() || ComplexTopicActivity.canUpdateVodInfo)){
            String isDiy = extras.get("from_diy");
            if (extras.containsKey("special_id")) {
                SaLogUtils.reportTopicPlay(itemView.getContext(), object, extras.get("special_id"), "true".equalsIgnoreCase(isDiy), false);

            } else if (extras.containsKey("multiple_id")) {
                SaLogUtils.reportChannelPlay(itemView.getContext(), object, extras.get("multiple_id"), "true".equalsIgnoreCase(isDiy), false);
            }
        }


        // The position tag stored here is what the check above compares against on the next bind.
        itemView.setTag(position);
        itemView.setTag(R.id.menu_type_index, 1);
    }

    @Override
    public void recycle() {

    }

    @Override
    public ShimmerView getShimmerView() {
        return itemShimmer;
    }
}
