/*
 * Binds one ProductDisplayBean.Product into a package tile: a title, an icon chosen by product
 * type, and a paid flag loaded from a remote image. Callers should set the source tag and channel
 * id before binding, because each bind also sends a goods-purchase analytics report that uses
 * them. recycle is empty, and cleared images are hidden.
 */
package com.ixraren.tvsports.goods2.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.LifecycleUtil;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.widget.ShimmerView;

public abstract class PackageViewHolder extends AdapterViewHolder<ProductDisplayBean.Product> {

    protected TextView title;
    protected ImageView icon;
    protected ImageView payedFlag;
    protected ShimmerView shimmer;
    private Context context;

    protected String from;
    protected String channelId;

    public PackageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        title = (TextView) itemView.findViewById(R.id.tv_package_item_title);
        icon = (ImageView) itemView.findViewById(R.id.iv_package_item_icon);
        payedFlag = (ImageView) itemView.findViewById(R.id.iv_payed_flag);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * A null product is skipped entirely, leaving the previous tile contents in place.
     */
    @Override
    public void bindView(ProductDisplayBean.Product product, int position) {
        if (product != null) {
            setText(title, product.getName());
            this.itemView.setTag(product);
            // Types "2" and "3" use bundled drawables. Any other type, including null, loads the
            // remote logo with separate placeholders for the normal and loading states.
            if (TextUtils.equals(product.getType(), "2")) {
                ImageLoader.loadImageResource(context, R.drawable.one_goods_icon, icon, 0);
            } else if(TextUtils.equals(product.getType(), "3")){
                ImageLoader.loadImageResource(context, R.drawable.ticket_icon, icon, 0);
            } else {
                ImageLoader.loadImageWithPlaceholders(context, product.getLogo(), icon, R.drawable.package_item_logo_normal,R.drawable.package_item_logo_loading);
            }
            // The report is sent on every bind, so a tile bound again reports again. An empty or
            // null source is sent as "recommend_goods".
            SaLogUtils.reportGoodsPurchase(itemView.getContext(), channelId,
                    TextUtils.isEmpty(from) ? "recommend_goods" : from,
                    product.getPackageId(),
                    product.getProductId(),
                    product.getType());

            // The flag shows only when isValid is exactly "1" and openIcon is non-empty. Every
            // other case hides it, so a reused tile never keeps an old flag.
            if ("1".equals(product.getIsValid())) {
                if (product.getOpenIcon() != null && !product.getOpenIcon().isEmpty()) {
                    payedFlag.setVisibility(View.VISIBLE);
                    // The flag is made visible even when the context is gone and the load is
                    // skipped. The icon URL's host is rewritten first, and the memory cache is
                    // bypassed.
                    if (LifecycleUtil.isContextAlive(context)){
                        Glide.with(context).load(UrlHostReplacer.replaceHost(product.getOpenIcon())).skipMemoryCache(true).dontAnimate().into(payedFlag);
                    }
                } else {
                    payedFlag.setVisibility(View.GONE);
                }
            } else {
                payedFlag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void recycle() {

    }

    protected void setText(TextView textView, String str) {
        if (textView != null) {
            textView.setText(str);
        }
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
