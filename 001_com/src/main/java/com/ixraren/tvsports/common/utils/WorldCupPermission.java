/*
 * Keeps a World Cup permission flag. checkWorldCupPermission2 asks the server, and
 * saveWorldCupPermission mirrors the answer into CommonApplication.isShowWorldCupChannel and a
 * private preferences file. hasWorldCupPermission reads the file back and returns false before
 * anything is saved.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.WorldCupBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

public class WorldCupPermission {

    /**
     * 判断是否存在世界杯权限
     * 从sp文件中获取
     *
     * @return true 有世界杯权限；false 无世界杯权限
     */
    public static boolean hasWorldCupPermission(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pptv_world_cup", Context.MODE_PRIVATE);
        boolean hasPermission = sp.getBoolean("world_cup_permission", false);
        return hasPermission;
    }

    /**
     * 保存世界杯权限到sp文件中
     *
     * @param isPermission true 有世界杯权限；false 无世界杯权限
     */
    private static void saveWorldCupPermission(Context context, boolean isPermission) {
        // Writes only when the answer differs from the in-memory flag; the flag is compared and
        // not the file, so a file that disagrees with an equal flag is not rewritten.
        if (CommonApplication.isShowWorldCupChannel != isPermission) {
            CommonApplication.isShowWorldCupChannel = isPermission;
            SharedPreferences sp = context.getSharedPreferences("pptv_world_cup", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("world_cup_permission", isPermission);
            // commit writes synchronously on the calling thread, so the value is stored when this
            // returns.
            edit.commit();
        }
    }

    /**
     * 判断世界杯权限
     */
    public static void checkWorldCupPermission2(final Context context) {
        TvSportsSenderProvider.getSender().checkWorldCupPermission(new BaseCallback<WorldCupBean>() {
            @Override
            public void onSuccess(WorldCupBean worldCupBean) {
                super.onSuccess(worldCupBean);
                // A missing response or data leaves both the flag and the file unchanged.
                if (worldCupBean == null) {
                    return;
                }
                if (worldCupBean.getData() == null) {
                    return;
                }
                // Only world_cup equal to 1 grants the permission; any other value revokes it.
                boolean isPermission = (worldCupBean.getData().getWorld_cup() == 1);
                saveWorldCupPermission(context, isPermission);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                // A failed request changes nothing, so the last saved value stays in effect.
                super.onFail(errorResponseModel);
            }
        }, AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
    }
}
