/*
 * Declares the fixed set of property keys, with their option lists, that this PropertySet exposes
 * through allKeys, plus the Extra choices. The keys are static and are gathered once, in
 * declaration order, into one shared list.
 */
package com.ixraren.wallpaperplayer;

import android.graphics.Rect;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

import java.util.ArrayList;
import java.util.List;

public class TestSet extends PropertySet {
	
	public static final PropKey<String> PROP_URL = new PropKey<String>("URL", "播放", new String[] { "test:///100/10", "error:///1",  "pptv:///vid/9040296", "pptv:///vlg/0", "pptv:///vid/303099", "pptvads:///?channelId=001&videoId=001&channel=110043&online=false"});
	public static final PropKey<String> PROP_ADS = new PropKey<String>("ADS", "插播", new String[] { "pptvads:///?channelId=9040296&videoId=24547409", "error:///1" });
	public static final PropKey<String> PROP_INPUT = new PropKey<String>("INPUT","信号源", new String[] { "atv", "dtv", "hdmi1", "hdmi2", "av", "media" });
	public static final PropKey<Rect> PROP_WINDOW = new PropKey<Rect>("WINDOW","小窗口", new Rect[] { null, new Rect(200, 200, 920, 680), new Rect(-200, -200, 1080, 520) });
	public static final PropKey<Boolean> PROP_WALLPAPER = new PropKey<Boolean>("WALLPAPER","壁纸");

	/**
	 * Each constant carries a description string that toString returns in place of the constant
	 * name, so anything that prints an Extra shows that text.
	 */
	public static enum Extra {
		NEW_WINDOW("打开新窗口"), UPDATE("更新"), LOAD_PLUGIN("下载插件"), RESTART("重启应用"),EXIT("退出");
		private String mDesc;
		private Extra(String s) {
			mDesc = s;
		}
		@Override
		public String toString() {
			return mDesc;
		}
	}
	public static String EXTRA_NEW_WINDOW = "打开新窗口";
	public static String EXTRA_LOAD_PLUGIN = "下载插件";
	public static final PropKey<Extra> PROP_EXTRA = new PropKey<Extra>("EXTRA","其他");

	/**
	 * Filled once by the static block below; every instance returns this same list object, so
	 * changing it affects all instances.
	 */
	private static List<PropKey<?>> sKeys = new ArrayList<PropKey<?>>();

	static {
		sKeys.add(PROP_URL);
		sKeys.add(PROP_ADS);
		sKeys.add(PROP_INPUT);
		sKeys.add(PROP_WINDOW);
		sKeys.add(PROP_WALLPAPER);
		sKeys.add(PROP_EXTRA);
	}

	@Override
	public List<PropKey<?>> allKeys() {
		return sKeys;
	}

}
