/*
 * Binds a plain title block: create inflates the title layout, the constructor finds its TextView,
 * and onBind writes the block model's name into it after the base binding.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.home.model.BlockModel;

public class TitleVH extends BaseBlockVH {

    private TitleVH(Context context, View itemView) {
        super(context, itemView);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public static final BaseBlockVH create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_title_block, null);
        return new TitleVH(context, view);
    }

    @Override
    public void onBind(int pos, BlockModel model) {
        super.onBind(pos, model);
        title.setText(model.getName());
    }

    /**
     * Assigned once in the constructor and reused on every bind of a recycled holder.
     */
    private TextView title;
}
