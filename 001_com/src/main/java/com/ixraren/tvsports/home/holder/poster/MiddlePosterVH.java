/*
 * Builds a poster block holder from the shared poster layout, widening the marquee title and
 * giving the item full parent width and a fixed height.
 */
package com.ixraren.tvsports.home.holder.poster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.weight.ViewRelevance;

public class MiddlePosterVH extends BasePosterVH {

    MiddlePosterVH(Context context, @NonNull View itemView) {
        super(context, itemView);
    }

    public static BaseBlockVH create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_block, null);
        // The marquee's width is changed in place on its existing layout params before the
        // constructor looks that view up.
        view.findViewById(R.id.item_marquee).getLayoutParams().width = ViewRelevance.DIM395;
        // The null-parent inflate drops the root params, so they are set here.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewRelevance.DIM328));
        return new MiddlePosterVH(context, view);
    }
}
