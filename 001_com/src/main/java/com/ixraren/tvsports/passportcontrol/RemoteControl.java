/*
 * Manages a ScancodeClient: connect creates, registers and initialises it on first use, then
 * refreshes its QR id. Stop and close both stop it, and only close drops it. The client's
 * callbacks become broadcasts limited to this app's package, one carrying QR bitmaps and one
 * announcing login success. onReceiveCommand parses the command JSON and answers with a
 * URL-encoded JSON string. remoteConnect2 and the block in onReceiveCommand share this object's
 * lock; remoteClose and remoteStop2 do not take it.
 */
package com.ixraren.tvsports.passportcontrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControl implements RemoteCallback {
    private Context mContext;
    private ScancodeClient scanClient;

    public RemoteControl(Context context) {
        Log.i("RemoteControl","-----------RemoteControl");
        mContext = context;
    }

    /**
     * The first call builds the client and registers this object before init; every call,
     * including the first, refreshes the QR id.
     */
    public synchronized void remoteConnect2(){
        Log.i("RemoteControl","-----------remoteConnect()---------------");
        if (scanClient == null) {
            scanClient = new ScancodeClient(mContext);
            scanClient.register(this);
            scanClient.init();
        }
        scanClient.refreshQrid();
    }

    public void remoteClose() {
        Log.i("RemoteControl","-----------remoteClosed()---------------");
        if (scanClient != null) {
            // The client is stopped and the reference dropped, so the next connect builds and
            // registers a new client.
            scanClient.stop();
            scanClient = null;
        }
    }

    /**
     * Unlike remoteClose, the reference is kept, so a later connect reuses the same client and
     * only refreshes the QR id.
     */
    public void remoteStop2() {
        Log.i("RemoteControl","-----------remoteStop()---------------");
        if (scanClient != null) {
            scanClient.stop();
        }
    }

    @Override
    public String onReceiveQRCode(Bitmap bitmap, int state) {
        Log.d("RemoteControl", "onReceiveQRCode()");
        Intent intent = new Intent("com.ixraren.tvsports.ACTION_UPDATE_QR");
        intent.putExtra("qrbitmap", bitmap);
        intent.putExtra("status", state);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
        return null;
    }

    @Override
    public String onReceiveCommand(String cmd) {
        // the command carries the login result, so its content is not logged
        Log.d("RemoteControl", "onReceiveCommand");
        synchronized (this) {
            JSONObject jsonData = new JSONObject();
            try {
                if (TextUtils.isEmpty(cmd)) {
                    // An empty or null command is answered with response_code "5" and an error
                    // message, URL-encoded.
                    return buildResponse(jsonData, "5", "cmd is empty");
                }
                JSONObject obj = new JSONObject(cmd);
                // getInt throws JSONException when errorCode is missing or not numeric; the catch
                // then falls through to the unencoded "{}" reply below.
                int errorCode = obj.getInt("errorCode");
                if (errorCode == 0) {
                    Intent intent = new Intent("com.ixraren.tvsports.ACTION_LOGIN_SUCCESS");
                    intent.putExtra("result", cmd);
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
                // On a parsed command, whether or not errorCode is 0, the reply is the empty
                // object URL-encoded, "%7B%7D".
                return URLEncoder.encode(jsonData.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonData.toString();
        }
    }

    /**
     * Writes response_code and error_msg into the given object and returns it URL-encoded; if that
     * fails, the exception text is returned instead.
     */
    private String buildResponse(JSONObject jsonObject, String key, String value) {
        String retString = "";
        try {
            jsonObject.put("response_code", key);
            jsonObject.put("error_msg", value);
            retString = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            retString = e.toString();
        }
        return retString;
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onError(int error) {
    }

    @Override
    public boolean isReady() {
        // Always reports ready, whatever the client state.
        return true;
    }

    @Override
    public void onComplete() {

    }
}
