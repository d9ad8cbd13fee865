/*
 * Opens settings screens and builds a competition entry for the home menu. enterSetting first asks
 * the package manager whether the box's network settings activity exists and falls back to the
 * system settings when it does not. enterPPBoxNetworkSetting launches that activity without
 * checking and reports whether the launch worked. All three launches go through
 * startActivitySafely.
 */
package com.ixraren.tvsports.common.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixraren.tvsports.model.home.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class IntentUtil {

    // 判断跳转的intent是否有效
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // An empty result means no installed activity matches the explicit component and action.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    // 进入爱家盒子网络设置页面
    public static void enterSetting(Context ctx) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.ixraren.setting", "com.ixraren.setting.WifiWork");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.VIEW");
        if (isIntentAvailable(ctx, intent)) {
            startActivitySafely(ctx, intent);
        } else {
            enterAndroidSetting(ctx);
        }
    }

    public static HomeBean enterCompetition(String list, String name, String id) {
        ArrayList<HomeBean.MenuBean> menu = new ArrayList<>();
        // The single menu entry carries the query fragment "&competitionid=" plus id; id 7, for
        // example, gives "&competitionid=7".
        menu.add(new HomeBean.MenuBean("赛程", "&competitionid=" + id, 1, 0));
        return new HomeBean(name, list, menu);
    }

    // 跳转进入android 设置页面
    public static void enterAndroidSetting(Context ctx) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.VIEW");
        // There is no availability check here; startActivitySafely absorbs a missing settings
        // activity.
        startActivitySafely(ctx, intent);
    }

    /**
     * 跳转进入设置页
     */
    public static boolean enterPPBoxNetworkSetting(Context ctx) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.ixraren.setting", "com.ixraren.setting.WifiWork");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.VIEW");
        return startActivitySafely(ctx, intent);
    }

    /**
     * Returns true only when startActivity returned without throwing. A null intent,
     * ActivityNotFoundException or SecurityException gives false and is not reported anywhere
     * else.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        boolean safely = false;
        try {
            if (intent != null) {
                context.startActivity(intent);
                safely = true;
            }
        } catch (ActivityNotFoundException e) {
        } catch (SecurityException e) {
        }
        return safely;
    }
}
