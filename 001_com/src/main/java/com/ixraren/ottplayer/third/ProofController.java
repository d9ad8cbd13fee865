/*
 * Decides whether a playback request carries a valid account and records the answer as a userType
 * entry in the parameter map before handing that map to a listener. proofAdControll reads username
 * and token from the map it is passed. When both are non-empty it asks the account SDK to check
 * them; otherwise it decides at once. Every outcome is posted to an internal Handler, which writes
 * "1" or "0" into the map held since construction and then calls loadParamSuccess.
 */
package com.ixraren.ottplayer.third;

import android.os.Handler;
import android.os.Message;

import com.ixraren.account.PPTVAccountSdk;
import com.ixraren.account.datacontract.IDataLoaderCallback;
import com.ixraren.protocols.exception.PlayErrorException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ProofController {

	/**
	 * Message codes: ONE marks an unverified user (userType 0), TWO a verified one (userType 1).
	 */
	private static final int MSG_GET_PARAM_ONE = 10005;
	private static final int MSG_GET_PARAM_TWO = 10006;

	HashMap<String, String> mParam;
	LoadParamListener loadParamListener;

	public ProofController(HashMap<String, String> mParam,
						   LoadParamListener loadParamListener) {
		this.loadParamListener = loadParamListener;
		this.mParam = mParam;
	}

	public void proofAdControll(HashMap<String, String> mparam) {
		boolean hasUser = false;
		if (mparam.containsKey("username") && mparam.containsKey("token")) {
			String u_n = mparam.get("username");
			String token = mparam.get("token");
			if (u_n != null && u_n.length() > 0 && token != null && token.length() > 0) {
				hasUser = true;
				PPTVAccountSdk.checkBaseUserInfo(new IDataLoaderCallback<String>() {
					@Override
					public void onLoadSuccess(String s) {
						try {
							JSONObject jo = new JSONObject(s);
							// optInt yields 0 when errorCode is absent, so a reply without that
							// field also counts as verified.
							int code = jo.optInt("errorCode");
							if (code == 0) {
								sendMsg(MSG_GET_PARAM_TWO);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendMsg(MSG_GET_PARAM_ONE);
						}
						sendMsg(MSG_GET_PARAM_ONE);
					}

					@Override
					public void onLoadError(int i, String s) {
						sendMsg(MSG_GET_PARAM_ONE);
					}
				}, u_n, token);
			}
		}
		if (!hasUser) {
			sendMsg(MSG_GET_PARAM_ONE);
		}
	}

	public void sendMsg(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Built without a Looper argument, it binds to the Looper of the thread that constructs this
	 * controller, so the listener is called on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_GET_PARAM_TWO:
					mParam.put("userType", "1");
					if (loadParamListener != null) {
						try {
							loadParamListener.loadParamSuccess(mParam);
						} catch (PlayErrorException e) {
							e.printStackTrace();
						}
					}
					break;
				case MSG_GET_PARAM_ONE:
					mParam.put("userType", "0");
					if (loadParamListener != null) {
						try {
							loadParamListener.loadParamSuccess(mParam);
						} catch (PlayErrorException e) {
							e.printStackTrace();
						}
					}
					break;

			}

		}

	};


}
