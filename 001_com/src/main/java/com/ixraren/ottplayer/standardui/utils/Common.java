/*
 * Holds the player settings-menu labels and option lists as mutable static state, plus helpers
 * that turn definition enum values into display labels. The labels start as built-in Chinese
 * defaults. settingMenuValue reloads them from string resources whenever the default locale's
 * language changes, then rebuilds the four shared lists in place. getFtStringList and removeRepeat
 * depend on the ordinal range handled by getFormatResolutionString and isSupportFt, so those two
 * switches must cover the same values.
 */
package com.ixraren.ottplayer.standardui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.ottplayer.standardui.R;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Common {

    public static final int SETTING_ITEM_NORMAL = 11;
    public static final int SETTING_ITEM_CHECKED = 12;
    public static final int SETTING_ITEM_ARROR = 13;
    public static final int SETTING_ITEM_COLLECT = 14;

    /**
     * Language code of the last resource load; it is null when the class loads, so the first
     * settingMenuValue call always loads labels.
     */
    private static String language;

    /**
     * Menu titles are public and non-final so settingMenuValue can swap the defaults for localized
     * text that later reads and list rebuilds pick up.
     */
    public static final class SettingMenu {
        public static String FT = "清晰度";
        public static String SCALE = "画面比例";
        public static String HT = "跳过片头片尾";
        public static String APO = "播放顺序";
        public static String ENG = "播放器";
    }

    /**
     * Does nothing while the default locale's language equals the cached one, so repeated calls
     * are cheap and a runtime locale switch is picked up on the next call. The lists are final, so
     * they are cleared and refilled rather than replaced, and any reference a caller already holds
     * sees the new labels.
     */
    public static final void settingMenuValue(Context context) {
        if (!Locale.getDefault().getLanguage().equals(language)) {
            language = Locale.getDefault().getLanguage();
            SettingMenu.FT = context.getResources().getString(R.string.ott_player_quality);
            SettingMenu.SCALE = context.getResources().getString(R.string.ott_player_aspect_ratio);
            SettingMenu.HT = context.getResources().getString(R.string.ott_player_skip_prologue_epilogue);
            SettingMenu.APO = context.getResources().getString(R.string.ott_player_auto_play_order);
            SettingMenu.ENG = context.getResources().getString(R.string.ott_player_player);
            SKIP_HEAD_TAIL = context.getResources().getString(R.string.ott_player_on);
            HOLD_HEAD_TAIL = context.getResources().getString(R.string.ott_player_off);
            ORDER_SINGLE = context.getResources().getString(R.string.ott_player_repeat_one);
            ORDER_LIST = context.getResources().getString(R.string.ott_player_all_repeat);


            // Rebuilds the vod menu in the same order as its initializer: quality, aspect ratio,
            // skip prologue/epilogue, then the player entry only if showEngineList is true at this
            // moment.
            if (vodSettingList != null && vodSettingList.size() > 0) {
                vodSettingList.clear();
            }
            vodSettingList.add(SettingMenu.FT);
            vodSettingList.add(SettingMenu.SCALE);
            vodSettingList.add(SettingMenu.HT);
            if (showEngineList) {
                vodSettingList.add(SettingMenu.ENG);
            }


            // The live menu is the vod menu without the skip prologue/epilogue entry.
            if (liveSettingList != null && liveSettingList.size() > 0) {
                liveSettingList.clear();
            }
            liveSettingList.add(SettingMenu.FT);
            liveSettingList.add(SettingMenu.SCALE);
            if (showEngineList) {
                liveSettingList.add(SettingMenu.ENG);
            }

            // Position 0 is the on label and position 1 the off label, so a selected index maps on
            // to 0 and off to 1.
            if (headtailList != null && headtailList.size() > 0) {
                headtailList.clear();
            }
            headtailList.add(SKIP_HEAD_TAIL);
            headtailList.add(HOLD_HEAD_TAIL);


            // Repeat-all comes first and repeat-one second, matching the initializer below.
            if (orderList != null && orderList.size() > 0) {
                orderList.clear();
            }
            orderList.add(ORDER_LIST);
            orderList.add(ORDER_SINGLE);
        }
    }

    /**
     * Default option labels. They are declared before the lists because static fields initialize
     * in text order, and headtailList and orderList copy these values when the class loads.
     */
    public static String SKIP_HEAD_TAIL = "开启";
    public static String HOLD_HEAD_TAIL = "关闭";
    public static String ORDER_SINGLE = "单集循环";
    public static String ORDER_LIST = "列表循环";

    /**
     * Read only when a list is built, so changing it later has no effect until settingMenuValue
     * rebuilds after a language change. It must stay above vodSettingList, or the initializers
     * would see the default false.
     */
    public static boolean showEngineList = true;
    /**
     * Each list is an anonymous subclass whose instance initializer fills it once at class load
     * from the current labels.
     */
    public static final List<String> vodSettingList = new ArrayList<String>() {
        private static final long serialVersionUID = 10002L;

        {
            add(SettingMenu.FT);
            add(SettingMenu.SCALE);
            add(SettingMenu.HT);
            if (showEngineList) {
                add(SettingMenu.ENG);
            }
        }
    };
    public static final List<String> liveSettingList = new ArrayList<String>() {
        private static final long serialVersionUID = 10003L;

        {
            add(SettingMenu.FT);
            add(SettingMenu.SCALE);
            if (showEngineList) {
                add(SettingMenu.ENG);
            }
        }
    };
    public static final List<String> headtailList = new ArrayList<String>() {
        {
            add(SKIP_HEAD_TAIL);
            add(HOLD_HEAD_TAIL);
        }
    };
    public static final List<String> orderList = new ArrayList<String>() {
        {
            add(ORDER_LIST);
            add(ORDER_SINGLE);
        }
    };

    /**
     * 清晰度序号对应的描述文字
     */
    public static String getFormatResolutionString(int ft, Context context) {
        // Ordinals -1 through 6 map to localized quality names; for example, 2 gives the
        // ott_player_ultra_definition string. Any other value yields an empty string, which
        // getFtStringList treats as unsupported.
        String resolution = "";
        switch (ft) {
            case -1:
                resolution = context.getResources().getString(R.string.ott_player_unknown);
                break;
            case 0:
                resolution = context.getResources().getString(R.string.ott_player_fluent);
                break;
            case 1:
                resolution = context.getResources().getString(R.string.ott_player_high_definition);
                break;
            case 2:
                resolution = context.getResources().getString(R.string.ott_player_ultra_definition);
                break;
            case 3:
                resolution = context.getResources().getString(R.string.ott_player_blu_ray);
                break;
            case 4:
                resolution = context.getResources().getString(R.string.ott_player_original);
                break;
            case 5:
                resolution = context.getResources().getString(R.string.ott_player_th_k);
                break;
            case 6:
                resolution = context.getResources().getString(R.string.ott_player_db_high);
                break;
            default:
                break;
        }
        return resolution;
    }

    /**
     * Returns labels in input order, dropping empty and repeated ones. For example, ordinals [1,
     * 1, 9] give a single entry, the high-definition label. A null list gives an empty list.
     */
    public static List<String> getFtStringList(List<IPlayer.Definition> ftList, Context context) {
        List<String> strings = new ArrayList<>();
        if (ftList != null) {
            Log.d("PLAYER--", "Common -- getFtStringList：ailist:" + ftList.toString());

            for (int i = 0, size = ftList.size(); i < size; i++) {
                String resolution = getFormatResolutionString(ftList.get(i).ordinal(), context);
                if (!TextUtils.isEmpty(resolution) && !strings.contains(resolution)) {
                    strings.add(resolution);
                }
            }
            Log.d("PLAYER--", "Common -- getFtStringList：" + strings.toString());
        }

        return strings;
    }

    /**
     * Filters only through isSupportFt: entries whose ordinal falls outside -1..6 are dropped,
     * duplicates pass through, and input order is kept. A null input returns an empty list.
     */
    public static List removeRepeat(List<IPlayer.Definition> ftList) {
        List<IPlayer.Definition> strings = new ArrayList<>();
        if (ftList != null) {
            Log.d("PLAYER--", "Common -- removeRepeat：before:" + strings.toString());

            for (int i = 0, size = ftList.size(); i < size; i++) {
                if (isSupportFt(ftList.get(i).ordinal())) {
                    strings.add(ftList.get(i));
                }
            }
            Log.d("Common -- removeRepeat：", strings.toString());
        }

        return strings;
    }

    /**
     * Accepts exactly the ordinals that getFormatResolutionString names, -1 through 6. Widen both
     * switches together, or a new definition will be labelled but filtered out, or kept but shown
     * blank.
     */
    public static boolean isSupportFt(int ordinal) {
        boolean result = false;
        switch (ordinal) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }
}
