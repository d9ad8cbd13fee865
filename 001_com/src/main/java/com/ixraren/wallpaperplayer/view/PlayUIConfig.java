/*
 * Holds player UI settings as a property set, currently only the menu display time, and keeps it
 * in step with the system setting "menu_display_time". The public constructor reads the setting
 * once and registers an observer that rereads it whenever it changes. Each setProp then reports
 * the changed key's index to the owning PlayInfoForUI as EVENT_UI_CONFIG_CHANGED.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

import java.util.ArrayList;
import java.util.List;

public class PlayUIConfig extends PropertySet
{
	PlayInfoForUI mBigInfo;
	
	static final public int EVENT_UI_CONFIG_CHANGED = 0x020000;
	
	static final public PropKey<Integer> PROP_MENU_ELAPSE = new PropKey<Integer>( "MENU_ELAPSE" );
	
	
	/**
	 * Key order fixes the indices sent with change events and used by getPropAt, so
	 * PROP_MENU_ELAPSE is index 0.
	 */
	static final private List<PropKey<?>> sKeys = new ArrayList<PropKey<?>>();
	static
	{
		sKeys.add(PROP_MENU_ELAPSE);
	}
	
	static public PropKey<?> getPropAt(int i)
	{
		// Out-of-range indices give null rather than throwing.
		if( i < 0 || i >= sKeys.size() )
			return null;
		return sKeys.get(i);
	}
	
	@Override
	public List<PropKey<?>> allKeys()
	{
		return sKeys;
	}
	
	PlayUIConfig(Parcel in)
	{
		readFromParcel(in);
	}
	
	public PlayUIConfig( Context context, PlayInfoForUI info)
	{
		mBigInfo = info;
		
		GetSettingMenuTime(mBigInfo.mContext);
		// The observer's Handler binds to the constructing thread's Looper, so this constructor
		// must run on a thread that has one.
		mBigInfo.mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("menu_display_time"), true, new ContentObserver(new Handler()) {  
		       public void onChange(boolean selfChange) {  
		           super.onChange(selfChange);  
		           GetSettingMenuTime(mBigInfo.mContext);
		       }  
		   });
	}
	
	final void GetSettingMenuTime(Context context) {
		try {
			// The setting holds seconds and the prop holds milliseconds, so a stored 5 becomes
			// 5000. If the setting is absent, the prop keeps its previous value.
			setProp(PROP_MENU_ELAPSE,
					Settings.System.getInt(context.getContentResolver(),"menu_display_time") * 1000);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void readFromParcel(Parcel in)
	{
		super.readFromParcel(in);
	}

	@Override
	public synchronized <E> void setProp(PropKey<E> key, E aValue)
	{
		super.setProp(key, aValue);
		// update
		mBigInfo.notifyEvent(EVENT_UI_CONFIG_CHANGED, sKeys.indexOf(key));
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
	}
	
	static public final Parcelable.Creator<PlayUIConfig> CREATOR = new Parcelable.Creator<PlayUIConfig>()
	{
		public PlayUIConfig createFromParcel(Parcel in)
		{
			return new PlayUIConfig(in);
		}

		public PlayUIConfig[] newArray(int size)
		{
			return new PlayUIConfig[size];
		}
	};
}
