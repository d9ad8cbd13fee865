/*
 * Initialises the device-fingerprint SDK, choosing the pre-production environment when
 * CommonApplication.isInternal() is true and production otherwise. The instance arrives
 * asynchronously in onSuccess and is stored in the public static deviceFpInter. That field stays
 * null before the callback and after a failure, so readers must check for null.
 */
package com.ixraren.tvsports.common;

import android.content.Context;
import android.util.Log;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;

public class DeviceFingerprint {
    public static DeviceFpInter deviceFpInter;
    private static DeviceFp.ENV env;

    public static void init(Context context) {
        Log.e("DeviceFingerprintUtils", "CommonApplication.isInternal() = " + CommonApplication.isInternal());
        if (CommonApplication.isInternal()) {
            env = DeviceFp.ENV.PREN;//预生产环境
        } else {
            env = DeviceFp.ENV.PRD; //生产环境
        }
        DeviceFp.init(context, new FpInitCallback() {

            @Override
            public void onSuccess(DeviceFpInter deviceFpInter) {
                // 保存为全局实例，供后续获取指纹使用
                DeviceFingerprint.deviceFpInter = deviceFpInter;

            }

            @Override
            public void onFail(String error) {
                AppLogger.logError("DeviceFingerprintInitError", error);
            }
        }, "YOUR_DEVICE_FP_APP_KEY", env, null);

    }
}
