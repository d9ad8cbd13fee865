/*
 * Supplies a wallpaper UI factory whose create method returns a new EmptyBinder for any key. The
 * binder is built on the application context, and the display name is a fixed label.
 */
package com.ixraren.player.view;

import android.content.Context;

import com.ixraren.base.view.Binder;
import com.ixraren.base.view.BinderKey;
import com.ixraren.base.view.EmptyBinder;

public class EmptyUIFactory extends WallpaperUIFactory {
    private Context mContext;

    public EmptyUIFactory(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public <E> Binder<E> create(BinderKey<E> bk) {
        return new EmptyBinder<>(mContext);
    }

    @Override
    public String getDisplayName() {
        return "空白交互";
    }
}
