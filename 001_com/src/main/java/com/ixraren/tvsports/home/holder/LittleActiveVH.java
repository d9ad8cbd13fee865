/*
 * Small home block made of one clickable image, loaded from the element background, with an
 * optional caption. Clicks on the image go to the base class's execute listener, and the image is
 * registered with the base through addImageView.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.FrameConstraintLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.sn.ott.support.utils.It;

public class LittleActiveVH extends BaseBlockVH {
    private FrameConstraintLayout mItemView;
    private ImageView imageView;
    private TextView title;

    public LittleActiveVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        imageView = (ImageView) itemView.findViewById(R.id.action_image);
        title = (TextView) itemView.findViewById(R.id.item_marquee_title);
        imageView.setOnClickListener(mExecuteListener);
        addImageView(imageView);
        mItemView = (FrameConstraintLayout) itemView;
    }

    /**
     * The root is inflated without a parent, so full width and the DIM146 height are set as
     * explicit params.
     */
    public static final BaseBlockVH create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_little_active_block, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM146);
        view.setLayoutParams(params);
        return new LittleActiveVH(context, view);
    }

    @Override
    public void onBind(int position, BlockModel model) {
        super.onBind(position, model);
        ImageLoader2.loadImage(imageView, model.getElementBg());
        mItemView.setPosition(position);
        // An empty title hides the caption with GONE, so it takes no layout space.
        if (It.isNotEmpty(model.getElementTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(model.getElementTitle());
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the base hook with no body and no super call, so no recycle work runs for this
     * holder.
     */
    @Override
    public void onViewRecycled() {
    }
}
