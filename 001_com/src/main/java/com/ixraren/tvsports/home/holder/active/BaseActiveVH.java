/*
 * Binds a block model to one clickable background image inside a FrameConstraintLayout item view.
 * Subclasses only inflate and size the shared layout. The image is looked up once in the
 * constructor, and each bind records the position on the layout and either loads the model's
 * background or clears the image.
 */
package com.ixraren.tvsports.home.holder.active;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.FrameConstraintLayout;
import com.sn.ott.support.utils.StringUtils;

public class BaseActiveVH extends BaseBlockVH {

    private FrameConstraintLayout mItemView;
    private ImageView imageView;

    BaseActiveVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        imageView = (ImageView) itemView.findViewById(R.id.item_image_bg_icon);
        imageView.setOnClickListener(mExecuteListener);
        addImageView(imageView);
        mItemView = (FrameConstraintLayout) itemView;
    }

    @Override
    public void onBind(int position, BlockModel model) {
        super.onBind(position, model);
        mItemView.setPosition(position);
        // An empty background clears the image with resource 0, so a holder that is bound again
        // does not keep the previous block's picture.
        if (StringUtils.isEmpty(model.getElementBg())) {
            imageView.setImageResource(0);
        } else {
            ImageLoader2.load(imageView, model.getElementBg());
        }
    }
}
