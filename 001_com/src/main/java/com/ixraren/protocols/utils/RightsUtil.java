/*
 * Decides whether a given definition may be used. init sets a static admin flag by comparing the
 * application package name. isFtIdentification looks the definition up in a definition-to-PlayURL
 * map. An entry passes when its PlayURL has watch equal to 1, or when the admin flag is set. A
 * null argument, an empty map or a definition missing from the map yields false, even for admin.
 */
package com.ixraren.protocols.utils;

import android.content.Context;

import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.TreeMap;

/**
 * 权限工具类，demo 包下放开清晰度限制
 */
public class RightsUtil {
    private static boolean IS_ADMIN;

    public static void init(Context context) {
        // Until init runs the flag stays false, so only the watch field decides.
        IS_ADMIN = context.getPackageName().equals("com.ixraren.ottplayer.demo");
    }

    public static boolean isAdmin() {
        return IS_ADMIN;
    }

    /**
     * 判断当前清晰度是否可以使用
     */
    public static boolean isFtIdentification(IPlayer.Definition mCurrentFt, TreeMap<IPlayer.Definition, PlayURL> list) {
        boolean ftIdentification = false;
        if (null == mCurrentFt || null == list || 0 == list.size()) {
            LogUtils.i("PLAYER--", "[Tools][isFtIdentification][mCurrentFt==null||list==null||list.size()==0]");
            return false;
        }
        LogUtils.i("PLAYER--", "[Tools][isFtIdentification][mCurrentFt:" + mCurrentFt.toString() + "][log>>ft list =" + list.toString());
        if (list.containsKey(mCurrentFt)) {
            PlayURL playURL = list.get(mCurrentFt);
            //得到当前清晰度 playURl对象
            //得到 watch字段
            boolean isFake = null != playURL && playURL.watch == 1;

            if (isAdmin()) {
                LogUtils.i("PLAYER--", "[Tools][isFtIdentification][isFake][or][isDemo]");
                ftIdentification = true;
            } else {
                ftIdentification = isFake;
            }
            LogUtils.i("PLAYER--", "[Tools][isFtIdentification][ftIdentification =" + ftIdentification);
        }
        return ftIdentification;
    }
}
