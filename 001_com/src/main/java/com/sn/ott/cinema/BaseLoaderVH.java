/*
 * An abstract subclass that adds nothing to the app's BaseLoaderVH: its one constructor forwards
 * every argument unchanged. Existing subclasses of it behave exactly like direct subclasses of
 * that base.
 */
package com.sn.ott.cinema;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.ixraren.tvsports.home.model.BaseModel;

/**
 * The cinema's name for the app's list cell that drives its own cursor loader
 * ({@link com.ixraren.tvsports.brand.holder.base.BaseLoaderVH}).
 */
public abstract class BaseLoaderVH<T extends BaseModel> extends com.ixraren.tvsports.brand.holder.base.BaseLoaderVH<T> {

    /**
     * The LoaderManager is passed to the base, which uses it for its cursor loader.
     */
    public BaseLoaderVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
    }
}
