/*
 * Adds Cursor loading to block holders: every bind starts a loader under the subclass's id, and
 * the LoaderManager then calls the subclass's onCreateLoader and onLoadFinished with this holder
 * as callbacks.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.ixraren.tvsports.home.model.BlockModel;

import java.util.List;

public abstract class BlockLoaderVH extends BaseBlockVH implements LoaderManager.LoaderCallbacks<Cursor> {
    protected LoaderManager mLoaderManager;

    public BlockLoaderVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView);
        mLoaderManager = loaderManager;
    }

    public abstract int getLoaderId();

    @NonNull
    @Override
    public abstract Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args);

    @Override
    public abstract void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data);

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * A loader id of 0 or no bound model skips loading. A loader already registered under the id
     * is restarted so a fresh query runs for the current model; otherwise a new one is created.
     */
    protected void startLoader() {
        if (getLoaderId() != 0 && mModel != null) {
            Loader<Cursor> loader = mLoaderManager.getLoader(getLoaderId());
            if (loader == null)
                mLoaderManager.initLoader(getLoaderId(), null, this);
            else
                mLoaderManager.restartLoader(getLoaderId(), null, this);
        }
    }

    @Override
    public void onBind(int position, BlockModel blockModel) {
        super.onBind(position, blockModel);
        startLoader();
    }

    @Override
    public void onBind(int position, BlockModel blockModel, List<Object> payloads) {
        // The payload overload in BaseVH leaves mModel unchanged, so this reload uses the model
        // from the last full bind.
        super.onBind(position, blockModel, payloads);
        startLoader();
    }
}
