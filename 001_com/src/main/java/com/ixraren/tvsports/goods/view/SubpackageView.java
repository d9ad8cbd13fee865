/*
 * Lays out the sub-products of a goods item, either as a single description line or as a row of
 * price cards plus an optional second part. bindSubProducts keeps up to four named products and
 * puts those with a non-empty auto-renew price first. It sends each product with a description to
 * the second part and the rest to the card row. createCard inflates each card, sizes it and sets
 * its margins. For the row's first card with an auto-renew price, it also shows the renewal text
 * and the corner label through applyPriceLabel. The view stays invisible until the first bind.
 */
package com.ixraren.tvsports.goods.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods.pay.GoodsPayUtils;

import java.util.ArrayList;
import java.util.List;

public class SubpackageView extends LinearLayout {
    private Context context;
    private LinearLayout partOneLayout, partTwoLayout, cardLayout;
    private TextView descriptionOne, descriptionTwo;
    private View splitView;
    private ImageView goodsLabel;

    public SubpackageView(@NonNull Context context) {
        this(context, null);
    }

    public SubpackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubpackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        setupView(context);
    }

    private void setupView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.subpackage_view, this, true);
        partOneLayout = (LinearLayout) findViewById(R.id.subpackage_part_one);
        splitView = findViewById(R.id.subpackage_split);
        partTwoLayout = (LinearLayout) findViewById(R.id.subpackage_part_two);
        cardLayout = (LinearLayout) findViewById(R.id.subpackage_card_part);
        descriptionOne = (TextView) findViewById(R.id.subpackage_description1);
        descriptionTwo = (TextView) findViewById(R.id.subpackage_description2);
        setVisibility(INVISIBLE);
    }

    /**
     * The label lives in the caller's layout. It must be set before bindSubProducts for any corner
     * mark to show, and every bind clears it first.
     */
    public void setGoodsSubpackageLabel(ImageView label) {
        this.goodsLabel = label;
    }

    public void bindSubProducts(List<ProductDisplayBean.SubProduct> subs, String preString) {
        // The label is reset on every bind, so it shows only when a card made in this bind
        // qualifies for it.
        if (goodsLabel != null) {
            goodsLabel.setImageDrawable(null);
            goodsLabel.setVisibility(INVISIBLE);
        }

        if (context != null) {
            int top2Numbers = 0, allProductNumbers = 0;
            List<ProductDisplayBean.SubProduct> allSubs = new ArrayList<>();
            if (subs != null) {
                for (ProductDisplayBean.SubProduct sub : subs) {
                    // The size check runs before adding, so at most four products are kept: after
                    // the fourth add the size is 4 and the next pass breaks.
                    if (allSubs.size() > 3) {
                        break;
                    }

                    if (TextUtils.isEmpty(sub.getProductName())) {
                        continue;
                    }

                    //排在前面的是按月计费的贵的商品
                    if (!TextUtils.isEmpty(sub.getNotLowPrice())) {
                        // Each auto-renew product is inserted at the front, so among several of
                        // them the last one read ends up first.
                        allSubs.add(0, sub);
                    } else {
                        allSubs.add(sub);
                    }

                    // top2Numbers counts the products headed for the card row, which are those
                    // without a description.
                    if (!hasDescription(sub)) {
                        top2Numbers ++;
                    }
                }
                allProductNumbers = allSubs.size();
            }
            // With one kept product or none, only descriptionOne shows, across the full width. An
            // empty preString is replaced by the single product's description.
            if (allProductNumbers <= 1) {
                if (TextUtils.isEmpty(preString) && allProductNumbers == 1) {
                    preString = allSubs.get(0).getDescription();
                }
                setSubpackagePartOneLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
                cardLayout.setVisibility(GONE);
                descriptionOne.setVisibility(VISIBLE);
                partTwoLayout.setVisibility(GONE);
                splitView.setVisibility(GONE);
                descriptionOne.setText(preString);
            } else {
                // The cards share 1032 scaled units minus 12 per gap between neighbours. With 3
                // products at scale 1, each card is (1032 - 24) / 3 = 336 wide and its name 256.
                // With 4 products the name fills the card.
                int cardViewWidth = (SizeUtil.getInstance(context).scale(1032)
                        - (allProductNumbers - 1) * SizeUtil.getInstance(context).scale(12)) / allProductNumbers;
                int productNameWidth;
                if (allProductNumbers >= 4) {
                    productNameWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    productNameWidth = cardViewWidth - SizeUtil.getInstance(context).scale(80);
                }

                setSubpackagePartOneLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                partTwoLayout.setVisibility(GONE);
                splitView.setVisibility(GONE);
                cardLayout.setVisibility(VISIBLE);
                cardLayout.removeAllViews();
                // card margins are indexed only when more than one card goes into the card part
                int  beginIndex = top2Numbers > 1 ? 0 : -1;

                for (ProductDisplayBean.SubProduct sub : allSubs) {
                    if (hasDescription(sub)) {
                        // this card should be displayed on other side
                        partTwoLayout.setVisibility(VISIBLE);
                        splitView.setVisibility(VISIBLE);
                        // A described product replaces any earlier view with the card-content id
                        // in the second part. descriptionTwo ends up with the last described
                        // product's description.
                        View oldView = partTwoLayout.findViewById(R.id.subpackage_card_content);
                        if (oldView != null) {
                            partTwoLayout.removeView(oldView);
                        }
                        // Cards in the second part get index -1, so they never get margins, the
                        // renewal line or the price label.
                        View cardView = createCard(context, sub, cardViewWidth, productNameWidth, -1, 0);
                        partTwoLayout.addView(cardView, 0);
                        descriptionTwo.setText(sub.getDescription());
                    } else {
                        cardLayout.addView(createCard(context, sub, cardViewWidth, productNameWidth, beginIndex, top2Numbers));

                        if (TextUtils.isEmpty(sub.getDescription())) {
                            descriptionOne.setText(preString);
                        } else {
                            descriptionOne.setText(sub.getDescription());
                        }

                        if (beginIndex != -1) {
                            beginIndex ++;
                        }
                    }
                }
                // When every product went to the second part, the card row is empty and the split
                // line is hidden.
                if (cardLayout.getChildCount() == 0) {
                    splitView.setVisibility(GONE);
                }
            }

            // Becomes visible only after a bind, undoing the INVISIBLE set in setupView.
            this.setVisibility(VISIBLE);
        }
    }

    private void setSubpackagePartOneLayoutParams(int widthParams) {
        // The cast requires partOneLayout to sit in a LinearLayout; any other params type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LayoutParams) partOneLayout.getLayoutParams();
        params.width = widthParams;
        partOneLayout.setLayoutParams(params);
    }

    private boolean hasDescription(@NonNull ProductDisplayBean.SubProduct sub) {
        // Only null counts as having no description; an empty string counts as having one and
        // sends the product to the second part.
        return sub.getDescription() != null;
    }

    private View createCard(Context context, ProductDisplayBean.SubProduct sub, int cardViewWidth, int productNameWidth, int index, int numberOfTopTwo) {
        // Inflated without a parent and then given new LinearLayout params below, so layout params
        // from the xml root are not kept.
        View cardView = LayoutInflater.from(context).inflate(R.layout.subpackage_card_view, null, false);
        SizeUtil.getInstance(context).scaleView(cardView);
        TextView  productName, productPrice, originalProductPrice;
        productName = (TextView) cardView.findViewById(R.id.subpackage_card_product_name);
        productPrice = (TextView) cardView.findViewById(R.id.subpackage_card_price);
        originalProductPrice = (TextView) cardView.findViewById(R.id.subpackage_card_origin_price);
        originalProductPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalProductPrice.getPaint().setAntiAlias(true);

        productName.setText(sub.getProductName());

        // Only the card at index 0 with an auto-renew price gets the label, the renewal line and
        // 18 px price texts. That card is the front of allSubs, where auto-renew products were
        // placed.
        if (!TextUtils.isEmpty(sub.getNotLowPrice()) && index == 0) {
            // show the price label
            if (goodsLabel != null) {
                goodsLabel.setVisibility(VISIBLE);
                applyPriceLabel(sub, goodsLabel);
            }
            //显示价格icon，并且设置文字大小
            TextView priceUnit;
            priceUnit = (TextView) cardView.findViewById(R.id.subpackage_card_unit);
            TextView renewPrice = (TextView) cardView.findViewById(R.id.subpackage_card_renew_price);
            //设置智能续费价格
            renewPrice.setVisibility(VISIBLE);
            renewPrice.setText("到期后自动续费" + sub.getNotLowPrice() + "元/月");

            productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
            priceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
            originalProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
        }
        productPrice.setText(sub.getPrice());
        originalProductPrice.setText("原价" + sub.getOriginPrice() + "元");

        // A MATCH_PARENT name width leaves the name's params as they are. Otherwise the width is
        // set, and new params 24 scaled units high are created if there were none.
        if (productNameWidth != ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewGroup.LayoutParams nameParams = productName.getLayoutParams();
            if (nameParams != null) {
                nameParams.width = productNameWidth;
            } else {
                nameParams = new LayoutParams(productNameWidth, SizeUtil.getInstance(context).scale(24));
            }
            productName.setLayoutParams(nameParams);
        }

        // Each inner side gets 6 scaled units. With three row cards, index 0 gets right 6, index 1
        // gets both and index 2 gets left 6, matching the 12 per gap subtracted from the width.
        LayoutParams lp = new LayoutParams(cardViewWidth, SizeUtil.getInstance(context).scale(72));
        if (index != -1)
        {
            if (index == 0) {
                // first
                lp.rightMargin = SizeUtil.getInstance(this.context).scale(6);
            } else if (index > 0 && index < numberOfTopTwo - 1) {
                lp.leftMargin= SizeUtil.getInstance(this.context).scale(6);
                lp.rightMargin = SizeUtil.getInstance(this.context).scale(6);
            } else if (index == numberOfTopTwo - 1) {
                // last
                lp.leftMargin = SizeUtil.getInstance(this.context).scale(6);
            }
        }
        cardView.setLayoutParams(lp);

        return cardView;
    }

    private void applyPriceLabel(ProductDisplayBean.SubProduct product, ImageView view) {
        if (null == product) return;
        String url = null;
        // A low price wins over the auto-renew price when both are set. With neither set, no
        // corner mark is loaded and the label keeps its cleared image.
        if (!TextUtils.isEmpty(product.getLowPrice())) {
            url = "lowprice_goods";
        } else if (!TextUtils.isEmpty(product.getNotLowPrice())) {
            url = "saveworry_goods";
        }
        if (!TextUtils.isEmpty(url))
            GoodsPayUtils.loadCornerMark(context, view, url);
    }
}
