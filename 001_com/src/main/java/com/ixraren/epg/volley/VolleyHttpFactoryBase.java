/*
 * Builds Volley requests of four kinds (Gson, JSON object, JSON array, XML) for a uri from
 * createUri and routes their results to a shared HttpEventHandler. Each builder only creates and
 * tags the request; the caller queues it. The JSON and XML builders pass the parsed payload
 * through an analysisContent overload that subclasses override to produce T. setHttpEventHandler
 * supplies the handler, tag and class that every builder relies on.
 */
package com.ixraren.epg.volley;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.XMLRequest;
import com.ixraren.epg.HttpEventHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class VolleyHttpFactoryBase<T> {
    /**
     * Used only by getGsonRequest, which needs the concrete class to parse into.
     */
    private Class<T> mClass;

    /**
     * Set on every built request, so a caller can cancel them together with
     * RequestQueue.cancelAll(tag).
     */
    private String httpTag;

    /**
     * 网络请求结果处理回调
     */
    HttpEventHandler<T> httpEventHandler;

    /**
     * Call before building requests: mClass and httpTag are read at build time, while
     * httpEventHandler is read from the field when a callback fires.
     */
    public void setHttpEventHandler(HttpEventHandler<T> httpEventHandler, String httpTag, Class<T> mClass) {
        this.httpEventHandler = httpEventHandler;
        this.httpTag = httpTag;
        this.mClass = mClass;
    }

    /**
     * The parsed object goes straight to the handler with no analysisContent step; any network
     * error, timeouts included, ends in httpFailHandler.
     */
    public GsonRequest<T> getGsonRequest(Object... objs) {
        String uri = createUri(objs);
        Log.d(TAG, "uri=" + uri);
        GsonRequest<T> gsonRq = new GsonRequest<T>(uri,
                mClass,
                new Listener<T>() {
                    public void onResponse(T object) {
                        Log.d(TAG, "[GsonRequest]http success--->" + object.toString());
                        httpEventHandler.httpSucessHandler(object);
                    }

                },
                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        httpEventHandler.httpFailHandler();
                        Log.e(TAG, "[GsonRequest]http fail--->" + error.getMessage(), error);
                    }
                });
        gsonRq.setTag(httpTag);
        gsonRq.setShouldCache(shouldCache());
        return gsonRq;
    }

    public JsonObjectRequest getJsonObjectRequest(Object... objs) {
        String uri = createUri(objs);
        Log.d(TAG, "uri=" + uri);
        // A null request body makes Volley send this as a GET.
        JsonObjectRequest jsonRq = new JsonObjectRequest(uri, null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        Log.d(TAG, "[JsonObjectRequest]http success--->" + object.toString());
                        try {
                            // With the default analysisContent the handler receives null; an
                            // exception thrown while converting is reported as a failure instead
                            // of a success.
                            httpEventHandler.httpSucessHandler(analysisContent(object));
                        } catch (Exception e) {
                            httpEventHandler.httpFailHandler();
                            Log.e(TAG, "[JsonObjectRequest]http fail--->" + e.getMessage(), e);
                        }
                    }
                },
                new ErrorListener() {

                    // For JSON object requests a network error is logged and reported through
                    // httpFailHandler.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        httpEventHandler.httpFailHandler();
                        Log.e(TAG, "[JsonObjectRequest]http fail--->" + error.getMessage(), error);
                    }
                });
        jsonRq.setTag(httpTag);
        jsonRq.setShouldCache(shouldCache());
        return jsonRq;
    }


    /**
     * Same flow as the object request, for a response whose top level is a JSON array.
     */
    public JsonArrayRequest getJsonArrayRequest(Object... objs) {
        String uri = createUri(objs);
        Log.d(TAG, "uri=" + uri);
        JsonArrayRequest jsonRq = new JsonArrayRequest(uri,
                new Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray object) {
                        Log.d(TAG, "[JsonArrayRequest]http success--->" + object.toString());
                        try {
                            httpEventHandler.httpSucessHandler(analysisContent(object));
                        } catch (Exception e) {
                            httpEventHandler.httpFailHandler();
                            Log.e(TAG, "[JsonArrayRequest]http fail--->" + e.getMessage(), e);
                        }
                    }
                },
                new ErrorListener() {

                    // As with the object request, a network error here is logged and the
                    // handler is notified.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        httpEventHandler.httpFailHandler();
                        Log.e(TAG, "[JsonArrayRequest]http fail--->" + error.getMessage(), error);
                    }
                });
        jsonRq.setTag(httpTag);
        jsonRq.setShouldCache(shouldCache());
        return jsonRq;
    }

    /**
     * The only builder that reports timeouts separately from other failures.
     */
    public XMLRequest getXMLRequest(Object... objs) {
        String uri = createUri(objs);
        Log.d(TAG, "uri=" + uri);
        XMLRequest xmlRq = new XMLRequest(uri,
                new Listener<XmlPullParser>() {
                    @Override
                    public void onResponse(XmlPullParser object) {
                        Log.d(TAG, "[XMLRequest]http success--->" + object.toString());
                        try {
                            httpEventHandler.httpSucessHandler(analysisContent(object));
                        } catch (Exception e) {
                            httpEventHandler.httpFailHandler();
                            Log.e(TAG, "[XMLRequest]http fail--->" + e.getMessage(), e);
                        }
                    }
                },
                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "[XMLRequest]http fail--->" + error.getMessage(), error);
                        // A TimeoutError goes to httpTimeoutError; every other VolleyError, such
                        // as no connection or a server error, goes to httpFailHandler.
                        if (error instanceof TimeoutError) {
                            httpEventHandler.httpTimeoutError();
                        } else {
                            httpEventHandler.httpFailHandler();
                        }
                    }
                });
        xmlRq.setTag(httpTag);
        xmlRq.setShouldCache(shouldCache());
        return xmlRq;
    }

    /**
     * Each overload serves one builder; overriding one converts that builder's parsed payload into
     * T.
     */
    protected T analysisContent(JSONObject object) {
        return null;
    }

    protected T analysisContent(JSONArray jsonArray) {
        return null;
    }

    protected T analysisContent(XmlPullParser xmlParser) {
        return null;
    }

    /**
     * Read each time a request is built, so an override's value can differ from request to
     * request.
     */
    protected boolean shouldCache() {
        return true;
    }

    /**
     * Receives the varargs of the getXxxRequest call unchanged and must return the full request
     * URL.
     */
    protected abstract String createUri(Object... objs);

    private static final String TAG = "VolleyHttpFactoryBase";
}
