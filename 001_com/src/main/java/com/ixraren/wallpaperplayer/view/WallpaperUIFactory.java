/*
 * Keeps a registry of named UI factories that build Binders for the player's frames, trees and
 * items, each selected by one of the PropKeys declared here. Factories are registered by name into
 * a static map. get looks one up and falls back to a new StandardUIFactory. Subclasses implement
 * create to return a Binder typed by the key.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.base.prop.PropKey;
import com.ixraren.player.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.player.view.Binder;
import com.ixraren.player.view.BinderFactory;
import com.ixraren.base.widget.TreeAdapter;
import com.ixraren.wallpaperplayer.view.standard.StandardUIFactory;

import java.util.TreeMap;

abstract public class WallpaperUIFactory extends BinderFactory
{
	static public final PropKey<PlayInfoForUI>	KEY_MAIN		= new PropKey<PlayInfoForUI>("MAIN_CTRL");
	public static final PropKey<PlayInfoForUI>	KEY_FRAME_GROUP	= new PropKey<PlayInfoForUI>("FRAME_GROUP");
	public static final PropKey<PlayInfoForUI>	KEY_FRAME_MENU	= new PropKey<PlayInfoForUI>("FRAME_CTRL");
	public static final PropKey<PlayInfoForUI>	KEY_FRAME_PLAY	= new PropKey<PlayInfoForUI>("FRAME_INFO");
	public static final PropKey<PlayInfoForUI>	KEY_FRAME_STATE	= new PropKey<PlayInfoForUI>("FRAME_STATE");
	public static final PropKey<PlayInfoForUI>	KEY_FRAME_TOAST	= new PropKey<PlayInfoForUI>("FRAME_TOAST");
	public static final PropKey<PlayInfoForUI>	KEY_FRAME_SPOTS	= new PropKey<PlayInfoForUI>("FRAME_SPOTS");

	public static final PropKey<TreeAdapter>	KEY_GROUP_TREE	= new PropKey<TreeAdapter>("GROUP_TREE");
	public static final PropKey<TreeAdapter>	KEY_MENU_TREE	= new PropKey<TreeAdapter>("MENU_TREE");

	public static final PropKey<MenuGroup>		KEY_MENU_GROUP	= new PropKey<MenuGroup>("MENU_GROUP");
	public static final PropKey<PlayGroup>		KEY_ITEM_GROUP	= new PropKey<PlayGroup>("ITEM_GROUP");
	public static final PropKey<PlayProgram>	KEY_ITEM_PROGRAM= new PropKey<PlayProgram>("ITEM_PROGRAM");
	
	public static final PropKey<PlayProgram>	KEY_ITEM_EPG	= new PropKey<PlayProgram>("ITEM_EPG");
	public static final PropKey<String>			KEY_ITEM_DESC	= new PropKey<String>("ITEM_DESC");
	public static final PropKey<MenuItem>		KEY_ITEM_MENU	= new PropKey<MenuItem>("ITEM_MENU");
	
	/**
	 * A TreeMap keeps names sorted, so factorySet lists them alphabetically. Registering an
	 * existing name replaces the earlier factory.
	 */
	static final private TreeMap<String, WallpaperUIFactory> sMap = new TreeMap<String, WallpaperUIFactory>();
	public static String[] factorySet()
	{
		return sMap.keySet().toArray(new String[sMap.size()]);
	}
	
	public static WallpaperUIFactory get( Context context, String name )
	{
		WallpaperUIFactory f = null;
		if( name != null )
		{
			f = sMap.get(name);
		}
		// An unknown or null name yields a fresh StandardUIFactory on each call, and that factory
		// is not stored in the map.
		if( f == null )
		{
			f = new StandardUIFactory(context);
		}
		return f;
	}
	
	public static void register( String name, WallpaperUIFactory factory)
	{
		sMap.put(name, factory);
	}

	/**
	 * The Binder's type parameter matches the key's, so KEY_ITEM_DESC yields a Binder<String>.
	 */
	abstract public <E> Binder<E> create(PropKey<E> key);
}
