/*
 * Stores and reads the player's playback settings (preferred ft, engine index, picture scale,
 * head/tail skip flag, play order and last channel ID) through one shared static
 * SharedPreferences, and turns ft codes into labels and filtered lists. The ft helpers work as a
 * chain: getFtIntegerList expands a numeric bitmask string into ft codes, rejectFtList and
 * dressFtlist prune or merge codes in place, getDefaultFt and rectifyFt pick the code to play
 * using the stored preference, and getFtStringList maps codes to labels. The preferences field
 * must be set before any get or save call; until then saves are dropped with an error log and gets
 * return fallbacks.
 */
package com.ixraren.ottplayer.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixraren.dataservice.model.PlayURL;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.SortUtils;
import com.ixraren.playerservice.iplayer.IPlayer.Scale;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 首选项设置保存。
 * @see <b>此类的功能：对模块及程序中经常用到的方法进行封装使用：首选项设置保存，对清晰度（码率）进行操作等。
 *
 */
public class SettingPreferenceUtils {
	private static final String TAG = SettingPreferenceUtils.class.getSimpleName();
	
    /**
     * Shared by every get and save method below. Nothing in this class assigns it, so it stays
     * null until set from outside, and each accessor checks it before use.
     */
    public static android.content.SharedPreferences preferences;
    
    /**
	 * 对清晰度（码率）进行转换。
	 * @param mft 码率
	 * @return 转换得到的清晰度
	 */
    public static String getFormatResolutionString(int mft){
		 String format = "";
		 // Codes not listed fall through to default and yield the empty string, which
		 // getFtStringList treats as having no label.
		 switch (mft) {
			case -1:// 未知清晰度
				format = "未知码率";
				break;
			case 1:// 高清
				format = "高清";
				break;
			case 2:// 超清
				format = "超清";
				break;
			case 3:// 蓝光
				format = "蓝光";
				break;
			case 4:// 原画
				format = "原画";
				break;
			case 0:// 流畅
				format = "流畅";
				break;
			case 22:// 杜比高清
				format = "杜比高清";
				break;
			case 14://4k
				format = "4k";
				break;
			default:
				break;
			}
		 return format;
	 }
    /**
     * 码率转换成清晰度。
     */
    public static List<String> getFtStringList(List<Integer> ftIntegerList){
    	List<String> list = new ArrayList<String>();
    	for (int i = 0; i < ftIntegerList.size(); i++) {// 开始码率的转换
    		String str = getFormatResolutionString(ftIntegerList.get(i));
			// Drops codes with no label and repeated labels, so the result can be shorter than the
			// input; e.g. [0, 1, 1, 7] gives two labels.
			if (!TextUtils.isEmpty(str) && !list.contains(str)) {
				list.add(str);
			}
		}
    	return list;
    }
	/**
	 * 码率校正归位。
	 * @param ft 码率
	 * @return  最终选择的码率。
         * @param map
	 */
    public static int rectifyFt(int ft,TreeMap<Integer, PlayURL> map) {
    	// A null or empty map gives 0 without looking at ft.
    	if (map == null||map.size()==0) {
    		LogUtils.i("PLAYER--","[Tools][rectifyFt][log>>rectifyFt () list==null||list.size()==0]");
    		ft=0;
			return ft;
		}
    	LogUtils.i("PLAYER--","[Tools][rectifyFt][log>>ft list size="+map.size());
		// 当前首选项首选项码率  匹配码率
		Object[] list=map.keySet().toArray();
		// When the stored ft is absent, steps down one at a time to the nearest lower key; e.g.
		// keys {0, 2} and ft 3 gives 2.
		if (!map.containsKey(ft)) {// 如果当前list不包含首选项中存贮的码率
			do {// 尝试重offset开始向下寻找最高清晰度
				// Reaching 0 or below without a match falls back to the smallest key and returns
				// the ft field of its PlayURL rather than the key itself; e.g. keys {2} and ft 1
				// goes 1 to 0, then returns map.get(2).ft. A negative starting ft takes this
				// branch at once.
				if (ft <= 0) {// 向下找不到匹配的码率时，取列表中的第一个码率
					if(list!=null&&list.length>0){
						LogUtils.i("PLAYER--","[Tools][rectifyFt][log>>rectifyFt () list.get(0)!=null");
						ft = map.get(list[0]).ft;
					}
					else{
						LogUtils.i("PLAYER--","[Tools][rectifyFt][log>>rectifyFt () list.get(0)==null, return 0");
						ft = 0;
					}
					return ft;
				}
				ft--;
			} while (!map.containsKey(ft));
			LogUtils.i("PLAYER--","[Tools][rectifyFt][log>>search the nearest one to match ft:"+ft);
		} else {
			// 当前码率列表中有首选项中存贮的码率，将此设置设置为最终选择码率
			LogUtils.i("PLAYER--","[Tools][rectifyFt][log>>the ft list contains the current ft,use preference ft:"+ft);
		}
    	return ft;
    }
	/**
	 * 转换成整型列表。
	 * @param bitStream 码流
	 * @return 码率的整型列表
	 */
	public static List<Integer> getFtIntegerList(String bitStream) {
		List<Integer> list = new ArrayList<Integer>();
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, so the
		// caller gets no list.
		Integer bitstream = Integer.parseInt(bitStream);
		// Each set bit adds one code, in ascending bit order; e.g. "19" is 16 + 2 + 1 and yields
		// [0, 1, 4].
		if ((bitstream & 1) > 0) {
			list.add(Integer.valueOf(0));// 流畅
		}
		if ((bitstream & 2) > 0) {
			list.add(Integer.valueOf(1));// 高清
		}
		if ((bitstream & 4) > 0) {
			list.add(Integer.valueOf(2));// 超清
		}
		if ((bitstream & 8) > 0) {
			list.add(Integer.valueOf(3));// 蓝光
		}
		if ((bitstream & 0x10) > 0) {
			list.add(Integer.valueOf(4));// 原画
		}
		if ((bitstream & 0x2000) > 0) {
			list.add(Integer.valueOf(14));//4k
		}
		if ((bitstream & 0x200000) > 0) {
			list.add(Integer.valueOf(22));// 杜比高清  
		}
		return list;
	}
    /**
	 *  首选项的设定，用于播放时的清晰度
	 * @param ftlist 码率
	 * @return 选定的码率
	 */
    public static Integer getDefaultFt(List<Integer> ftlist) {
    	// Keeps the stored preference when the list is null, empty or already contains it.
    	Integer result = getftReference();
    	if(ftlist != null && ftlist.size()>0 && !ftlist.contains(result)){
    		// Otherwise takes the first of 21, 13, 4, 3, 2, 1 that the list holds; e.g. preference
    		// 3 with [0, 2] gives 2.
    		if(ftlist.contains(new Integer(21))){
    			result = 21;
    		}else if(ftlist.contains(new Integer(13))){
    			result = 13;
    		}else if(ftlist.contains(new Integer(4))){
    			result = 4;
    		}else if(ftlist.contains(new Integer(3))){
    			result = 3;
    		}else if(ftlist.contains(new Integer(2))){
    			result = 2;
    		}else if(ftlist.contains(new Integer(1))){
    			result = 1;
    		}else{
    			// With none of those present, takes the last element, so the result depends on the
    			// list's order.
    			result = ftlist.get(ftlist.size() - 1);
    		}
    	}
    	return result;
    }
    /**
     * 复制列表并排序。
     */
    public static List<Integer> qulityToIntegerList(List<Integer> list2 ){
    	// Copies first so the caller's list is not reordered by the sort.
    	List<Integer> rlist = new ArrayList<Integer>();
    	for (int i = 0; i < list2.size(); i++) {
    		rlist.add(list2.get(i));
		}
    	return SortUtils.sort(rlist);
    }
	/**
	 * 过滤互斥的码率。
	 * @param list 码率
	 * @return 过滤后的码率列表
	 */
    public static List<Integer> rejectFtList(List<Integer> list){
    	// Mutates and returns the same list; remove(Object) drops only the first occurrence of
    	// each value.
    	if(list != null){
    		//当有流畅时，过滤掉5,6 
    		if(list.contains(Integer.valueOf(0))){
    			if(list.contains(Integer.valueOf(5))){
    				list.remove(Integer.valueOf(5));
    			}
    			if(list.contains(Integer.valueOf(6))){
    				list.remove(Integer.valueOf(6));
    			}
    		}
    		// Runs after the 0 check, so 5 only survives when 0 was absent; e.g. [0, 5, 6] becomes
    		// [0] and [5, 6] becomes [5].
    		if(list.contains(Integer.valueOf(5))){
    			//当有5时,过滤掉0,6
    			if(list.contains(Integer.valueOf(0))){
    				list.remove(Integer.valueOf(0));
    			}
    			if(list.contains(Integer.valueOf(6))){
    				list.remove(Integer.valueOf(6));
    			}
    		}
    	}
    	return list;
    }
    /**
	 * 将码率5、6合并为0。
	 * @param list 码率
	 * @return 处理后的码率列表
	 */
    public static List<Integer> dressFtlist(List<Integer> list){
    	// Mutates in place: when any of 5, 6 or 0 is present, removes one 5 and one 6 and appends
    	// 0 at the end if missing, e.g. [1, 5] becomes [1, 0]. Lists holding none of them come
    	// back untouched.
    	if(list != null 
    			&& (list.contains(new Integer(5)) 
    			|| list.contains(new Integer(6)) 
    			|| list.contains(new Integer(0)))){
    		if(list.contains(new Integer(5))){
    			list.remove(new Integer(5));
    		}
    		if(list.contains(new Integer(6))){
    			list.remove(new Integer(6));
    		}
    		if(!list.contains(new Integer(0)) ){
    			list.add(new Integer(0));
    		}
    	}
    	return list;
    }
	/**
	 * 只保留键在 [0, epgNumbers) 范围内的码率。
	 * @param map 码率及对应播放地址的容器
	 * @param epgNumbers 键的上限（不含）
	 * @return 处理后的容器
	 */
    public static TreeMap<Integer, PlayURL> dressFtlist(TreeMap<Integer, PlayURL> map,int epgNumbers){
    	if(map != null){
    		// Collects the kept entries in a separate map because removing keys while iterating
    		// keySet would throw ConcurrentModificationException.
    		TreeMap<Integer, PlayURL> temp = new TreeMap<Integer, PlayURL>();
    		Set<Integer> sets = map.keySet();
    		for(Integer i:sets){
    			if(i < epgNumbers && i >= 0){
    				temp.put(i, map.get(i));
    			}
    		}
    		// Refills the caller's map instead of returning the copy, so every holder of that map
    		// sees the filtered keys; an epgNumbers of 0 or less empties it.
    		map.clear();
    		map.putAll(temp);
    	}
    	return map;
    }
    /**
	 * 将画面拉伸的类型转换为适合此版本的字符串。
	 * @param scalettype 画面的拉伸类型
	 * @return 画面的拉伸类型所对应的字符串
	 */
    public static String getFormatScaletypeString(int scalettype){
		 String format = "";
		 switch (scalettype) {
			case 0:// 全屏
				format = "全屏拉伸";
				break;
			case 1:// 等比
				format = "等比缩放";
				break;
			// Any value other than 0 or 1 maps to the empty string.
			default:
				break;
			}
		 return format;
	 }
    /**
	 * 画面拉伸类型。  
	 * @param scaletypeIntegerList 画面拉伸类型列表
	 * @return 画面拉伸列表
	 */
    public static List<String> getScaleList(List<Integer> scaletypeIntegerList){
    	// Unlike getFtStringList, keeps empty and repeated labels, so output positions match the
    	// input list.
    	List<String> list = new ArrayList<String>();
    	for (int i = 0; i < scaletypeIntegerList.size(); i++) {
			list.add(getFormatScaletypeString(scaletypeIntegerList.get(i)));
		}
    	return list;
    }
	/**
	 * @see 保存首选项中最后一个清晰度设置。
	 * @param ft 码率
	 */
    public static void saveFtReference(int ft) {
		if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][saveFtReference:"+ft+"]"+"[log>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("picture_reference", ft);
			// commit writes synchronously, and the same key is read back by getftReference and,
			// through it, by getDefaultFt.
			editor.commit();
		}
	}
	/**
	 * 保存首选项选择引擎设置。
	 */
    public static void saveEngPreference(int index){
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][saveEngPreference:"+index+"]"+"[log>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("engine_preference", index);
			editor.commit();
		}
    }
    /**
	 * 保存首选项选择画面拉伸设置。
	 */
    public static void saveScalePreference(Scale scale){
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][saveScalePreference:"+scale.toString()+"]"+"[log>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("scale_reference", scale.ordinal());
			editor.commit();
		}
    }
	/**
	 * 获取首选项选择画面拉伸设置。
	 */
    public static Scale getScalePreference() {
    	Scale scale;
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][getScalePreference][log>>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
			scale = AppConfig.config.defaultScale;
		} else{
			// Stored as the enum ordinal; a missing key reads as the default's ordinal.
			int index = preferences.getInt("scale_reference", AppConfig.config.defaultScale.ordinal());
			if(Scale.SCALE_SCREEN.ordinal() == index){
				scale = Scale.SCALE_SCREEN;
			}else if(Scale.FULL_SCREEN.ordinal() == index){
				scale = Scale.FULL_SCREEN;
			}else{
				// Any ordinal other than those of SCALE_SCREEN and FULL_SCREEN falls back to the
				// configured default.
				scale = AppConfig.config.defaultScale;
			}			
		}
    	return scale;
	}
    /**
	 * 获取首选项选择引擎设置。
	 */
    public static int getEngPreference() {
    	int engIndex;
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][getEngPreference][log>>>getEngPreference () Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
			engIndex = AppConfig.config.engIndex;
		} else{
			 // Falls back to AppConfig.config.engIndex both when the key is unset and when
			 // preferences is null.
			 engIndex = preferences.getInt("engine_preference",AppConfig.config.engIndex);
			 LogUtils.v("PLAYER--","[Tools][getEngPreference][log>>>getEngPreference"+engIndex);
		}
    	return engIndex;
	}
	/**
	 * 获取选择首选项中码率设置。
	 * @return 首选项中码率设置
	 */
    public static int getftReference() {
    	int ft;
    	if (preferences == null) {
			LogUtils.e("PLAYER--"," [Tools][getftReference][log>>>getftReference()Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
			ft = AppConfig.config.defaultFt;
		} else{
    		// Same fallback to AppConfig.config.defaultFt whether the key is missing or
    		// preferences is null.
    		ft = preferences.getInt("picture_reference",AppConfig.config.defaultFt);
    		LogUtils.v("PLAYER--","[Tools][getftReference][log>>getftReference"+ft);
		}
    	return ft;
	}
	/**
	 * 保存设置中改变片头片尾的引用。
	 * @param b 片头片尾跳转保存首选项
	 */
    public static void saveSkipReference(boolean b) {
		if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][saveSkipReference+"+b+"]"+"[log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("head_tail_reference",b);
			editor.commit();
		}
	}
	/**
	 * 提供给用户自己选择是否跳转片头片尾的选项。
	 * @return 片头片尾的Boolean值 
	 */
    public static boolean getSkipReference() {
    	boolean b;
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][getSkipReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
			// Without preferences skipping is off, while an unset key on a live store reads as on.
			b = false;
		} else{
			b = preferences.getBoolean("head_tail_reference", true);
		}
    	return b;
	}
	/**
	 * 保存播放顺序设置。
	 * @param refrence 播放设置值
	 */
    public static void saveOrderReference(int refrence) {
		if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][saveOrderReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("order_reference", refrence);
			editor.commit();
		}
	}
	/**
	 * 从首选项中获得reference值。
	 * 不同的值对应不同的选择
	 * @return 首选项指定的常量之一
	 */
    public static int getOrderReference() {
    	int refrence;
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][getOrderReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
			// -1 marks the uninitialised case, distinct from the default of 1 used when the key
			// was never saved.
			refrence = -1;
		} else{
    		refrence = preferences.getInt("order_reference", 1);
		}
    	return refrence;
	}
	/**
	 * 保存当前正在播放的频道ID。
	 * @param channelId
	 */
    public static void saveChannelId(String channelId){
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][saveChannelId"+(channelId==null? "null" : channelId)+"]"+"[log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			LogUtils.d(TAG,"[saveChannelId]"+channelId);
			editor.putString("channel_id", channelId);
			editor.commit();
		}
    }
	/**
	 * 获取首选项中保存的频道ID。
	 */
    public static String getChannelReference() {
    	String channelId = null;
    	if (preferences == null) {
			LogUtils.e("PLAYER--","[Tools][getChannelReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
		} else{
    		// Returns null both when nothing was saved and when preferences is null.
    		channelId = preferences.getString("channel_id", null);
		}
    	return channelId;
	}
}
