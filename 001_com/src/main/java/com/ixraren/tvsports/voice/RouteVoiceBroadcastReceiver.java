/*
 * Installs a RouteVoiceControlAction as the action proxy when none is set yet, so the base
 * onReceive never finds the proxy missing.
 */
package com.ixraren.tvsports.voice;

import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.common.utils.AppLogger;

/**
 * 对接语音跳转方案 的实现类
 */
public class RouteVoiceBroadcastReceiver extends VoiceBroadcastReceiver {

    private RouteVoiceControlAction routeControlAction;

    private VoiceControl getRouteAction(Context context) {
        if (routeControlAction == null) {
            routeControlAction = new RouteVoiceControlAction(context);
        }
        return routeControlAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This proxy is a separate instance from the route action the base class creates for
        // competition events.
        if (!hasActionProxy()) setActionProxy(getRouteAction(context));
        AppLogger.logDebug(RouteVoiceBroadcastReceiver.class.getSimpleName()+" "+intent.getAction());
        super.onReceive(context, intent);
    }
}
