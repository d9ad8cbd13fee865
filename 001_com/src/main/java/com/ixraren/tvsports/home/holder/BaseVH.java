/*
 * Generic RecyclerView holder that stores the bound model and position, calls onRestoreView when a
 * different model replaces one already bound, and clears Glide loads on registered image views
 * when recycled.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.home.model.BaseModel;

import java.util.List;

public class BaseVH<T extends BaseModel> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected T mModel;
    protected int mPosition;
    protected boolean isInvalid;
    private ImageView[] imageViews;

    public BaseVH(Context context, @NonNull View itemView) {
        super(itemView);
        mContext = context;
    }

    public void onBind(int position, T model) {
        isInvalid = true;
        // onRestoreView runs only when the new model differs from the previous one; the fields are
        // updated afterwards.
        if (mModel != null && !mModel.equals(model)) {
            onRestoreView();
        }
        mModel = model;
        mPosition = position;
    }

    protected void onRestoreView() {

    }

    /**
     * Replaces any earlier set; only these views are cleared by onViewRecycled, and null entries
     * are skipped.
     */
    protected void addImageView(ImageView... iv) {
        imageViews = iv;
    }

    public void onViewRecycled() {
        if (imageViews != null) {
            for (ImageView iv : imageViews) {
                if (iv == null) {
                    continue;
                }
                Glide.clear(iv);
            }
        }
    }

    /**
     * Payload binds only set isInvalid; mModel and mPosition keep their values from the last full
     * bind.
     */
    public void onBind(int position, T model, List<Object> payloads) {
        isInvalid = true;
    }

    /**
     * isInvalid is true after any bind or detach and false only after attach.
     */
    public void onViewDetach() {
        isInvalid = true;
    }

    public void onViewAttached() {
        isInvalid = false;
    }

}
