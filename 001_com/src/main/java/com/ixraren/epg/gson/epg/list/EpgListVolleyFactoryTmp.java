/*
 * Loads one page of the EPG video list with its own Volley queue and GsonRequest rather than
 * through HttpVolleyBase. Callers set the listeners and category mode first, then call
 * downloaDatas, which builds the URL with createUri and queues a GET. The body is parsed in
 * parseNetworkResponse and handed to the success listener held at delivery time. readFromAssert
 * reads a bundled file instead, but does nothing while getAssertFileName returns null.
 */
package com.ixraren.epg.gson.epg.list;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.CIBNUtils;
import com.ixraren.epg.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class EpgListVolleyFactoryTmp {
    private static final String COVERPRE = "sp160";
    private boolean isCataSelect;
    /**
     * Built in the constructor from AtvUtils.sContext, which must be non-null at that point.
     */
    private RequestQueue mRequestQueue;
    /**
     * Read again at every delivery and by readFromAssert, so it can be replaced after a request is
     * queued; while it is null, results are dropped.
     */
    Response.Listener<EpgListVideoObj> mResponseListener;
    Response.ErrorListener mErrorListener;
    final Type mType = EpgListVideoObj.class;
    private static final String CIBN_EPG_HOST = "http://epg.androidtv.cp61.ott.cibntv.net/";
    
    public EpgListVolleyFactoryTmp(){
    	 mRequestQueue = Volley.newRequestQueue(AtvUtils.sContext);
    }
    
    public String createUri(Object... params) {
    	String host =  UriUtils.EpgHost;
		String channel = UriUtils.Channel;
    	boolean isSafe = AtvUtils.getPrisonStatus();
		boolean isCibnInitSuccess = false;
        // The host and channel change only when both getPrisonStatus() and CIBNUtils.isCibnFlag()
        // are true. In every other case UriUtils.EpgHost and UriUtils.Channel are used.
        if (isSafe){
    		if (CIBNUtils.isCibnFlag()) {
    			host = CIBN_EPG_HOST;
    			isCibnInitSuccess = true;
    			channel ="CIBN";
    		} else {
    			channel = UriUtils.Channel;
    		}
    	} else {
    		channel = UriUtils.Channel;
    	}
        Log.d("EpgListVolleyFactory", "isSafe=" + isSafe + ",isCibnInitSuccess=" + isCibnInitSuccess);
    	String url;
        if (isCataSelect) {
            url = String.format("%slist.api?auth=%s&appver=%s&canal=%s&platform=%s&virtual=%s&%s&c=%s&s=%s&tag=%s&order=%s&coverPre=%s&ppi=%s&format=json",
                    host,
                    "1",
                    UriUtils.Version,
                    channel,
                    "launcher",
                    UriUtils.Virtual,
                    params[0],
                    params[1],// c
                    params[2],// s
                    params[3],// tag
                    params[4],// order
                    COVERPRE, AtvUtils.getPpi());
            // Removes an empty tag parameter; for example, ...&s=1&tag=&order=2 becomes
            // ...&s=1&order=2. The check below restores the unmodified URL whenever no tag= is
            // left, so the removal is kept only if another tag= remains, such as inside the raw
            // params[0].
            String urlTmp = url.replace("tag=&", "");
            if (!urlTmp.contains("tag=")) {
            	urlTmp = url;
            }
            url = urlTmp;
        } else {
            url = String.format("%slist.api?auth=%s&appver=%s&canal=%s&platform=%s&virtual=%s&type=%s&c=%s&s=%s&tag=%s&order=%s&contype=0&coverPre=%s&ppi=%s&format=json",
                    host,
                    "1",
                    UriUtils.Version,
                    channel,
                    "launcher",
                    UriUtils.Virtual,
                    params[0],// type
                    params[1],// c
                    params[2],// s
                    params[3],// tag
                    params[4],// order
                    COVERPRE, AtvUtils.getPpi());
            // The comparisons match only String values, so an Integer 4 in params[0] does not add
            // vt=21.
            if ("4".equals(params[0]) || "2".equals(params[0])||"75400".equals(params[0])) {
                url += "&vt=21";
            }
        }
        // String.replace renames every occurrence of platform to appplt before the appid and ver=1
        // are appended. isCibnInitSuccess is true only when isSafe is.
        if(isCibnInitSuccess && isSafe){
        	url = url.replace("platform",  "appplt")+"&appid=PPTVLauncherSafe&ver=1"; 
        }
        Log.v("EpgListVolleyFactory", "url=" + url);
        return url;
    }
    
    /**
     * 发起列表请求，成功时回调当前的监听者
     *
     * @param params
     */
    public void downloaDatas(Object... params) {
        String url = createUri(params);
        // The error listener is captured when the request is built, so setHttpErrorLisenner must
        // be called before this.
        GsonRequest request = new GsonRequest(url);
        request.setShouldCache(false);
        if (mRequestQueue != null) {
            mRequestQueue.add(request);
        }
    }

    protected boolean shouldCache() {
        return true;
    }

    /**
     * assert内的数据文件名，为null时不读取
     *
     * @return
     */
    public String getAssertFileName() {
        return null;
    }

    /**
     * Runs on the calling thread: it opens the asset, parses it into mType and passes the result
     * to the success listener. An IOException from opening the asset goes to the error listener,
     * while Gson's unchecked parse exceptions propagate to the caller.
     */
    public void readFromAssert(Context context) {
        String fileName = getAssertFileName();
        if (fileName != null) {
            Log.d("HttpVolleyBase", "read from assert " + fileName);
            AssetManager am = context.getResources().getAssets();
            InputStream is = null;
            try {
                is = am.open(fileName);
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                EpgListVideoObj item = new Gson().fromJson(isr, mType);
                if (mResponseListener != null) {
                    mResponseListener.onResponse(item);
                }
            } catch (IOException e) {
                if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(new VolleyError(e));
                }
                e.printStackTrace();
            } finally {
                // A failing close is also reported to the error listener, even after onResponse
                // ran, so both callbacks can fire for one read.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        if (mErrorListener != null) {
                            mErrorListener.onErrorResponse(new VolleyError(e));
                        }
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.d("HttpVolleyBase", "getAssertFileName is null,do nothing");
        }
    }

    public void setHttpEventLisenner(Response.Listener<EpgListVideoObj> listener) {
        mResponseListener = listener;
    }

    public void setHttpErrorLisenner(Response.ErrorListener listener) {
        mErrorListener = listener;
    }

    public void stop() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Chooses the URL form in createUri: when true, params[0] is inserted raw as a query fragment
     * instead of a type value.
     */
    public void setIsCataSelect(boolean isCataSelect) {
        this.isCataSelect = isCataSelect;
    }

    public class GsonRequest extends Request<EpgListVideoObj> {
    	private final Gson gson = new Gson();
    	private final Map<String, String> headers;

    	public GsonRequest(String url) {
    		this(url, null, mResponseListener, mErrorListener);
    	}

    	public GsonRequest(String url, Map headers,
    			Response.Listener listener, Response.ErrorListener errorListener) {
    		super(Method.GET, url, errorListener);
    		this.headers = headers;
    	}

    	@Override
    	public Map<String, String> getHeaders() throws AuthFailureError {
    		return headers != null ? headers : super.getHeaders();
    	}

    	@Override
    	protected void deliverResponse(EpgListVideoObj response) {
    		// The listener is read here rather than captured, so the latest value from
    		// setHttpEventLisenner receives the result.
    		if(mResponseListener != null) {
    			mResponseListener.onResponse(response);
    		}
    	}

    	@Override
    	protected Response<EpgListVideoObj> parseNetworkResponse(
    			NetworkResponse response) {
    		Response<EpgListVideoObj> result;
    		try {
    			String json = new String(response.data,
    					HttpHeaderParser.parseCharset(response.headers));
    			Log.d("GsonRequest", "response json:" + json);
    			EpgListVideoObj epgList;
    			// 含数组时直接解析，否则v是单个对象，先解析为中间数据再转换
    			if(json.contains("["))
    			{
    				 // The bracket test scans the whole body, so a [ anywhere, even inside a
    				 // string value, selects this array path.
    				 epgList = gson.fromJson(json, mType);
    			}
    			else
    			{
    				EpgListVideoObjTmp tmpObj = gson.fromJson(json, new TypeToken<EpgListVideoObjTmp>(){}.getType());
    				epgList = new EpgListVideoObj(tmpObj);
    			}
    			result = Response.success(epgList, HttpHeaderParser.parseCacheHeaders(response));
    		} catch (UnsupportedEncodingException e) {
    			// Only encoding and JSON syntax failures become ParseError. Other runtime
    			// exceptions escape this method, such as a NullPointerException from the Tmp
    			// conversion when vlist is missing.
    			result = Response.error(new ParseError(e));
    		} catch (JsonSyntaxException e) {
    			result = Response.error(new ParseError(e));
    		}
    		return result;
    	}

    }
}
