/*
 * Supplies the sports player's binders by key. The constructor registers one binder per key, each
 * built with the application context, and create returns the registered instance cast to the
 * requested type. Each call for the same key returns the same object, and a key with no binder
 * gives null.
 */
package com.ixraren.tvsports.sportsui;

import android.content.Context;

import com.ixraren.base.prop.PropKey;
import com.ixraren.player.view.Binder;
import com.ixraren.tvsports.sportsui.frame.GroupFrameBinder;
import com.ixraren.tvsports.sportsui.frame.MenuFrameBinder;
import com.ixraren.tvsports.sportsui.frame.PlayFrameBinder;
import com.ixraren.tvsports.sportsui.frame.SpotsFrameBinder;
import com.ixraren.tvsports.sportsui.frame.StateFrameBinder;
import com.ixraren.tvsports.sportsui.frame.ToastFrameBinder;
import com.ixraren.tvsports.sportsui.group.EpgItemBinder;
import com.ixraren.tvsports.sportsui.group.GroupItemBinder;
import com.ixraren.tvsports.sportsui.group.ProgramItemBinder;
import com.ixraren.wallpaperplayer.view.WallpaperUIFactory;

import java.util.HashMap;
import java.util.Map;

public class TvSportsUIFactory extends WallpaperUIFactory {
	private Map<PropKey<?>, Binder<?>> mBinderMap = new HashMap<PropKey<?>, Binder<?>>();
	
	public TvSportsUIFactory(Context c) {
    	// Uses the application context, so the binders kept in the map hold no reference to the
    	// caller's activity context.
    	c = c.getApplicationContext();
        setBinder(KEY_MAIN, new TvSportsMainBinder(c));
        setBinder(KEY_FRAME_STATE, new StateFrameBinder(c));
        setBinder(KEY_FRAME_PLAY, new PlayFrameBinder(c));
        setBinder(KEY_FRAME_SPOTS, new SpotsFrameBinder(c));
        setBinder(KEY_FRAME_GROUP, new GroupFrameBinder(c));
        setBinder(KEY_FRAME_MENU, new MenuFrameBinder(c));
        setBinder(KEY_FRAME_TOAST, new ToastFrameBinder(c));
        
        setBinder(KEY_ITEM_GROUP, new GroupItemBinder(c));
        setBinder(KEY_ITEM_PROGRAM, new ProgramItemBinder(c));
        setBinder(KEY_ITEM_EPG, new EpgItemBinder(c));
	}
	
    @Override
    @SuppressWarnings("unchecked")
    public <E> Binder<E> create(final PropKey<E> key) {
    	// The cast holds because setBinder only stores a Binder<E> under a PropKey<E>.
    	return (Binder<E>) mBinderMap.get(key);
    }
    
    protected <E> void setBinder(PropKey<E> key, Binder<E> binder) {
    	// Registering a key again replaces the earlier binder.
    	mBinderMap.put(key, binder);
    }
}
