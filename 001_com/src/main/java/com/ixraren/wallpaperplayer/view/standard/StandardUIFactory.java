/*
 * Maps property keys to the binders that draw each part of the standard player UI: the main
 * binder, six frame binders and four item binders. Every binder is created once in the constructor
 * with the application context and stored in a map. create returns that stored instance rather
 * than a new one, so every request for the same key gets the same binder, and unknown keys give
 * null.
 */
package com.ixraren.wallpaperplayer.view.standard;

import android.content.Context;

import com.ixraren.base.prop.PropKey;
import com.ixraren.player.view.Binder;
import com.ixraren.wallpaperplayer.view.WallpaperUIFactory;
import com.ixraren.wallpaperplayer.view.standard.frame.GroupFrameBinder;
import com.ixraren.wallpaperplayer.view.standard.frame.MenuFrameBinder;
import com.ixraren.wallpaperplayer.view.standard.frame.PlayFrameBinder;
import com.ixraren.wallpaperplayer.view.standard.frame.SpotsFrameBinder;
import com.ixraren.wallpaperplayer.view.standard.frame.StateFrameBinder;
import com.ixraren.wallpaperplayer.view.standard.frame.ToastFrameBinder;
import com.ixraren.wallpaperplayer.view.standard.group.DescItemBinder;
import com.ixraren.wallpaperplayer.view.standard.group.EpgItemBinder;
import com.ixraren.wallpaperplayer.view.standard.group.GroupItemBinder;
import com.ixraren.wallpaperplayer.view.standard.group.ProgramItemBinder;

import java.util.HashMap;
import java.util.Map;

public class StandardUIFactory extends WallpaperUIFactory {
    private Map<PropKey<?>, Binder<?>> mBinderMap = new HashMap<PropKey<?>, Binder<?>>();

    public StandardUIFactory(Context context) {
        // All binders receive the application context, not the context that was passed in.
        context = context.getApplicationContext();
        setBinder(KEY_MAIN, new MainBinder(context));
        setBinder(KEY_FRAME_STATE, new StateFrameBinder(context));
        setBinder(KEY_FRAME_PLAY, new PlayFrameBinder(context));
        setBinder(KEY_FRAME_SPOTS, new SpotsFrameBinder(context));
        setBinder(KEY_FRAME_GROUP, new GroupFrameBinder(context));
        setBinder(KEY_FRAME_MENU, new MenuFrameBinder(context));
        setBinder(KEY_FRAME_TOAST, new ToastFrameBinder(context));
        setBinder(KEY_ITEM_GROUP, new GroupItemBinder(context));
        setBinder(KEY_ITEM_PROGRAM, new ProgramItemBinder(context));
        setBinder(KEY_ITEM_EPG, new EpgItemBinder(context));
        setBinder(KEY_ITEM_DESC, new DescItemBinder(context));
    }

    /**
     * Registering a key again replaces the earlier binder. Typing the key and binder with the same
     * E keeps the map consistent with the cast in create.
     */
    protected <E> void setBinder(PropKey<E> pk, Binder<E> binder) {
        mBinderMap.put(pk, binder);
    }

    @Override
    public <E> Binder<E> create(PropKey<E> pk) {
        // The unchecked cast holds because setBinder only stores a Binder<E> under a PropKey<E>. A
        // key that was never registered yields null.
        return (Binder<E>) mBinderMap.get(pk);
    }
}
