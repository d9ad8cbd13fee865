/*
 * Binds one Product into a goods card: bindView fills price, price unit, original price and name,
 * then bindLowPriceTag sets the corner mark and renewal text, after which the item view is tagged
 * with the product and a purchase analytics event is sent. Views are looked up once in the
 * constructor and any of them may be absent from a given layout, so every write goes through the
 * null-checking helpers. fromWhere and channelId must be set before bindView, because the
 * analytics call and subclasses read them there. recycle resets the shared views before the holder
 * is reused.
 */
package com.ixraren.tvsports.goods.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods.pay.GoodsPayUtils;
import com.ixraren.tvsports.widget.ShimmerView;

public abstract class ProductViewHolder extends AdapterViewHolder<ProductDisplayBean.Product> {

    protected TextView priceView;
    protected TextView priceUnitView;
    protected TextView priceFromView;
    protected TextView originPriceView;
    protected TextView nameView;
    protected TextView validityView;
    protected TextView descriptionView;
    protected ShimmerView shimmerView;
    /**
     * Source tag of the page; an empty value is reported as "recommend_goods", and subclasses test
     * it with GoodsPayUtils.isTeamPackage.
     */
    protected String fromWhere;
    protected String channelId;
    ImageView cornerMarkView;
    private Context context;

    public ProductViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        focusedView = itemView.findViewById(R.id.focus_border);
        shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        priceView = (TextView) itemView.findViewById(R.id.goods_price);
        priceUnitView = (TextView) itemView.findViewById(R.id.goods_price_suffix1);
        priceFromView = (TextView) itemView.findViewById(R.id.goods_price_suffix2);
        originPriceView = (TextView) itemView.findViewById(R.id.goods_origin_price);
        if (originPriceView != null) {
            // Paint.setFlags replaces every existing flag with strike-through alone, so
            // anti-aliasing has to be switched back on afterwards.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceView.getPaint().setAntiAlias(true);
        }
        nameView = (TextView) itemView.findViewById(R.id.goods_name);
        validityView = (TextView) itemView.findViewById(R.id.goods_validity);
        descriptionView = (TextView) itemView.findViewById(R.id.goods_description);
        cornerMarkView = (ImageView) itemView.findViewById(R.id.goods_corner_mark);
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void bindView(ProductDisplayBean.Product product, int position) {
        if (product != null) {
            String name = product.getName();
            String price = product.getPrice();
            // Viewing tickets are recognised by name or by type "3" and priced per ticket, so the
            // unit becomes "张" and the original price is hidden. A null price leaves the price
            // view empty.
            if ((name != null && name.contains("观赛券"))
                    || TextUtils.equals(product.getType(), "3")) {
                // Strips a trailing "张" from the price, e.g. "5张" gives index 1 and shows "5";
                // when "张" is missing or first, the whole price is shown.
                int index = price != null ? price.indexOf("张") : -1;
                String text = index > 0 ? price.substring(0, index) : price;
                setText(priceView, text);
                setViewVisibility(originPriceView, View.GONE);
                setText(priceUnitView, "张");
                setViewVisibility(priceFromView, View.GONE);
            } else {
                if (price != null) {
                    // A "起" suffix marks a starting price: "30起" shows "30" and reveals the
                    // separate from label instead of keeping the character.
                    int index = price.indexOf("起");
                    if (index >= 0) {
                        setText(priceView, price.substring(0, index));
                        setViewVisibility(priceFromView, View.VISIBLE);
                    } else {
                        // Without "起", a non-empty low price wins over the regular price.
                        String text = TextUtils.isEmpty(product.getLowPrice()) ?  price : product.getLowPrice();
                        setText(priceView, text);

                        setViewVisibility(priceFromView, View.GONE);
                    }
                } else {
                    setText(priceView, null);
                }
                setText(priceUnitView, "元");

                String originPrice = product.getOriginPrice();
                if (TextUtils.isEmpty(originPrice)) {
                    setViewVisibility(originPriceView, View.GONE);
                } else {
                    String text;
                    int index = originPrice.indexOf("起");
                    if (index >= 0) {
                        text = "原价" + originPrice.substring(0, index) + "元起";
                    } else {
                        text = "原价" + originPrice + "元";
                    }
                    // Pads both sides with equal spaces taken from a 12-space pool to centre the
                    // text in about 14 characters: "原价30元" has 5 characters, so len is 4 and four
                    // spaces go on each side.
                    int len = (14 - text.length()) / 2;
                    String strPad = "            ".substring(0, len);
                    text = strPad + text + strPad;
                    setViewVisibility(originPriceView, View.VISIBLE);
                    setText(originPriceView, text);
                }
            }
            //bindText
            setText(nameView, product.getName());
            //bindLowPriceTag
            bindLowPriceTag(product);
            //bindItemData
            itemView.setTag(product);

            // Each bind of a non-null product sends one report, so a card rebound while scrolling
            // reports again.
            SaLogUtils.reportGoodsPurchase(itemView.getContext(), channelId,
                    TextUtils.isEmpty(fromWhere) ? "recommend_goods" : fromWhere,
                    product.getPackageId(), product.getProductId(), product.getType());
        }
    }

    /**
     * A non-empty low price takes precedence and gives the "lowprice_item" mark; otherwise a
     * non-empty not-low price gives "saveworry_item". Both branches write the renewal text from
     * getNotLowPrice, e.g. "到期后25元/月", and when both are empty the mark keeps the invisible state
     * recycle left.
     */
    protected void bindLowPriceTag(ProductDisplayBean.Product product) {
        if (product != null) {
            if (!TextUtils.isEmpty(product.getLowPrice())) {
                // Made visible before loading because clearImage in recycle left it invisible.
                setViewVisibility(cornerMarkView, View.VISIBLE);
                setText(validityView, "到期后" + (product.getNotLowPrice()) + "元/月");
                GoodsPayUtils.loadCornerMark(context, cornerMarkView, "lowprice_item");

            } else if (!TextUtils.isEmpty(product.getNotLowPrice())) {
                setViewVisibility(cornerMarkView, View.VISIBLE);
                setText(validityView, "到期后" + (product.getNotLowPrice()) + "元/月");
                GoodsPayUtils.loadCornerMark(context, cornerMarkView,  "saveworry_item");
            }
        }
    }

    /**
     * Clears price, original price, name and validity texts and hides the corner mark; the price
     * unit, the from label and the description are left for bindView or subclasses to reset.
     */
    @Override
    public void recycle() {
        clearText(priceView);
        clearText(originPriceView);
        clearText(nameView);
        clearText(validityView);
        clearImage(cornerMarkView);

    }

    protected void clearText(TextView tv) {
        if (tv != null) {
            tv.setText(null);
        }
    }

    protected void setText(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the corner mark's space, so the card layout does not shift
     * between bindings.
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
        return shimmerView;
    }
}
