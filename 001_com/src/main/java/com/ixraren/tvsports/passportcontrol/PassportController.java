/*
 * Drives a QR-code login: a timer fetches a login id from a server, then the QR image for it, then
 * opens a websocket that reports scan status, and on an authorised status posts a token login and
 * hands the decoded user info to the listener. Every network and socket callback posts a Message
 * to MyHandler, so each step runs on the handler's thread in a fixed chain. The chain goes id,
 * image, socket, status, login. The current id is kept in qridStr and copied to the static
 * qridStrExt, which the socket reads when it opens. Call registerReceiveCommand before init, and
 * call deInit to stop the timer and socket.
 */
package com.ixraren.tvsports.passportcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixraren.epg.utils.LoginDes3Util;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.listener.onPassportListener;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.tvsports.url.UrlHost;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportController {

	/**
	 * Values of the "status" field in a status message; only "2" leads to a token login, and any
	 * other value is just logged.
	 */
	private static final String STATUS_SCANNING = "1";
	private static final String STATUS_AUTH_OK = "2";
	private static final String STATUS_AUTH_CANCEL = "3";
	
	/**
	 * what codes for MyHandler; callbacks from Volley and the websocket post these instead of
	 * acting directly.
	 */
	private static final int GET_QRCODE_FAIL = 9;
	private static final int GET_QRID_SUCCESS = 10;
	private static final int GET_QRCODE = 11;
	private static final int GET_STATUS = 12;
	private static final int GET_RECEIVE_USER_INFO = 13;
	
	private static final int PERIOD_MILLIS = 300000;	// 5*60*1000 5 minutes
	/**
	 * Passed as onReceiveQRCode's status: START with a null bitmap when a fetch begins, OK with
	 * the image, FAIL with null after the id or image request fails.
	 */
	public static final int STATUS_QRCODE_START = 1;
	public static final int STATUS_QRCODE_OK = 2;
	public static final int STATUS_QRCODE_FAIL = 3;
	
	private static final String TAG = "PassportController";
	Timer timer;
	Context mContext;
	MyHandler myHandler;
	RequestQueue requestQueue;
	WebSocketClientPassport client;

	/**
	 * Null until the first GET_QRID_SUCCESS, and getQrcode sends nothing while it is null;
	 * qridStrExt is the copy WebSocketClientPassport.onOpen sends to the server.
	 */
	String qridStr = null;
	public static String qridStrExt = null;

	IntentFilter filter;
	/**
	 * Guards unregisterReceiver in deInit, which runs only while this is true.
	 */
	private boolean hasRegister;
	
	private final String KEY_QRID = "qrid";
	private final String KEY_QRCODE = "qrcode";
    private final String KEY_USERINFO = "user_info";
    
    /**
     * Must be set before init, since init's first getQrid calls onReceiveQRCode with this field
     * straight away.
     */
    onPassportListener mPassportListener = null;
	public PassportController(Context context){
        
        this.mContext = context;
	}
	
	/**
	 * Turns a status broadcast into GET_STATUS with the intent's extras, so its "state" key
	 * reaches the handler the same way as a direct socket message.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "onReceive.");
			if (intent != null) {
				Message msg = new Message();
				msg.setData(intent.getExtras());
				msg.what = GET_STATUS;
				myHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Each call closes the previous client, then opens a new websocket and replaces the field.
	 * deInit closes the last one.
	 */
	final void getLoginState() {
		Log.d(TAG, "getLoginState.");
		
		String nodejsUrl = UrlHost.getPassportNodeJS();
		URI uri;
		
		try {
			uri = new URI(nodejsUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return ;
		}
		
		if (client != null) {
			client.close();
		}
		// This subclass posts each socket message straight to the handler instead of broadcasting
		// it, under the "state" key that GET_STATUS reads.
		client = new WebSocketClientPassport(uri, mContext) {
			@Override
			public void onMessage(String msg) {
				Bundle bundle = new Bundle();
				bundle.putString("state", msg);
				Message message = new Message();
				message.setData(bundle);
				message.what = GET_STATUS;
				myHandler.sendMessage(message);
			}
		};
		client.connect();
		Log.d(TAG, "getLoginState connect nodejs server.");
		
	}

	/**
	 * Downloads the image for qridStr; success posts GET_QRCODE with the bitmap, failure posts
	 * GET_QRCODE_FAIL.
	 */
	final void getQrcode() {

		Log.d(TAG, "getQrcode");
		if (qridStr == null) {
			Log.d(TAG, "qridStr is null.");
			return;
		}

		String urlString = UrlFactory.getLoginQrcode(qridStr);
		Log.d(TAG, "qrcode url is " + urlString);
		
		ImageRequest request = new ImageRequest(urlString,
				new Response.Listener<Bitmap>() {
					public void onResponse(Bitmap bitmap) {
						Bundle bundle = new Bundle();
						bundle.putParcelable(KEY_QRCODE, bitmap);

						Message msg = new Message();
						msg.setData(bundle);
						msg.what = GET_QRCODE;
						myHandler.sendMessage(msg);
					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "onErrorResponse. "+error.toString());
						Message msg = new Message();
						msg.what = GET_QRCODE_FAIL;
						myHandler.sendMessage(msg);
					}
				});
		
		request.setShouldCache(false);
		// 2500 ms first timeout, at most 3 retries; multiplier 1.0 doubles the timeout each retry,
		// so tries wait 2500, 5000, 10000 and 20000 ms.
		RetryPolicy policy = new DefaultRetryPolicy(2500, 3, 1.0f);
		requestQueue.add(request).setRetryPolicy(policy);
	}

	/**
	 * Runs on the Timer thread. The "result" string becomes the new id; if it is missing,
	 * GET_QRID_SUCCESS sets qridStr to null and getQrcode makes no request.
	 */
	final void getQrid() {

		Log.d(TAG, "getQrid");
		
		onReceiveQRCode(mPassportListener, null, STATUS_QRCODE_START);	// tell the listener loading has started
		final String urlString = UrlFactory.getLoginQrid();
		Log.d(TAG, "qrid url is " + urlString);
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
				urlString, (JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, "JsonObjectRequest onResponse. " + response.toString());
						
						Bundle bundle = new Bundle();
						try {
							bundle.putString(KEY_QRID,
									response.getString("result"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						msg.setData(bundle);
						msg.what = GET_QRID_SUCCESS;
						myHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "JsonObjectRequest onErrorResponse " + error.getMessage());
						Message msg = new Message();
						msg.what = GET_QRCODE_FAIL;
						myHandler.sendMessage(msg);
					}
				});
		
		req.setShouldCache(false);
		RetryPolicy policy = new DefaultRetryPolicy(2500, 3, 1.0f);
		requestQueue.add(req).setRetryPolicy(policy);
	}

	/**
	 * The refresh is restarted first, so every status message gets a new id, image and websocket.
	 * That includes scanning, cancel or malformed messages. Only status "2" with all four fields
	 * posts the token login.
	 */
	final void loginWithToken(JSONObject result) {
		Log.w(TAG, "we will update qrid for usability once get response from nodejs server");
		updateQrid();
		
		if(result == null)
			return;
		
		Log.d(TAG, "loginWithToken");
		String qrid = null;
		String username = null;
		String token = null;
		String status = null;
		try {
			qrid = result.getString("qrid");
			username = result.getString("username");
			token = result.getString("token");
			status = result.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		Log.w(TAG, "----status----- "+status);
		if (!status.equals(STATUS_AUTH_OK)) {
			Log.w(TAG, "----scanning or cancel authentication-----");
		} else {
			try {
				// Makes the values fit in a URL, e.g. "a b&c" becomes "a+b%26c"; if encoding fails
				// the raw value is used.
				username = URLEncoder.encode(username, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				token = URLEncoder.encode(token, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			String urlString = UrlFactory.getLoginToken(qrid, username, token);
			Log.d(TAG, "login token url built");
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					urlString,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d(TAG, "loginWithToken -> StringRequest->onResponse "
									+ response);
							
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString(KEY_USERINFO, response);
							msg.setData(data);
							msg.what = GET_RECEIVE_USER_INFO;
							myHandler.sendMessage(msg);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d(TAG, "loginWithToken -> StringRequest->onErrorResponse "
									+ error.getMessage());
						}
					});
			stringRequest.setShouldCache(false);
			requestQueue.add(stringRequest);
		}

	}

	/**
	 * Each field is nulled or reset after release, so calling this twice releases nothing twice.
	 */
	public void deInit() {
		Log.d(TAG,"deInit");
		if (hasRegister) {
			mContext.unregisterReceiver(receiver);
			hasRegister = false;
		}

		if (client != null) {
			client.close();
			client = null;
		}
		
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Fields are created only once, so a repeat call reuses them and just restarts the refresh.
	 * MyHandler binds to the calling thread's Looper, so call this on a thread that has one.
	 */
	public void init() {
		Log.d(TAG,"init");
		if(requestQueue == null)
			requestQueue = CommonApplication.getRequestQueue();
		if(myHandler == null)
			myHandler = new MyHandler();
		if(filter == null)
			filter = new IntentFilter("com.ixraren.tvsports.ACTION_QRCODE_AUTH_STATUS");

		updateQrid();
	}
	/**
	 * Chain: GET_QRID_SUCCESS fetches the image, GET_QRCODE tells the listener and opens the
	 * socket, GET_STATUS runs loginWithToken, and GET_RECEIVE_USER_INFO passes the login reply on.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			
			Log.v(TAG, "handleMessage");
			super.handleMessage(msg);
			Bundle b = msg.getData();
			
			switch (msg.what) {
				case GET_QRCODE_FAIL:
					Log.w(TAG, "case GET_QRCODE_FAIL.");
					onReceiveQRCode(mPassportListener, null, STATUS_QRCODE_FAIL);
					break;
					
				case GET_QRID_SUCCESS:
					Log.w(TAG, "case GET_QRID_SUCCESS.");
					qridStr = b.getString(KEY_QRID);
					qridStrExt = qridStr;
					getQrcode();

					break;
				case GET_QRCODE:
					Log.w(TAG, "case GET_QRCODE.");
					Bitmap bitmap = b.getParcelable(KEY_QRCODE);
					onReceiveQRCode(mPassportListener, bitmap, STATUS_QRCODE_OK);
					getLoginState();

					break;
					
				case GET_STATUS:
					Log.w(TAG, "case GET_STATUS.");
					JSONObject state = null;
					try {
						// If the message is not JSON the case stops with no refresh. A missing
						// "result" leaves result null, and loginWithToken then only restarts the
						// refresh.
						state = new JSONObject(b.getString("state"));
					} catch (JSONException e1) {
						e1.printStackTrace();
						break;
					}
					JSONObject result = null;
					try {
						result = state.getJSONObject("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					loginWithToken(result);
					
					break;
				case GET_RECEIVE_USER_INFO:
					Log.w(TAG, "case GET_RECEIVE_USER_INFO.");
					String userInfo = b.getString(KEY_USERINFO);
					onReceiveCommandClient(mPassportListener, userInfo);
					break;
					
				default:
					Log.w(TAG, "match no case.");
			}
		}
	}
	
	/**
	 * The reply is decoded with LoginDes3Util.decode before the listener gets it; any exception
	 * from decoding or the listener is caught and printed.
	 */
	public void onReceiveCommandClient(onPassportListener mPassportListener, String datastring){
		
		final onPassportListener listener = mPassportListener;
		try {
			listener.onReceiveCommand(LoginDes3Util.decode(datastring));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Nothing is caught here, so a null listener throws in the calling thread.
	 */
	public void onReceiveQRCode(onPassportListener mPassportListener, Bitmap bm, int status){
		final onPassportListener listener = mPassportListener;
		listener.onReceiveQRCode(bm, status);
	}
	
	/**
	 * A null listener is ignored and the previous one stays.
	 */
	public void registerReceiveCommand(onPassportListener listener) {
		if(listener != null){
			Log.d(TAG, "registerReceiveCommand in= "+listener.toString());
			mPassportListener = listener;
		}
	}
	
	/**
	 * The old timer is cancelled so only one refresh cycle runs. A cancelled Timer cannot be
	 * reused, so a new one is made. Delay 0 fetches an id at once, then every PERIOD_MILLIS.
	 */
	public void updateQrid(){
		if(timer != null)
			timer.cancel();
		
		timer = new Timer();
		timer.schedule(new TimerTask() {
		    public void run() {
		    	Log.d(TAG, "update qrid per 5 minutes.");
		    	getQrid();
		    }
		}, 0, PERIOD_MILLIS);
	}
}
