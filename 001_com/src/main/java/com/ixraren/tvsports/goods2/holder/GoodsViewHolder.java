/*
 * Fills one product tile from a SubProduct: price, origin price, name, description, a validity
 * line and a corner-mark image. The constructor finds every view once and applies the shared price
 * typeface. bindView writes the entry's values, and setGoodsCornerMark2 chooses between the short
 * and long name views. recycle blanks the texts and hides the corner mark so a reused tile shows
 * nothing stale. Text writes go through null-safe helpers, but description, name, nameMax,
 * validity and cornerMark are used directly and must exist in the layout.
 */
package com.ixraren.tvsports.goods2.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods2.view.GradientColorTextView;
import com.ixraren.tvsports.widget.ShimmerView;

public class GoodsViewHolder extends BaseGoodsViewHolder {
    private Context context;
    private Typeface priceTypeface;

    protected TextView originPrice;
    protected TextView validity;
    protected TextView name;
    protected TextView nameMax;
    protected TextView description;
    protected GradientColorTextView price;
    protected TextView priceSuffix1;
    protected TextView priceSuffix2;

    protected ImageView cornerMark;
    protected TextView focusPrice;
    protected ShimmerView shimmer;

    public GoodsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        shimmer = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        price = (GradientColorTextView) itemView.findViewById(R.id.goods_price);
        focusPrice = (TextView) itemView.findViewById(R.id.goods_price_focus);
        priceSuffix1 = (TextView) itemView.findViewById(R.id.goods_price_suffix1);
        priceSuffix2 = (TextView) itemView.findViewById(R.id.goods_price_suffix2);
        originPrice = (TextView) itemView.findViewById(R.id.goods_origin_price);
        name = (TextView) itemView.findViewById(R.id.goods_name);
        nameMax = (TextView) itemView.findViewById(R.id.goods_name_max);
        validity = (TextView) itemView.findViewById(R.id.goods_validity);
        description = (TextView) itemView.findViewById(R.id.goods_description);
        cornerMark = (ImageView) itemView.findViewById(R.id.goods_corner_mark);

        // The typeface is set once here, so bindView never has to restyle the two price views.
        priceTypeface = TypefaceManager.getInstance().getTypeface(this.context);

        price.setTypeface(priceTypeface);
        focusPrice.setTypeface(priceTypeface);
    }

    /**
     * A null entry leaves every view with its previous contents.
     */
    @Override
    public void bindView(ProductDisplayBean.SubProduct t, int position) {
        super.bindView(t, position);
        if (t != null) {
            this.itemView.setTag(t);

            String Price = t.getPrice();
            if (Price != null) {
                // A price containing "起" is a starting price: show the amount before it
                int q = Price.indexOf("起");
                // For "99起", q is 2, so both price views show "99" and the second suffix appears.
                // The low price is not consulted on this path.
                if (q >= 0) {
                    setText(price, Price.substring(0, q));
                    setText(focusPrice, Price.substring(0, q));
                    setViewVisibility(priceSuffix2, View.VISIBLE);
                } else {
                    // Without the marker, a non-empty low price replaces the price: price "30"
                    // with low price "9.9" displays "9.9" and hides the second suffix.
                    if (!TextUtils.isEmpty(t.getLowPrice())) {
                        Price = t.getLowPrice();
                    }
                    setText(price, Price);
                    setText(focusPrice, Price);
                    setViewVisibility(priceSuffix2, View.GONE);
                }
            } else {
                // priceSuffix2 is not touched on this path, so it keeps the visibility from the
                // previous bind.
                setText(price, null);
                setText(focusPrice, null);
            }

            String suffix1 = "元";
            setText(priceSuffix1, suffix1);

            String originPriceText = t.getOriginPrice();

            if (TextUtils.isEmpty(originPriceText)) {
                setViewVisibility(originPrice, View.GONE);
            } else {
                // The unit is appended only when there is an origin price, so an empty value hides
                // the view instead of showing a bare unit.
                originPriceText = originPriceText + "元";
                setViewVisibility(originPrice, View.VISIBLE);
                setText(originPrice, originPriceText);
            }
            setText(name, t.getProductName());
            // Both name views get the same text, and setGoodsCornerMark2 decides which one is
            // visible.
            setText(nameMax, t.getProductName());

            String desc = t.getDescription();
            if (!TextUtils.isEmpty(desc)) {
                setText(description, t.getDescription());
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

            setGoodsCornerMark2(t);
            // The corner image comes from getImage. Without a URL the mark is set INVISIBLE, so it
            // still takes up its space in the layout.
            String goodsCornerUrl = t.getImage();
            if (!TextUtils.isEmpty(goodsCornerUrl)) {
                ImageLoader.loadImage(context, goodsCornerUrl, cornerMark, null);
                cornerMark.setVisibility(View.VISIBLE);
            } else {
                cornerMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When the entry has a low price or, failing that, a not-low price, the short name is hidden
     * and the long name shown. The validity line is then built from getNotLowPrice with the shown
     * prefix and "元/月" suffix. With neither price, only the short name is shown and validity is
     * hidden. A null entry changes nothing.
     */
    protected void setGoodsCornerMark2(ProductDisplayBean.SubProduct itemData) {
        AppLogger.logError("ProductLog", "setGoodsCornerMark() method:itemData = " + itemData);
        if (itemData != null) {
            if (!TextUtils.isEmpty(itemData.getLowPrice())) {
                name.setVisibility(View.GONE);
                nameMax.setVisibility(View.VISIBLE);
                setText(validity, "到期后" + itemData.getNotLowPrice() + "元/月");
                validity.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(itemData.getNotLowPrice())) {
                name.setVisibility(View.GONE);
                nameMax.setVisibility(View.VISIBLE);
                setText(validity, "到期后" + itemData.getNotLowPrice() + "元/月");
                validity.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.VISIBLE);
                nameMax.setVisibility(View.GONE);
                validity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Description and the price suffixes keep their content. bindView resets the description's
     * visibility on every non-null bind.
     */
    @Override
    public void recycle() {
        clearText(price);
        clearText(focusPrice);
        clearText(originPrice);
        clearText(name);
        clearText(nameMax);
        clearText(validity);
        clearImage(cornerMark);
    }

    protected void clearText(TextView textView) {
        if (textView != null) {
            textView.setText(null);
        }
    }

    /**
     * These helpers skip null views, so a layout lacking one of these ids still binds.
     */
    protected void setText(TextView textView, String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Goes beyond the base clearing by making the view INVISIBLE. bindView makes the corner mark
     * VISIBLE again only when a new URL is loaded.
     */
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
