/*
 * Requests a ppi value from the way server over Volley and stores the reply in shared preferences.
 * getInstance creates the single instance and attaches the success and error listeners once.
 * createUri builds the request URL from the app version, device id and the logged-in user's token.
 * On a reply whose error id means success, the listener copies ppi, localcode and usertype into a
 * WayGetObj, and saveWayData commits them under prefixed keys.
 */
package com.ixraren.epg.way.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixraren.epg.passport.UserInfo;
import com.ixraren.epg.sp.UserInfoFactory;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;
import com.ixraren.epg.way.WayPreference;

import java.lang.reflect.Type;

public class WayVolleyFactory extends HttpVolleyBase<WayPpiObj> {

    protected static final String TAG = "WayVolleyFactory";
    static WayVolleyFactory mInstance;
    /**
     * Three %s slots, filled in order by createUri with the app version, the device id and the
     * token.
     */
    protected static String PPI_URL = UriUtils.WayServerUrl + "public/ppi?" +
            "appplt=launcher&appid=pptvLauncher&appver=%s&deviceid=%s&tk=%s";

    private WayVolleyFactory() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance and one pair of listeners;
     * later calls return the same object unchanged.
     */
    public synchronized static WayVolleyFactory getInstance() {
        if (mInstance == null) {
            mInstance = new WayVolleyFactory();

            mInstance.mResponseListener = new Response.Listener<WayPpiObj>() {
                @Override
                public void onResponse(WayPpiObj obj) {
                    if (obj != null) {
                        LogUtils.d(TAG, "way ppi WayPpiObj=" + obj.toString());

                        // Replies with a non-success error id, or a null reply, are only logged or
                        // ignored and leave previously saved values untouched.
                        if (obj.isErrorIdSuccess()) {

                            WayGetObj wayDataObj = new WayGetObj();
                            wayDataObj.setPpi(obj.getPpi());
                            // Concatenating with the empty string turns localcode into a String,
                            // since saveWayData stores it with putString.
                            wayDataObj.setLocalcode("" + obj.getLocalcode());
                            wayDataObj.setUsertype(obj.getUsertype());

                            mInstance.saveWayData(AtvUtils.sContext, wayDataObj);
                            LogUtils.d(TAG, "way ppi saveWayData ok");
                        }

                    }
                }
            };

            mInstance.mErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.d(TAG, "way ppi error=" + error.toString());
                }
            };

        }
        return mInstance;
    }


    /**
     * Keys become Key_get_prefixppi, Key_get_prefixusertype and Key_get_prefixlocalcode. commit
     * writes synchronously on the calling thread. A null object writes nothing.
     */
    final void saveWayData(Context cxt, WayGetObj wayDataObj) {
        if (null != wayDataObj) {
            String[] keyStr = {
                    "ppi", "usertype", "localcode"
            };
            for (int i = 0, length = keyStr.length; i < length; i++) {
                keyStr[i] = "Key_get_prefix" + keyStr[i];
            }

            SharedPreferences.Editor mEditor = WayPreference.getEditor(cxt);
            mEditor.putString(keyStr[0], wayDataObj.getPpi());
            mEditor.putInt(keyStr[1], wayDataObj.getUsertype());
            mEditor.putString(keyStr[2], wayDataObj.getLocalcode());
            mEditor.commit();

        }
    }

    @Override
    public Type createTypeToken() {
        return WayPpiObj.class;
    }

    @Override
    public String createUri(Object... args) {
        String version = AtvUtils.getAppVersionName();
        String mDeviceID = AtvUtils.mDeviceID;
        UserInfo userInfo = new UserInfoFactory(AtvUtils.sContext).getLoginedUserInfo();
        // With no logged-in user, the tk parameter is sent empty.
        String token = (userInfo != null) ? userInfo.token : "";
        String url = String.format(PPI_URL, version, mDeviceID, token);
        // the login token is masked in the log
        LogUtils.d(TAG, "url = " + String.format(PPI_URL, version, mDeviceID, "***"));
        return url;

    }

    /**
     * Returns false so each ppi request goes to the server rather than a cached response.
     */
    @Override
    protected boolean shouldCache() {
        return false;
    }
}
