/*
 * Binds a block model to the small poster layout, which shows a background image plus a title and
 * subtitle pair drawn over a label background. Unlike the other poster holders it extends
 * BaseBlockVH directly, so it has no content-type label and no foreground image. The private
 * constructor finds the views once, and create is the only way to build the holder.
 */
package com.ixraren.tvsports.home.holder.poster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.sn.ott.support.utils.StringUtils;

public class SmallPosterVH extends BaseBlockVH {

    private ImageView mBgIcon;
    private TextView mMarqueeTitleTv;
    private TextView mMarqueeLabelTv;
    private View mLabelBg;

    private SmallPosterVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        mBgIcon = (ImageView) itemView.findViewById(R.id.item_topic_bg_icon);
        mMarqueeTitleTv = (TextView) itemView.findViewById(R.id.item_marquee_title);
        mMarqueeLabelTv = (TextView) itemView.findViewById(R.id.item_marquee_label);
        mLabelBg = itemView.findViewById(R.id.item_label_bg);
        addImageView(mBgIcon);
    }

    public static final BaseBlockVH create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_small_topic_block, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewRelevance.DIM328));
        return new SmallPosterVH(context, view);
    }

    @Override
    public void onBind(int position, BlockModel model) {
        super.onBind(position, model);
        // The title, subtitle and their background show only when both texts are non-empty. If
        // either is missing, all three are hidden together, so a title never appears without its
        // subtitle.
        if (!StringUtils.isEmpty(model.getElementTitle()) && !StringUtils.isEmpty(model.getElementSubTitle())) {
            mMarqueeTitleTv.setText(model.getElementTitle());
            mMarqueeLabelTv.setText(model.getElementSubTitle());
            mMarqueeTitleTv.setVisibility(View.VISIBLE);
            mMarqueeLabelTv.setVisibility(View.VISIBLE);
            mLabelBg.setVisibility(View.VISIBLE);
        } else {
            mMarqueeTitleTv.setVisibility(View.GONE);
            mMarqueeLabelTv.setVisibility(View.GONE);
            mLabelBg.setVisibility(View.GONE);
        }
        // The background image is loaded on every bind, whether or not the text is shown.
        ImageLoader2.load(mBgIcon, model.getElementBg());
    }
}
