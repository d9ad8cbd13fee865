/*
 * Fills a home-screen title row from a HomeTitleWrapper. bind shows the text, or hides the view
 * when the text is empty, and sets the colour from the selected flag. bindPayloads only updates
 * the colour.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.homenew.holder.HomeTitleWrapper;

import java.util.List;

public class HomeTitleHolder extends HomeItemHolder<HomeTitleWrapper> {
    @BindView(R.id.recommend_title)
    TextView recommend_title;

    @Override
    public void recycle() {

    }

    @Override
    public void bindPayloads(HomeTitleWrapper titleWrapper, int position, List<Object> payloads) {
        // A payload update only recolours the title. Its text and visibility stay as the last full
        // bind left them.
        Resources resources = itemView.getResources();
        if (titleWrapper.isSelected()) {
            recommend_title.setTextColor(resources.getColor(R.color.white_f2f2f2));
        } else {
            recommend_title.setTextColor(resources.getColor(R.color.white_f2f2f2_60));
        }

    }

    @Override
    public void bind(HomeTitleWrapper titleWrapper, int position) {
        // Text and colour are set only when the wrapper's string is non-empty. Otherwise only the
        // visibility changes.
        if(!TextUtils.isEmpty(titleWrapper.getData())) {
            recommend_title.setVisibility(View.VISIBLE);
            recommend_title.setText(titleWrapper.getData());
            Resources resources = itemView.getResources();
            if (titleWrapper.isSelected()) {
                recommend_title.setTextColor(resources.getColor(R.color.white_f2f2f2));
            } else {
                recommend_title.setTextColor(resources.getColor(R.color.white_f2f2f2_60));
            }
        }else{
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            recommend_title.setVisibility(View.INVISIBLE);
        }
    }
}
