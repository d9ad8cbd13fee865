/*
 * Base class for a plain RecyclerView row holder. It keeps the bound model, position and context
 * for subclasses, and its isInvalid flag tracks whether the row is bound and attached. Subclasses
 * register image views so that their Glide loads are cleared when the row is recycled.
 */
package com.ixraren.tvsports.brand.holder.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.home.model.BaseModel;

import java.util.List;

public class BaseVH<T extends BaseModel> extends RecyclerView.ViewHolder {
    protected T mModel;
    protected Context mContext;
    protected int mPosition;
    protected boolean isInvalid;

    public BaseVH(Context context, @NonNull View itemView) {
        super(itemView);
        mContext = context;
    }

    public void onBind(int position, T model, List<Object> payloads) {
        isInvalid = true;

    }

    public void onBind(int position, T model) {
        isInvalid = false;
        // This uses equals, so onRestoreView runs only when the incoming model equals the one
        // already held, before that model is replaced.
        if (mModel != null && mModel.equals(model)) {
            onRestoreView();
        }
        mModel = model;
        mPosition = position;
    }

    protected void onRestoreView() {
    }

    private ImageView[] imageViews;

    protected void addImageView(ImageView... imageViews) {
        this.imageViews = imageViews;
    }

    public void onViewRecycled() {
        isInvalid = true;
        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    Glide.clear(imageView);
                }
            }
        }
    }

    public void onViewDetach() {
        isInvalid = true;
    }

    public void onViewAttached() {
        isInvalid = false;
    }
}
