/*
 * A concrete PackageViewHolder that adds nothing, so package tiles can be created with the base
 * behaviour.
 */
package com.ixraren.tvsports.goods2.holder;

import android.content.Context;
import android.view.View;

public class SimplePackageViewHolder extends PackageViewHolder {
    public SimplePackageViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
