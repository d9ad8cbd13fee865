/*
 * A view holder for a home block that shows one clickable image. create inflates the block at full
 * width and a fixed height. The constructor hooks the image to the base class's execute listener
 * and registers it. onBind loads the element background into the image and stores the adapter
 * position on the FrameViewLayout root.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.loader.BrandImageLoader;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.FrameViewLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;

public class MiddleVipVH extends BaseBlockVH {
    private FrameViewLayout mItemView;
    private ImageView imageView;

    public MiddleVipVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        // The image is registered through addImageView after its click listener is set, so the
        // base holder can track it.
        imageView = (ImageView) itemView.findViewById(R.id.action_image);
        imageView.setOnClickListener(mExecuteListener);
        addImageView(imageView);
        // The layout root must be a FrameViewLayout, or this cast throws ClassCastException.
        mItemView = (FrameViewLayout) itemView;
    }

    @Override
    public void onBind(int position, BlockModel model) {
        super.onBind(position, model);

        BrandImageLoader.load(imageView, model.getElementBg());
        // The position stored here is what FrameViewLayout.getPosition returns to its iPosition
        // callers.
        mItemView.setPosition(position);
    }

    @Override
    public void onViewRecycled() {

    }

    public static final BaseBlockVH create(Context context) {
        // The layout is inflated with a null parent, so no parent layout params apply; the next
        // line sets them by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_block, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM146));
        return new MiddleVipVH(context, view);
    }
}
