/*
 * Static helpers around a single SharedPreferences file. init opens it once; after that, the save
 * methods write playback settings (definition, engine, scale, head/tail skipping, play order,
 * channel and category IDs) with a synchronous commit, and the get methods read them back with
 * defaults. Every accessor checks the shared preferences field first: before init, saves only log
 * an error and reads return a fallback. The remaining methods reshape definition lists by decoding
 * a bitmask string, resolving format conflicts, trimming a map to a maximum ordinal and picking
 * the closest available definition.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 多个模块调用的配置工具类
 *
 */
public class SettingPreferenceUtils {

    private static final String TAG = SettingPreferenceUtils.class.getSimpleName();

    /**
     * Public and static, so one instance is shared by all callers; it is null until init, and any
     * code may reassign it.
     */
    public static SharedPreferences preferences;

    /**
     * 获取符合条件的清晰度 如果缓存了，在缓存中影视清晰，如果没有缓存，到fts中，由最低寻找最接近的清晰度
     */
    public static IPlayer.Definition rectifyFt(IPlayer.Definition mCurrentFt, TreeMap<IPlayer.Definition, PlayURL> list) {
		// With no entries at all, SMOOTH is returned regardless of the requested definition.
		if (null == list || 0 == list.size()) {
            LogUtils.i("PLAYER--", "[Tools][rectifyFt][log>>rectifyFt () list==null||list.size()==0]");
            return IPlayer.Definition.SMOOTH;
        }
        LogUtils.i("PLAYER--", "[Tools][rectifyFt][log>>ft list size=" + list.size() + ",ft list:" + list.toString() + ",userPreference:" + mCurrentFt);


        // TreeMap keys come out in ascending enum order (ordinal), so keys[0] is the lowest
        // definition present.
        Object keys[] = list.keySet().toArray();
        if (!list.containsKey(mCurrentFt)) {
            boolean findNearesteFt = false;
            // The search only moves downward: starting one value below the requested one, the
            // first present definition wins. Example: if the requested value 3 is absent and the
            // map holds values 1 and 4, the loop tries 2 (absent), then 1 (present) and picks 1; 4
            // is never considered.
            int ft = IPlayer.Definition.toFt(mCurrentFt);
            for (int i = ft - 1; i >= 0; i--) {
                if (!list.containsKey(IPlayer.Definition.getDefiniationViaValue(i))) {
                    LogUtils.i("PLAYER--", "[Tools][rectifyFt][log>>search the nearest one to do not match ft:" + IPlayer.Definition.getDefiniationViaValue(i));
                    continue;
                } else {
                    ft = i;
                    LogUtils.i("PLAYER--", "[Tools][rectifyFt][log>>search the nearest one to match ft:" + IPlayer.Definition.getDefiniationViaValue(ft));
                    findNearesteFt = true;
                    break;
                }
            }
            if (findNearesteFt) {
                mCurrentFt = IPlayer.Definition.getDefiniationViaValue(ft);
            } else {
                if (null != keys && keys.length > 0) {
                    LogUtils.i("PLAYER--", "[Tools][rectifyFt][log>>rectifyFt () list.get(0)!=null");
                    // Nothing lower exists, so the definition is rebuilt from the ft field of the
                    // lowest entry's PlayURL rather than from the key itself.
                    ft = list.get(keys[0]).ft;
                    mCurrentFt = IPlayer.Definition.getDefiniationViaValue(ft);
                } else {
                    LogUtils.i("PLAYER--", "[Tools][rectifyFt][log>>rectifyFt () list.get(0)==null, return 0");
                    mCurrentFt = IPlayer.Definition.SMOOTH;
                }
            }
        } else {
            LogUtils.i("PLAYER--", "[Tools][rectifyFt][log>>the ft list contains the current ft,use preference ft:" + mCurrentFt);
        }
        return mCurrentFt;
    }

    /**
     * Decodes a decimal bitmask string into indexes. Bits 1, 2, 4, 8 and 16 map to 0–4, the 8192
     * bit maps to 14 and the 2097152 bit maps to 22; all other bits are ignored. Example: "8207" =
     * 8192 + 15 gives [0, 1, 2, 3, 14]. A non-numeric or null string makes parseInt throw
     * NumberFormatException.
     */
    public static List<Integer> getFtIntegerList(String ft) {
        List<Integer> list = new ArrayList<Integer>();
        Integer ftInteger = Integer.parseInt(ft);
        if ((ftInteger & 1) > 0) {
            list.add(Integer.valueOf(0));
        }
        if ((ftInteger & 2) > 0) {
            list.add(Integer.valueOf(1));
        }
        if ((ftInteger & 4) > 0) {
            list.add(Integer.valueOf(2));
        }
        if ((ftInteger & 8) > 0) {
            list.add(Integer.valueOf(3));
        }
        if ((ftInteger & 16) > 0) {
            list.add(Integer.valueOf(4));
        }

        // Shift binds tighter than &, so this tests ftInteger & 8192.
        if ((ftInteger & 1024 << 3) > 0) {
            list.add(Integer.valueOf(14));
        }

        if ((ftInteger & 2097152) > 0) {
            list.add(Integer.valueOf(22));
        }
        return list;

    }

    public static List<Integer> qulityToIntegerList(List<Integer> list) {
        // The elements are copied into a fresh list, so the caller's list is not handed to
        // SortUtils.sort; whatever sort returns is passed back.
        List<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tempList.add(list.get(i));
        }
        return SortUtils.sort(tempList);
    }


    /**
     * 去除mpd 和m3u8 格式冲突
     *
     * @param list 清晰度清单
     */
    public static List<Integer> rejectFtList(List<Integer> list) {

        // Mutates and returns the same list. If 0 is present, 5 and 6 are removed, so the second
        // block finds no 5. If 0 is absent but 5 is present, 6 is removed. Examples: [0,5,6]
        // becomes [0], [5,6] becomes [5], and [6] stays [6]. Integer.valueOf makes remove drop the
        // value, not the element at that index, and only its first occurrence.
        if (list != null) {
            if (list.contains(0)) {
                if (list.contains(5)) {
                    list.remove(Integer.valueOf(5));
                }
                if (list.contains(6)) {
                    list.remove(Integer.valueOf(6));
                }
            }

            if (list.contains(5)) {
                if (list.contains(0)) {
                    list.remove(Integer.valueOf(0));
                }
                if (list.contains(6)) {
                    list.remove(Integer.valueOf(6));
                }
            }
        }
        return list;
    }

    /**
     * 去除mpd 和m3u8 格式冲突
     *
     * @param fts 格式化后的清晰度清单
     * @return 继续格式化返回的清晰度清单
     */
    public static List<Integer> dressFtlist(List<Integer> fts) {
        // Unlike rejectFtList, 5 and 6 are folded into 0: if any of 0, 5 or 6 is present, the
        // first 5 and the first 6 are removed and 0 is appended if missing. Example: [2,5] becomes
        // [2,0]. Boxed arguments select remove(Object) rather than remove(int index).
        if (fts != null && (fts.contains(new Integer(5)) || fts.contains(new Integer(6)) || fts.contains(new Integer(0)))) {
            if (fts.contains(new Integer(5))) {
                fts.remove(new Integer(5));
            }
            if (fts.contains(new Integer(6))) {
                fts.remove(new Integer(6));
            }
            if (!fts.contains(new Integer(0))) {
                fts.add(new Integer(0));
            }
        }
        return fts;
    }

    /**
     * 只保留序号小于 maxFt 的清晰度
     */
    public static TreeMap<IPlayer.Definition, PlayURL> dressFtlist(TreeMap<IPlayer.Definition, PlayURL> fts, int maxFt) {
        // Null or empty input returns null, not an empty map.
        if (null == fts || 0 == fts.size()) {
            LogUtils.i("PLAYER--", "[Tools][dressFtlist][log>>rectifyFt () fts==null||fts.size()==0]");
            return null;
        }
        TreeMap<IPlayer.Definition, PlayURL> tempFts = new TreeMap<>();
        Set<IPlayer.Definition> set = fts.keySet();
        for (IPlayer.Definition ft : set) {
            // Keeps entries whose ordinal is below maxFt; for example, maxFt 3 keeps ordinals 0, 1
            // and 2.
            if (ft.ordinal() < maxFt && ft.ordinal() >= 0) {
                tempFts.put(ft, fts.get(ft));
            }
        }

        // The caller's map is cleared and refilled in place, so the returned object is the same
        // map that was passed in, now trimmed.
        fts.clear();
        fts.putAll(tempFts);

        return fts;
    }

    /**
     * 保存用户清晰度选择偏好
     *
     * @param definition 清晰度对象
     */
    public static void saveFtReference(IPlayer.Definition definition) {
        // Stores the enum ordinal under picture_reference, and getftReference converts it back
        // with getDefiniationViaValue. Once preferences exist, a null definition throws
        // NullPointerException at ordinal().
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveFtReference:" + definition + "][log>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            LogUtils.d("PLAYER--", "[Tools][saveFtReference][log>>>saveFtReference" + definition);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("picture_reference", definition.ordinal());
            editor.commit();
        }
    }

    /**
     * 保存用户播放器内核选择偏好
     */
    public static void saveEngPreference(int engIndex) {
        // The value is written under engine_preference, the key getEngPreference reads.
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveEngPreference:" + engIndex + "][log>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            LogUtils.d("PLAYER--", "[Tools][saveEngPreference][log>>>saveEngPreference" + engIndex);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("engine_preference", engIndex);
            editor.commit();
        }
    }

    /**
     * 保存用户选择的缩放属性，playerName 为空时使用默认键
     */
    public static void saveScalePreference(String playerName, int scaleIndex) {
        // playerName doubles as the storage key, so each player keeps its own scale. An empty or
        // null name falls back to scale_reference, as getScaleIndexPreference also does.
        if (TextUtils.isEmpty(playerName)) {
            playerName = "scale_reference";
        }

        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveScalePreference:" + scaleIndex + "][log>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            LogUtils.d("PLAYER--", "[Tools][saveScalePreference][log>>>saveScalePreference" + scaleIndex + ",with player name:" + playerName);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(playerName, scaleIndex);
            editor.commit();
        }
    }



    /**
     * @return 用户上次选择的缩放属性
     */
    public static int getScaleIndexPreference(String playerName) {
        // Both the uninitialised case and a missing key yield DataConfig.defaultScale, so the
        // initial 0 is never returned.
        int scaleIndex = 0;
        if (TextUtils.isEmpty(playerName)) {
            playerName = "scale_reference";
        }
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][getScaleIndexPreference][log>>>Exception happened,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
            scaleIndex = DataConfig.defaultScale;
        } else {
            scaleIndex = preferences.getInt(playerName, DataConfig.defaultScale);
            LogUtils.d("PLAYER--", "[Tools][getScaleIndexPreference][scaleIndex:" + scaleIndex + "][with player name" + playerName);
        }
        return scaleIndex;
    }

    /**
     * 得到用户上次选择的播放器内核
     */
    public static int getEngPreference() {
        // Falls back to DataConfig.getDefaultEngIndex() both before init and when nothing has been
        // saved.
        int engIndex = 0;
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][getEngPreference][log>>>getEngPreference () Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
            engIndex = DataConfig.getDefaultEngIndex();
        } else {
            engIndex = preferences.getInt("engine_preference", DataConfig.getDefaultEngIndex());
            LogUtils.d("PLAYER--", "[Tools][getEngPreference][log>>>getEngPreference" + engIndex);
        }
        return engIndex;
    }

    /**
     * 得到用户上次选择的清晰度
     */
    public static IPlayer.Definition getftReference() {
        IPlayer.Definition definition = null;
        if (preferences == null) {
            LogUtils.e(
                    "PLAYER--",
                    " [Tools][getftReference][log>>>getftReference()Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
            definition = DataConfig.defaultFt;
        } else {
            // The default is given as the default definition's ft value, so it goes through the
            // same getDefiniationViaValue conversion as a stored value.
            int ft = preferences.getInt("picture_reference", IPlayer.Definition.toFt(DataConfig.defaultFt));
            LogUtils.d("PLAYER--", "[Tools][getftReference][log>>getftReference" + ft);
            definition = IPlayer.Definition.getDefiniationViaValue(ft);
        }
        return definition;
    }

    /**
     * Returns commit()'s result, so false means either that init was not called or that the write
     * failed.
     */
    public static boolean saveSkipReference(boolean isSkip) {
        boolean flag = false;
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveSkipReference+" + isSkip + "][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            LogUtils.d("PLAYER--", "[Tools][saveSkipReference][log>>>saveSkipReference" + isSkip);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("head_tail_reference", isSkip);
            flag = editor.commit();
        }
        return flag;
    }

    /**
     * 是否设置了跳过片头片尾
     */
    public static boolean getSkipReference() {
        // Head/tail skipping defaults to true once preferences exist, but reads as false before
        // init.
        boolean isSkip = false;
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][getSkipReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            isSkip = preferences.getBoolean("head_tail_reference", true);
        }
        return isSkip;
    }

    /**
     * 保存顺序播放配置
     */
    public static void saveOrderReference(int order) {
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveOrderReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("order_reference", order);
            editor.commit();
        }
    }

    /**
     * 顺序播放设置
     */
    public static int getOrderReference() {
        // -1 signals missing preferences; with preferences present, an order never saved reads as
        // 1.
        int order = -1;
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][getOrderReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            order = preferences.getInt("order_reference", 1);
        }
        return order;
    }

    /*
     *节目ID保存
    */
    public static void saveChannelId(String id) {
        // A null id is logged as the text "null" before any write is attempted.
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveChannelId" + (null == id ? "null" : id) + "][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            LogUtils.d(TAG, "[saveChannelId]" + id);
            editor.putString("channel_id", id);
            editor.commit();
        }
    }

    /**
     * 获取节目 ID
     */
    public static String getChannelReference() {
        // Returns null both before init and when nothing was saved, so callers cannot tell these
        // cases apart.
        String id = null;
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][getChannelReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            id = preferences.getString("channel_id", null);
        }
        return id;
    }

    /**
     * 购物频道ID保存
     */
    public static void saveShopChannelId(String id) {
        if (null == preferences) {
            LogUtils.e("PLAYER--", "[Tools][saveShopChannelId][log>>>This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            // Unlike the other saves, this writes in one chained call and logs nothing on success.
            preferences.edit().putString("shop_channel_id", id).commit();
        }
    }

    /**
     * 获取购物频道ID
     */
    public static String getShopChannelReference() {
        // Gives the same null for a missing init and a missing value, and logs no error.
        return null == preferences ? null : preferences.getString("shop_channel_id", null);
    }

     /*
            *ottepg 子栏目ID保存
        */
    public static void saveOttepgCategoryId(String categoryId) {
        // Uses ottepg_category_id, a key separate from channel_id, so the two ID groups never
        // overwrite each other.
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveOttepgCategoryId" + (null == categoryId ? "null" : categoryId) + "][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            LogUtils.d(TAG, "[saveOttepgCategoryId]" + categoryId);
            editor.putString("ottepg_category_id", categoryId);
            editor.commit();
        }
    }

    /**
     * 获取ottepg 子栏目ID
     */
    public static String getOttepgCategoryReference() {
        // Null means either no init or nothing saved under ottepg_category_id.
        String categoryId = null;
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][getOttepgCategoryReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            categoryId = preferences.getString("ottepg_category_id", null);
        }
        return categoryId;
    }

    /*
            *ottepg 节目ID保存
        */
    public static void saveOttepgChannelId(String channelId) {
        // Written under ottepg_channel_id, which is distinct from the plain channel_id key.
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][saveOttepgChannelId" + (null == channelId ? "null" : channelId) + "][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            LogUtils.d(TAG, "[saveOttepgChannelId]" + channelId);
            editor.putString("ottepg_channel_id", channelId);
            editor.commit();
        }
    }

    /**
     * 获取ottepg 节目ID
     */
    public static String getOttepgChannelReference() {
        // Null means either no init or nothing saved under ottepg_channel_id.
        String channelId = null;
        if (null == preferences) {
            LogUtils.e(
                    "PLAYER--",
                    "[Tools][getOttepgChannelReference][log>>>Exception happend,This player has not been initlized!Should invoke initPlayer(Context ctx) method first");
        } else {
            channelId = preferences.getString("ottepg_channel_id", null);
        }
        return channelId;
    }


    /**
     * 初始化配置存储
     */
    public static void init(Context context) {
        // Only the first call opens the private setting_preferences file; later calls, even with
        // another context, keep the existing instance.
        if (preferences == null) {
            preferences = context.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE);
        }

    }

}
