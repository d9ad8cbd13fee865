/*
 * Websocket client for QR login status: on open it sends the current id from
 * PassportController.qridStrExt to the server, and by default broadcasts each server message
 * inside the app as an intent carrying the raw text under "state". Close and error events are only
 * logged.
 */
package com.ixraren.tvsports.passportcontrol;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URI;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketClientPassport extends WebSocketClient{

	private static final String TAG = "WebSocketClientPassport";
	Context mContext;
	public WebSocketClientPassport(URI serverURI, Context context) {
		super(serverURI);
		this.mContext = context;
		Log.d(TAG, "server URI= "+serverURI.toString());
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Log.d(TAG, "onClose code="+code+" reason= "+reason+" remote= "+remote);
	}

	@Override
	public void onError(Exception ex) {
		Log.d(TAG, "onError ex= "+ex.getMessage());
	}

	@Override
	public void onMessage(String msg) {
		Log.d(TAG, "onMessage received");
		Intent intent = new Intent();
		intent.setAction("com.ixraren.tvsports.ACTION_QRCODE_AUTH_STATUS");
		// Limits delivery to this app's own receivers; the action matches PassportController's
		// filter.
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("state", msg);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		Log.d(TAG, "onOpen");
		WebSocket socket = getConnection();
		// Lenient JSON parsing re-serialises this, e.g. id abc123 gives
		// {"type":"qrid","result":"abc123"}. An id that breaks the unquoted value throws
		// JSONException, which is printed, and nothing is sent.
		final String msg = "{type:'qrid'"+",result:"+PassportController.qridStrExt+"}";
		try {
			socket.send(new JSONObject(msg).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
