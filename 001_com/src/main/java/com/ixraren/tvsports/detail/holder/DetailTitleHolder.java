/*
 * Binds a section title row: refreshView writes the title text and colors it white when the item
 * is selected, or with the white_60transparent color otherwise.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.BaseRecyclerViewHolder;
import com.ixraren.tvsports.model.ItemTitle;

public class DetailTitleHolder extends BaseRecyclerViewHolder<ItemTitle> {
    protected TextView titleView;

    public DetailTitleHolder(View view) {
        super(view);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
    }

    @Override
    public void refreshView(int position) {
        ItemTitle item = getData();

        titleView.setText(item.getTitle());
        if (item.isSelected()) {
            // Colors are read through the static CommonApplication.mContext rather than itemView,
            // so that context must be set before any bind.
            titleView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white));
        } else {
            titleView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_60transparent));
        }
    }


    @Override
    public void recycle() {
    }
}
