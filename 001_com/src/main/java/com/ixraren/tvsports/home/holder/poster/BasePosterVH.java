/*
 * Binds a block model to a poster item made of a background image, an optional foreground image, a
 * marquee title and a small label whose text and background colour depend on the model's content
 * type. Subclasses inflate and size the layout, and the constructor finds the four views once.
 * Each onBind sets the title and label, loads the images, then installs a focus listener that
 * animates the whole item.
 */
package com.ixraren.tvsports.home.holder.poster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.sn.ott.support.utils.AnimateUtils;
import com.sn.ott.support.utils.StringUtils;

import java.util.Map;

public class BasePosterVH extends BaseBlockVH {

    ImageView mBgIcon;
    ImageView mFgIcon;
    TextView mLabelTv;
    TextView mMarqueeTv;

    /**
     * Maps content type codes to label text. A type that is not in the map, such as 641, yields
     * null and is shown as an empty label.
     */
    public static Map<Integer, String> CONTENT_NAME_MAPPING;

    static {
        CONTENT_NAME_MAPPING = new ArrayMap<>();
        CONTENT_NAME_MAPPING.put(649, "专题");
        CONTENT_NAME_MAPPING.put(632, "专题");
        CONTENT_NAME_MAPPING.put(648, "现场");
        CONTENT_NAME_MAPPING.put(637, "赛事");
        CONTENT_NAME_MAPPING.put(651, "轮播");
        CONTENT_NAME_MAPPING.put(647, "点播");
        CONTENT_NAME_MAPPING.put(695, "");
    }

    BasePosterVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        mBgIcon = (ImageView) itemView.findViewById(R.id.item_topic_bg_icon);
        mFgIcon = (ImageView) itemView.findViewById(R.id.item_topic_fg_icon);
        mMarqueeTv = (TextView) itemView.findViewById(R.id.item_marquee);
        mLabelTv = (TextView) itemView.findViewById(R.id.item_topic_label);
        addImageView(mBgIcon, mFgIcon);
    }

    @Override
    public void onBind(int position, BlockModel model) {
        super.onBind(position, model);
        initTitle(model);
        ImageLoader2.load(mBgIcon, model.getElementBg());
        if (StringUtils.isNotEmpty(model.getElementFg())) {
            mFgIcon.setVisibility(View.VISIBLE);
            ImageLoader2.load(mFgIcon, model.getElementFg());
        } else {
            // The foreground is cleared before it is hidden so that an image from an earlier bind
            // cannot reappear.
            mFgIcon.setImageResource(0);
            mFgIcon.setVisibility(View.GONE);
        }
        // Each bind replaces the listener from the previous bind, so the item keeps a single focus
        // listener.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AnimateUtils.doBlock(hasFocus, itemView);
            }
        });
    }

    private void initTitle(BlockModel model) {
        int contentType = model.getContentType();
        // Without a title, both the label and the marquee are hidden, whatever the content type.
        if (StringUtils.isNotEmpty(model.getElementTitle())) {
            mLabelTv.setVisibility(View.VISIBLE);
            mMarqueeTv.setVisibility(View.VISIBLE);
            mMarqueeTv.setText(model.getElementTitle());
            String s = CONTENT_NAME_MAPPING.get(contentType);
            mLabelTv.setText(s == null ? "" : s);
            // Colour is chosen separately from the text. 641 has no text mapping but still gets
            // orange; 649, 632 and 647 get green; any other type, such as 648, gets blue.
            if (contentType == 695 || contentType == 641) {
                mLabelTv.setBackgroundResource(R.drawable.text_bg_left_orange);
            } else if (contentType == 649 || contentType == 632 || contentType == 647) {
                mLabelTv.setBackgroundResource(R.drawable.text_bg_left_green);
            } else {
                mLabelTv.setBackgroundResource(R.drawable.text_bg_left_blue);
            }
        } else {
            mLabelTv.setVisibility(View.GONE);
            mMarqueeTv.setVisibility(View.GONE);
        }
    }
}
