/*
 * Base for list holders that fill themselves from a Cursor loader after binding. Each bind starts
 * or restarts the loader under the id the subclass returns. The LoaderManager then calls back
 * onCreateLoader and onLoadFinished on this holder, and recycling resets that loader. Subclasses
 * supply the id, the query and how rows map onto views.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.ixraren.tvsports.brand.model.BrandBlockModel;

import java.util.List;

public abstract class BrandLoaderVH extends BrandVH implements LoaderManager.LoaderCallbacks<Cursor> {
    protected LoaderManager mLoaderManager;

    public BrandLoaderVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView);
        mLoaderManager = loaderManager;
    }

    public abstract int getLoaderId();

    /**
     * A loader id of 0 or no bound model skips loading. An existing loader is restarted, so a
     * rebound holder gets a fresh query instead of the earlier result.
     */
    protected void startLoader() {
        if (getLoaderId() != 0 && mModel != null) {
            Loader<Object> loader = mLoaderManager.getLoader(getLoaderId());
            if (loader == null) {
                mLoaderManager.initLoader(getLoaderId(), null, this);
            } else {
                mLoaderManager.restartLoader(getLoaderId(), null, this);
            }
        }
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        startLoader();
    }

    @Override
    public void onBind(int position, BrandBlockModel model, List payloads) {
        super.onBind(position, model, payloads);
        startLoader();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // The id comes from the current position, so only the loader for the last bound position
        // is reset.
        if (mLoaderManager.getLoader(getLoaderId()) != null) {
            mLoaderManager.getLoader(getLoaderId()).reset();
        }
    }

    @Override
    public abstract void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data);

    @NonNull
    @Override
    public abstract Loader<Cursor> onCreateLoader(int arg0, @Nullable Bundle arg1);


    @Override
    public void onViewDetach() {
        super.onViewDetach();
    }
}
