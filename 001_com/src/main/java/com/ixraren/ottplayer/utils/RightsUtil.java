/*
 * Decides whether a definition counts as playable. isFtIdentification looks up that definition's
 * PlayURL and checks its watch flag, and an admin flag can turn that check to true. The admin flag
 * is set by init from the application's package name, so isAdmin stays false until init runs with
 * a non-null Context.
 */
package com.ixraren.ottplayer.utils;

import android.content.Context;

import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.utils.LogUtils;

import java.util.TreeMap;

public class RightsUtil {

    /**
     * Static and shared process-wide; false until init sets it.
     */
    private static boolean admin;

    /**
     * A null context leaves the flag as it was.
     */
    public static void init(Context context) {
        if (context != null) {
            admin = context.getPackageName().equals("com.ixraren.ottplayer.demo");
        }
    }

    public static boolean isAdmin() {
        return admin;
    }

    /**
     * True only when the map holds the definition and either its PlayURL has watch == 1 or the
     * admin flag is set. A definition missing from the map gives false even for admin. For
     * example, if the map holds the definition with watch 0, the result is false, or true when
     * admin.
     */
    public static boolean isFtIdentification(IPlayer.Definition definition,
                                             TreeMap<IPlayer.Definition, PlayURL> ft_list) {
        boolean ftIdentification = false;
        if (definition == null || ft_list == null || ft_list.size() == 0) {
            LogUtils.i("PLAYER--", "[Tools][isFtIdentification][mCurrentFt==null||list==null||list.size()==0]");

        } else {
            LogUtils.i("PLAYER--",
                    "[Tools][isFtIdentification][mCurrentFt:"
                            + definition.toString()
                            + "][log>>ft list =" + ft_list.toString());
            if (ft_list.containsKey(definition)) {
                PlayURL playURL = ft_list.get(definition);
                if (playURL != null) {
                    ftIdentification = playURL.watch == 1;
                }
                if (isAdmin()) {
                    ftIdentification = true;
                    LogUtils.i("PLAYER--", "[Tools][isFtIdentification][isFake][or][isDemo]");
                }

                LogUtils.i("PLAYER--", "[Tools][isFtIdentification][ftIdentification =" + ftIdentification);
            }
        }
        return ftIdentification;
    }


}
