/*
 * Binds a product entry that carries only a promotional picture. The constructor looks up the
 * layout's views once. Each bind tags the item view with the bound entry and loads its
 * vipActivityPicUrl into the image view. Recycling does nothing, and cleared images are hidden
 * rather than removed.
 */
package com.ixraren.tvsports.goods2.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.widget.ShimmerView;

public class AdViewHolder extends BaseGoodsViewHolder {

    private RelativeLayout adLayout;
    private ImageView adImage;
    private Context context;
    protected ShimmerView shimmer;

    public AdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        adLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ad);
        adImage = (ImageView) itemView.findViewById(R.id.iv_ad_image);
        shimmer = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
    }

    @Override
    public void bindView(ProductDisplayBean.SubProduct t, int position) {
        super.bindView(t, position);
        this.itemView.setTag(t);
        // The entry must not be null here, because its field is read directly with no check.
        ImageLoader.loadImage(context, t.vipActivityPicUrl, adImage, null);
    }

    @Override
    public void recycle() {

    }

    @Override
    public void clearImage(ImageView imageView) {
        super.clearImage(imageView);
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ShimmerView getShimmerView() {
        return shimmer;
    }
}
