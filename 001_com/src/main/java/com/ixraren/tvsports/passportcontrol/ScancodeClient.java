/*
 * Runs a QR-code sign-in. It fetches a qrid, downloads the matching code image, and polls the
 * server every 3 seconds until status 2 arrives. It then sends the returned username and token to
 * a login URL and passes the reply to the listener. Each network reply becomes a Message with a
 * numeric what code (10 qrid, 11 image, 12 status 2, 13 login reply, 14 failure), and
 * ResponseMessageHandler runs the next step for it. A plain Handler holds a 20-minute expiry timer
 * and the 3-second poll, and the static isQrcodeValid flag decides whether a scheduled poll sends
 * anything. Callers must call init and register before refreshQrid, and stop when done.
 */
package com.ixraren.tvsports.passportcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.ixraren.tvsports.common.utils.ResponseDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ScancodeClient {
    final String logTag = "ScancodeClient";
    public static String sharedState = null;
    /**
     * Current qrid, set when message 10 arrives. The image, polling and login URLs all read it, so
     * a new qrid moves every later request onto it.
     */
    private String qrid = null;
    private final String qridKey = "qrid";
    private final String qrcodeKey = "qrcode";
    private final String userInfoKey = "user_info";
    RequestQueue requestQueue;
    RemoteCallback listener = null;
    ResponseMessageHandler messageHandler;
    Context context = null;
    /**
     * Built with the no-argument constructor, so the timer and poll Runnables run on the looper of
     * the thread that constructs this client.
     */
    Handler handler = new Handler();
    /**
     * Static, so every instance shares it. It is cleared on expiry, stop, status 3 and after
     * login, and checkLoginState reads it to decide whether a scheduled poll sends a request.
     */
    private static boolean isQrcodeValid = false;

    /**
     * Built in init with the no-argument constructor, so each step of the flow runs on the looper
     * of the thread that called init.
     */
    class ResponseMessageHandler extends Handler {
        /**
         * Counts failures since the last reset. A success does not clear it; only the failure that
         * exhausts the retries does.
         */
        private int retryCount = 0;

        public void handleMessage(Message msg) {
            Bundle bd;
            Log.d(logTag, "handleMessage");
            super.handleMessage(msg);
            bd = msg.getData();
            switch (msg.what) {
            case 10:
                Log.d(logTag, "case GET_QRID.");
                if (null != handler) {
                    // Restarting the timer here gives each new qrid a full 20 minutes (1,200,000
                    // ms), and no poll for the old qrid stays scheduled.
                    handler.removeCallbacks(qridRefreshTask);
                    handler.removeCallbacks(pollingTask);
                    handler.postDelayed(qridRefreshTask, 20 * 60 * 1000);
                }
                // If the qrid reply had no result, the key is absent and qrid becomes null, so
                // requestQrcode returns without fetching.
                qrid = bd.getString(qridKey);
                requestQrcode();
                break;
            case 11:
                Log.d(logTag, "case GET_QRCODE.");
                Bitmap bitmap = (Bitmap) bd.getParcelable(qrcodeKey);
                // A null bitmap marks the code invalid, so later scheduled polls send nothing,
                // though the single poll below still runs.
                isQrcodeValid = (bitmap != null) ? true : false;

                Log.d(logTag, "handleMessage isQrcodeValid = " + isQrcodeValid);

                sendQrcode(listener, bitmap, 2);
                handler.removeCallbacks(pollingTask);

                requestQueue.cancelAll(ScancodeClient.this.getClass().getSimpleName());
                // Starts the poll loop directly rather than through pollingTask, so this first
                // request is not gated by isQrcodeValid.
                pollLoginState();
                break;
            case 12:
                Log.d(logTag, "case GET_STATUS.");
                JSONObject rspJson;
                // This is the decoded poll reply. Its result object holds username and token, and
                // the current qrid is added so the login URL can carry it.
                String user_info = bd.getString(userInfoKey);
                try {
                    rspJson = new JSONObject(user_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON ends the flow here: no login request is sent and no poll is
                    // scheduled.
                    break;
                }

                JSONObject dataJson = null;
                try {
                    dataJson = rspJson.getJSONObject("result");
                    dataJson.put("qrid", qrid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If result was missing, dataJson is null, and buildLoginWithTokenUrl returns null
                // for it.
                loginWithToken(dataJson);
                break;
            case 13:
                Log.d(logTag, "case GET_RECEIVE_USER_INFO.");
                // The raw login reply is passed on, and sendUserInfo decodes it.
                sendUserInfo(listener, bd.getString(userInfoKey));
                // Login is finished, so the timer and poll are dropped and the code is marked
                // invalid.
                if (null != handler) {
                    handler.removeCallbacks(qridRefreshTask);
                    handler.removeCallbacks(pollingTask);
                }
                isQrcodeValid = false;
                break;
            case 14:
                // Post-increment: counts 0, 1 and 2 pass, so the listener sees retries 1, 2 and 3.
                // The fourth failure finds retryCount at 3, fails the test, resets it to 0 and
                // reports error code 0.
                if (retryCount++ < 3) {
                    Log.d(logTag, "case GET_QRID_RETRY");
                    sendRetryCount(listener, retryCount);
                    retryQrid();
                } else {
                    Log.d(logTag, "case GET_QRID_RETRY_ERROR");
                    retryCount = 0;
                    sendErrorCode(listener, 0);
                }
                break;
            default:
                Log.d(logTag, "match no case.");
                break;
            }
        }
    }

    public void sendUserInfo(RemoteCallback listener, String user_info) {
        try {
            // Decoding and the callback share one try, so a decode failure or anything the
            // listener throws is printed and dropped.
            listener.onUserInfo(ResponseDecoder.decode(user_info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRetryCount(RemoteCallback listener, int count) {
        // Like the other send methods, this calls the listener directly, so register must have set
        // a non-null listener before any reply arrives.
        listener.onRetry(count);
    }

    public void sendErrorCode(RemoteCallback listener, int errcode) {
        listener.onError(errcode);
    }

    // type = 1 时，代表在加载二维码的过程中，显示唯一的进度条；type = 2代表获取到二维码后显示。
    public void sendQrcode(RemoteCallback listener, Bitmap qrcode, int type) {
        listener.onQrcode(qrcode, type);
    }

    public ScancodeClient(Context context) {
        this.context = context;
    }

    public void init() {
        Log.d(logTag, "init");
        // The null checks make repeated init calls reuse the same queue and handler. Calling
        // refreshQrid before init would find both still null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        if (messageHandler == null) {
            messageHandler = new ResponseMessageHandler();
        }
    }

    public void refreshQrid() {
        requestQrid();
    }

    public void stop() {
        Log.d(logTag, "stop");
        removeCallbacks();
    }

    /**
     * Stops the expiry timer and any scheduled poll. Requests already in the queue still complete,
     * but the code is marked invalid, so their replies schedule no further poll.
     */
    public void removeCallbacks() {
        isQrcodeValid = false;
        if (null != handler) {
            handler.removeCallbacks(qridRefreshTask);
            handler.removeCallbacks(pollingTask);
        }
    }

    public void retryQrid() {
        requestQrid();
    }

    public void register(RemoteCallback listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener != null) {
            Log.d(logTag, "registerReceiveCommand in= " + listener.toString());
            this.listener = listener;
        }
    }

    Runnable qridRefreshTask = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "update qrid per 20 minutes.");
            // Only marks the code invalid and tells the listener. It fetches no new qrid itself,
            // and any pending poll sends nothing at its next check.
            isQrcodeValid = false;
            listener.onQridExpired();
        }
    };

    Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "Polling user scancode state per 3 seconds.");
            // Goes through checkLoginState, so a poll scheduled before stop or expiry sends no
            // request.
            checkLoginState();
        }
    };

    private void loginWithToken(JSONObject data) {
        String url = buildLoginWithTokenUrl(data);
        // The URL carries every parameter, so this POST is sent with no body.
        StringRequest loginRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(logTag, "loginWithToken -> StringRequest->onResponse " + response);
                        Message msg = new Message();
                        Bundle budle = new Bundle();
                        budle.putString("user_info", response);
                        msg.setData(budle);
                        msg.what = 13;
                        messageHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so the listener receives neither user info nor
                        // an error.
                        Log.d(logTag, "loginWithToken -> StringRequest->onErrorResponse " + error.getMessage());
                    }
                });
        requestQueue.add(loginRequest);
    }


    private void checkLoginState() {
        Log.d(logTag, "getLoginStatePollingExt isQrcodeValid = " + isQrcodeValid);
        if (isQrcodeValid) {
            pollLoginState();
        }
    }

    private void pollLoginState() {
        Log.d(logTag, "getLoginStatePolling >>");
        String url = buildLoginPollingUrl();
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Decoded before parsing; case 12 receives this decoded text, not the
                            // raw reply.
                            String resultStr = ResponseDecoder.decode(response);
                            Log.d(logTag, "getLoginStatePolling onResponse");
                            JSONObject responseResolver = new JSONObject(resultStr);
                            int errorCode = responseResolver.getInt("errorCode");
                            JSONObject resultJson = responseResolver.getJSONObject("result");
                            int statusCode = resultJson.getInt("status");
                            Log.d(logTag, "errorCode=" + errorCode + " status= " + statusCode);

                            // Status 3 invalidates the qrcode and requests a new qrid.
                            if (errorCode == 0) {
                                // Status 0 only repeats the poll after 3000 ms. Removing the task
                                // first keeps at most one poll pending.
                                if (statusCode == 0) {
                                    handler.removeCallbacks(pollingTask);
                                    handler.postDelayed(pollingTask, 3000);
                                } else if (2 == statusCode) {
                                    final Message msg = new Message();
                                    final Bundle budle = new Bundle();
                                    budle.putString("user_info", resultStr);
                                    msg.setData(budle);
                                    msg.what = 12;
                                    messageHandler.sendMessage(msg);
                                } else if (1 == statusCode) {
                                    // Status 1 also restarts the 20-minute expiry, giving the
                                    // current qrid a fresh window before polling again.
                                    handler.removeCallbacks(qridRefreshTask);
                                    handler.postDelayed(qridRefreshTask, 20 * 60 * 1000);
                                    handler.removeCallbacks(pollingTask);
                                    handler.postDelayed(pollingTask, 3000);
                                } else if (3 == statusCode) {
                                    isQrcodeValid = false;
                                    retryQrid();
                                }
                            } else {
                                // A non-zero errorCode, like an unlisted status or a parse
                                // exception, schedules nothing, so polling stops until the next
                                // qrid's image arrives.
                                Log.d(logTag, "errorCode=" + errorCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, // listen response and decode it.
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no error object nothing is rescheduled. Otherwise the poll retries
                        // after 3 seconds, and pollingTask checks isQrcodeValid first.
                        if (null == error) {
                            Log.d(logTag, "getLoginStatePolling onErrorResponse error = null");
                        } else {
                            error.printStackTrace();
                            handler.removeCallbacks(pollingTask);
                            handler.postDelayed(pollingTask, 3000);
                        }
                    }
                }); // On error, log it and poll again.
        requestQueue.add(stringRequest);
        Log.d(logTag, "getLoginStatePolling <<");
    }

    private void requestQrid() {
        String url = buildQridUrl();

        // The null body makes this a plain GET. The reply's result field is taken as the qrid.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(logTag, "JsonObjectRequest onResponse. " + response.toString());
                        Bundle budle = new Bundle();
                        try {
                            budle.putString(qridKey, response.getString("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.setData(budle);
                        msg.what = 10;
                        messageHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure, network or server, becomes message 14 and counts toward the
                        // retry limit.
                        Log.d(logTag, "JsonObjectRequest onErrorResponse " + error.getMessage());
                        StackTraceElement[] stes = error.getStackTrace();
                        for (StackTraceElement ste : stes) {
                            Log.d(logTag, "  -->>stack= " + ste.toString());
                        }
                        Message msg = new Message();
                        msg.what = 14;
                        messageHandler.sendMessage(msg);
                    }
                });
        // Caching is off so that each call fetches a fresh qrid.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private void requestQrcode() {
        Log.i(logTag, "getQrcode");
        String reqString = buildQrcodeUrl();
        // Checked after the URL is built. With no qrid nothing is fetched and no message follows,
        // so the flow stops silently.
        if (qrid == null) {
            Log.d(logTag, "qridStr is null.");
            return;
        }
        // The qrid is appended unencoded; qrid abc gives getQrcode.do?qrid=abc.
        String reqFinal = reqString + qrid;
        Log.d(logTag, "reqFinal is " + reqFinal);

        // Type 1 with a null bitmap tells the listener the image is still loading.
        sendQrcode(listener, null, 1);

        // A max width and height of 0 make Volley keep the decoded size, and ARGB_8888 keeps full
        // colour.
        ImageRequest imageRequest = new ImageRequest(reqFinal,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        Log.d(logTag, "imageRequest onResponse. " + response.toString());
                        Bundle budle = new Bundle();
                        budle.putParcelable(qrcodeKey, response);
                        Message msg = new Message();
                        msg.setData(budle);
                        msg.what = 11;
                        messageHandler.sendMessage(msg);
                    }
                }, 0, 0, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(logTag, "onErrorResponse. " + error.toString());
                        Message msg = new Message();
                        // An image failure takes the same path as a qrid failure, so a retry
                        // fetches a whole new qrid.
                        msg.what = 14;
                        messageHandler.sendMessage(msg);
                    }
                });
        imageRequest.setShouldCache(false);
        requestQueue.add(imageRequest);
    }

    private String applyHostOverride(String url) {
        // The substring is swapped only when a listener is registered and asks for it; with no
        // listener the URL is unchanged.
        if (listener != null && listener.useMirrorHost()) {
            return url.replace("primary.example", "mirror.example");
        }
        return url;
    }

    private String buildQridUrl() {
        // Unlike the other builders, this one is not passed through applyHostOverride.
        final String reqFinal = "https://api.passport.mirror.example/getQrid.do?from=atv";
        Log.d(logTag, "getQridUrl req=" + reqFinal);
        return reqFinal;
    }

    private String buildQrcodeUrl() {
        // Returns only the prefix ending in qrid=, and requestQrcode appends the qrid.
        final String reqString = applyHostOverride("https://api.passport.mirror.example/getQrcode.do?qrid=");
        Log.d(logTag, "getQrCodeURL req=" + reqString);
        return reqString;
    }

    String buildLoginWithTokenUrl(JSONObject data) {
        String url = null;
        Log.d(logTag, "getLoginWithTokeyURL >>");
        // Null or empty data gives a null URL, and so does a missing qrid, username or token key.
        if (data == null || data.length() == 0) {
            return url;
        }
        String qrid;
        String username;
        String token;
        try {
            qrid = data.getString("qrid");
            username = data.getString("username");
            token = data.getString("token");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        try {
            // Username and token are URL-encoded, so a space becomes +, but qrid is inserted as it
            // is.
            username = URLEncoder.encode(username,"utf-8");
            token = URLEncoder.encode(token,"utf-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
        url = applyHostOverride(String.format("https://api.passport.mirror.example/v3/login/qrcode.do?from=%s&qrid=%s&username=%s&token=%s&format=%s&appplt=%s&appid=%s&appver=%s&channel=%s",
                "atv", qrid, username, token, "json", AppConfig2.APP_PLATFORM, "YOUR_APP_ID", AppConfig2.APP_VERSION, AppConfig2.CHANNEL));
        Log.d(logTag, "getLoginWithTokeyURL req built for qrid=" + qrid);
        return url;
    }

    private String buildLoginPollingUrl() {
        // Uses the current qrid field, so a poll that runs after a new qrid arrives asks about the
        // new one.
        String url = String.format("https://api.passport.mirror.example/getAuthorizedQrcodeInfo.do?from=%s&qrid=%s&format=%s",
                "atv", qrid, "json");
        // Logged before the override, so the logged host can differ from the one actually
        // requested.
        LogUtil2.debug("login polling: " + url);
        return applyHostOverride(url);
    }
}
