/*
 * Resolves wallpaper UI factories by name from the FactoryClass registry for IWallpaperUIFactory;
 * each factory creates binders for keys such as KEY_MAIN, whose views bind to PlayInfoForUI.
 */
package com.ixraren.player.view;

import com.ixraren.base.factory.FactoryClass;
import com.ixraren.base.view.Binder;
import com.ixraren.base.view.BinderFactory;
import com.ixraren.base.view.BinderKey;
import com.ixraren.player.WallpaperContext;

public abstract class WallpaperUIFactory extends BinderFactory<IWallpaperUIFactory> implements IWallpaperUIFactory {

    public static final BinderKey<PlayInfoForUI> KEY_MAIN = new BinderKey<>("MAIN");

    public static WallpaperUIFactory get(String name) {
        return (WallpaperUIFactory) FactoryClass.get(IWallpaperUIFactory.class).get(name);
    }
    
    static{
    	// Loading this class registers an EmptyUIFactory under "empty", the name PlayUIController
    	// switches to when disabled.
    	EmptyUIFactory uiFactory = new EmptyUIFactory(WallpaperContext.getInstance());
    	uiFactory.registerWith("empty");
    }

    @Override
	public abstract <E> Binder<E> create(BinderKey<E> id);

}
