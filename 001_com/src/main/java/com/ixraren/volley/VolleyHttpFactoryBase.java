/*
 * Base class for request builders. A subclass supplies the URL through createUri and turns
 * responses into T through an analysisContent overload, while each get*Request method wires
 * Volley's success and error callbacks to one HttpEventHandler. setHttpEventHandler must be called
 * first, because it supplies the handler, the tag and the class GsonRequest maps into. Each
 * builder returns the request unsent and tagged with httpTag, with caching set by shouldCache,
 * except the user-info request, which is never cached. Any exception from parsing or from the
 * success handler is turned into a call to httpFailHandler.
 */
package com.ixraren.volley;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * volley请求工厂类
 */
abstract public class VolleyHttpFactoryBase<T> {
    private static final String TAG = "VolleyHttpFactoryBase";
    /**
     * Shared by every request built here; replacing it later changes where still-pending responses
     * are delivered.
     */
    private HttpEventHandler<T> httpEventHandler;
    /**
     * Target class passed to GsonRequest; only the Gson path uses it.
     */
    private Class<T> mClass;

    /**
     * 请求标签
     */
    private String httpTag;

    /**
     * Call this before building any request; the callbacks read these fields when responses
     * arrive.
     */
    public void setHttpEventHandler(HttpEventHandler<T> httpEventHandler, String tag, Class<T> clz) {
        this.httpEventHandler = httpEventHandler;
        this.httpTag = tag;
        mClass = clz;
    }

    public GsonRequest<T> getGsonRequest(Object... args) {

        // 获取uri
        String uri = createUri(args);

        Log.d(TAG, "getGsonRequest-->uri=" + uri);

        GsonRequest<T> gsonRequest = new GsonRequest<>(uri, mClass, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                Log.d(TAG, "[GsonRequest]http success--->");
                try {
                    // An exception thrown by the handler itself also leads to httpFailHandler, so
                    // one response can reach both handler methods.
                    httpEventHandler.httpSuccessHandler(response);
                } catch (Exception e) {
                    httpEventHandler.httpFailHandler();
                    Log.e(TAG, "[getGsonRequest]http fail--->" + e.getMessage(), e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors whose message mentions DefaultTypeAdapters are dropped without
                // notifying the handler.
                if (error == null || error.getMessage() == null || (!error.getMessage().contains("DefaultTypeAdapters"))) {
                    httpEventHandler.httpFailHandler();
                }
            }
        });

        gsonRequest.setTag(httpTag);
        gsonRequest.setShouldCache(shouldCache());

        return gsonRequest;
    }

    public JsonObjectRequest getJsonObjectRequest(Object... args) {

        // 获取uri
        String uri = createUri(args);

        Log.d(TAG, "getJsonObjectRequest-->uri=" + uri);

        // A GET with a null JSON body sends no request body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, uri, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // analysisContent(JSONObject) returns null unless a subclass overrides it, and
                    // that null is passed to the handler as a success.
                    httpEventHandler.httpSuccessHandler(analysisContent(response));
                } catch (Exception e) {
                    httpEventHandler.httpFailHandler();
                    Log.e(TAG, "[JsonObjectRequest]http fail--->" + e.getMessage(), e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors here are logged and reported to the handler.
                httpEventHandler.httpFailHandler();
                Log.e(TAG, "[JsonObjectRequest]http fail--->" + error.getMessage(), error);
            }
        });

        jsonObjectRequest.setTag(httpTag);
        jsonObjectRequest.setShouldCache(shouldCache());

        return jsonObjectRequest;
    }

    public JsonArrayRequest getJsonArrayRequest(Object... args) {

        // 获取uri
        String uri = createUri(args);

        Log.d(TAG, "getJsonArrayRequest--->uri=" + uri);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(uri, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Same path as the object request, using the JSONArray overload.
                    httpEventHandler.httpSuccessHandler(analysisContent(response));
                } catch (Exception e) {
                    httpEventHandler.httpFailHandler();
                    Log.e(TAG, "[JsonArrayRequest]http fail--->" + e.getMessage(), e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpEventHandler.httpFailHandler();
                Log.e(TAG, "[JsonArrayRequest]http fail--->" + error.getMessage(), error);
            }
        });

        jsonArrayRequest.setTag(httpTag);
        jsonArrayRequest.setShouldCache(shouldCache());

        return jsonArrayRequest;
    }

    public UserInfoRequest getUserInfoRequest(Object... args) {

        // 获取uri
        String uri = createUri(args);

        Log.d(TAG, "getUserInfoRequest-->uri=" + uri);

        // Expects at least four args, with indexes 0, 1 and 3 being Strings for username, password
        // and uid; a shorter array or a non-String value throws here. All of the args also go to
        // createUri.
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("username", (String) args[0]);
        jsonParams.put("password", (String) args[1]);
        jsonParams.put("uid", (String) args[3]);

        // Because this map is non-null, UserInfoRequest sends a POST with these fields as its form
        // body.
        UserInfoRequest jsonObjectRequest = new UserInfoRequest(uri, jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    httpEventHandler.httpSuccessHandler(analysisContent(response));
                } catch (Exception e) {
                    httpEventHandler.httpFailHandler();
                    Log.e(TAG, "[UserInfoRequest]http fail--->" + e.getMessage(), e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpEventHandler.httpFailHandler();
                Log.e(TAG, "[UserInfoRequest]http fail--->" + error.getMessage(), error);
            }
        });

        jsonObjectRequest.setTag(httpTag);
        jsonObjectRequest.setShouldCache(false);

        return jsonObjectRequest;
    }

    /**
     * 返回请求链接
     *
     * @param args 请求参数
     * @return 请求链接
     */
    protected abstract String createUri(Object... args);

    /**
     * 请求返回数据解析
     *
     * @param xmlPullParser xmlPullParser
     * @return 返回数据对象
     */
    protected T analysisContent(XmlPullParser xmlPullParser) throws Exception {
        return null;
    }

    /**
     * 请求返回数据解析
     *
     * @param jsonObject jsonObject
     * @return 返回数据对象
     */
    protected T analysisContent(JSONObject jsonObject) throws Exception {
        return null;
    }

    /**
     * 请求返回数据解析
     *
     * @param jsonArray jsonArray
     * @return 返回数据对象
     */
    protected T analysisContent(JSONArray jsonArray) throws Exception {
        return null;
    }

    /**
     * 当前请求是否进行缓存
     *
     * @return 默认有缓存
     */
    protected boolean shouldCache() {
        // A subclass can return false to keep its responses out of Volley's cache; the value is
        // read once for each request built.
        return true;
    }
}
