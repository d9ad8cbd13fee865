/*
 * Builds an active block holder from the shared active layout, at full parent width and a fixed
 * height.
 */
package com.ixraren.tvsports.home.holder.active;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.weight.ViewRelevance;

public class MiddleActiveVH extends BaseActiveVH {

    MiddleActiveVH(Context context, @NonNull View itemView) {
        super(context, itemView);
    }

    public static BaseBlockVH create(Context context) {
        // Inflating with a null parent drops the layout's root params, so the next line sets width
        // -1 (match parent) and the DIM328 height explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_active_block, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewRelevance.DIM328));
        return new MiddleActiveVH(context, view);
    }
}
