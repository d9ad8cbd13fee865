/*
 * Holds one RecyclerView row whose content comes from a Cursor, loaded through a shared
 * LoaderManager instead of being passed in by the adapter. The adapter calls onBind with a model,
 * and onBind starts or restarts the loader under the subclass's id. The subclass builds that
 * loader and fills the row in onLoadFinished. isInvalid marks the row as unbound. The recycle and
 * detach hooks clear the registered images with Glide and reset the loader.
 */
package com.ixraren.tvsports.brand.holder.base;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.home.model.BaseModel;

public abstract class BaseLoaderVH<T extends BaseModel> extends RecyclerView.ViewHolder implements LoaderManager.LoaderCallbacks<Cursor> {
    public T mModel;
    public int mPosition;
    protected Context mContext;
    protected LoaderManager mLoaderManager;
    /**
     * Starts true, so a holder counts as invalid until its first onBind; recycle and detach set it
     * back to true.
     */
    protected boolean isInvalid = true;

    public BaseLoaderVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(itemView);
        mContext = context;
        mLoaderManager = loaderManager;
    }

    /**
     * An id of 0 or no bound model means there is nothing to load. LoaderManager keeps one loader
     * per id, so any later call restarts that loader and reruns its query for the current model
     * instead of returning the earlier result.
     */
    protected void startLoader() {
        if (getLoaderId() == 0 || mModel == null) return;

        Loader<Cursor> loader = mLoaderManager.getLoader(getLoaderId());
        if (loader == null) {
            mLoaderManager.initLoader(getLoaderId(), null, this);
        } else {
            mLoaderManager.restartLoader(getLoaderId(), null, this);
        }
    }

    public abstract int getLoaderId();

    public void onBind(int position, T object) {
        isInvalid = false;
        // This compares by identity, so only a switch to a different model object blanks the row
        // before the new load runs.
        if (mModel != null && mModel != object) {
            onRestoreView();
        }
        mModel = object;
        mPosition = position;
        startLoader();
    }

    protected void onRestoreView(){
    }

    @Override
    @NonNull
    public abstract Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args);

    @Override
    public abstract void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data);

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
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
            // The loader is reset only inside this branch, so a holder that registered no image
            // views keeps its loader.
            Loader<Cursor> loader = mLoaderManager.getLoader(getLoaderId());
            if (loader != null) {
                loader.reset();
            }
            this.imageViews = null;
        }
    }

    public void onViewDetach() {
        isInvalid = true;
        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    Glide.clear(imageView);
                }
            }
            Loader<Cursor> loader = mLoaderManager.getLoader(getLoaderId());
            if (loader != null) {
                loader.reset();
            }
            this.imageViews = null;
        }
    }

}
