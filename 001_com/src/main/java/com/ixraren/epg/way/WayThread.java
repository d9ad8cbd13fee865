/*
 * A background thread that first uploads each stored user's usage counters and clears them once
 * the upload succeeds, then fetches settings from the server, caches them in preferences and sets
 * UriUtils.UserLevel from the first letter of ppi, and finally watches the login preferences.
 * Every request is encoded with ThreeDESUtil under a random key index from 1 to 10, which is sent
 * along. Each request is also signed with an MD5 over its payload plus a fixed suffix. The post
 * reads the server time that an earlier run's get cached, so the two calls depend on the order of
 * runs.
 */
package com.ixraren.epg.way;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.epg.passport.UserInfo;
import com.ixraren.epg.sp.UserInfoFactory;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.Hex;
import com.ixraren.epg.utils.HttpUtils;
import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.MD5Utils;
import com.ixraren.epg.utils.ThreeDESUtil;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.way.model.NamePostObj;
import com.ixraren.epg.way.model.UuidPostObj;
import com.ixraren.epg.way.model.WayGetObj;
import com.ixraren.epg.way.model.WayPostObj;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class WayThread extends Thread{
	private Context context;
	public WayThread(Context context){
		this.context = context;
	}
	@Override
	public void run() {
		// The thread is built without a Runnable, so the base run has nothing to execute.
		super.run();
		try{
			// The post runs before the get, so it signs with the time cached by the previous run
			// rather than a fresh one.
			boolean isPostSuccess = doPost();
			if (isPostSuccess) {
				// 成功了，则删除暂存的值
				WayPreference.clear(context);
			}
			LogUtils.i("", "jordan isPostSuccess-->" + isPostSuccess);
			WayGetObj wayObj = doGet();
			// The request time is recorded whenever doGet returns, even with a null result; an
			// exception from doGet skips it.
			WayHepler.getReqTime = System.currentTimeMillis();
			if(wayObj != null){
				String ppi = wayObj.getPpi();
				// Only the first character is kept, lower-cased; for example ppi "Gold" gives "g".
				// A null or empty ppi leaves the level unchanged.
				if(ppi != null && ppi.length() > 0)
					UriUtils.UserLevel = ppi.toLowerCase().substring(0, 1);
			}
			// A null result writes nothing, so the previously cached values stay.
			cacheWayData(wayObj);// 缓存way数据
			observeUserAccountInfo();// 观察用户登录情况
		}catch(Exception e){
			LogUtils.e("", "jordan WayHepler Exception");
			e.printStackTrace();
		}
	}
	
	private void cacheWayData(WayGetObj wayObj){
		// The array is rebuilt on each call, so the prefix loop below adds the prefix only once
		// per key.
		String[] keys = {WayThread.TIME,WayThread.DAYTYPE,WayThread.NIGHT_BEG,WayThread.NIGHT_END,WayThread.PPI};
		if(wayObj != null){
			int size = keys.length;
			for(int i = 0;i < size;i++){
				keys[i] = WayPreference.GET_PREFIX + keys[i];
			}
			SharedPreferences.Editor editor = WayPreference.getEditor(context);
			editor.putLong(keys[0],wayObj.getTime());
			LogUtils.i("", "jordan cacheWayData time:" + wayObj.getTime());
			editor.putInt(keys[1],wayObj.getDaytype());
			editor.putInt(keys[2],wayObj.getNightbeg());
			editor.putInt(keys[3],wayObj.getNightend());
			editor.putString(keys[4],wayObj.getPpi());
			// commit writes synchronously, which is acceptable on this background thread.
			editor.commit();
		}
	}
	
	/**
	 * These names serve both as JSON field names in the get response and as preference key
	 * suffixes.
	 */
	final static String TIME = "time";
	final static String DAYTYPE = "daytype";
	final static String NIGHT_BEG = "nightbeg";
	final static String NIGHT_END = "nightend";
	final static String PPI = "ppi";
	
	final static String SEEK_NUM = "seeknum";// 连接选剧次数
	
	final WayGetObj doGet() throws UnsupportedEncodingException, JSONException {
		Bundle params = new Bundle();
		// nextInt(10) yields 0 to 9, so the index runs from 1 to 10.
		int index = new Random().nextInt(10) + 1;
		UserInfoFactory userInfoFactory = new UserInfoFactory(context);
		String username = "";
		UserInfo loginedUserInfo = userInfoFactory.getLoginedUserInfo();
		if (loginedUserInfo != null) {
			username = loginedUserInfo.username;
		}
		String uuid = AtvUtils.generateUUID();
		LogUtils.i("", "jordan name-->" + username + " uuid-->" + uuid);
		
		// The name is URL-encoded and then encrypted. An empty name sends no parameter and
		// contributes "" to the signature.
		if (!TextUtils.isEmpty(username)) {
			username = ThreeDESUtil.Encode(
					URLEncoder.encode(username, "UTF-8"), index);
			params.putString(WayHepler.USTR, username);
		} else {
			username = "";
		}
		
		if (!TextUtils.isEmpty(uuid)) {
			uuid = ThreeDESUtil.Encode(
					URLEncoder.encode(uuid, "UTF-8"), index);	
			params.putString(WayHepler.DSTR, uuid);
		} else {
			uuid = "";
		}
		
		// The signature covers the encrypted name and uuid plus the fixed suffix, so a missing
		// value simply drops out of the concatenation.
		StringBuilder sb = new StringBuilder();
		sb.append(username).append(uuid).append("MD5_KEY_PLACEHOLDER");
		params.putString(WayHepler.MD5, MD5Utils.MD5_32(sb.toString()));
		params.putString(WayHepler.INDEX, index + "");
		
		final String response = HttpUtils.httpGets(WayHepler.URL_GET, params);
		WayGetObj obj = null;
		// An empty response or an empty decoded result returns null.
		if (!TextUtils.isEmpty(response)) {
			String result = ThreeDESUtil.Decode(response, index);
			LogUtils.i("", "jordan respone-->" + result);
			if (!TextUtils.isEmpty(result)) {
				// The getInt, getLong and getString calls throw JSONException if iscool, time,
				// daytype, nightbeg, nightend, dctime or ppi is missing. Only localcode and
				// usertype have defaults: "" and 1.
				JSONObject jsonObj = new JSONObject(result);
				obj = new WayGetObj();
				obj.setIscool(jsonObj.getInt("iscool"));
				if(jsonObj.has("localcode")) {
					obj.setLocalcode(jsonObj.getString("localcode"));
				}else{
					obj.setLocalcode("");
				}
				
				obj.setTime(jsonObj.getLong(TIME));
				obj.setDaytype(jsonObj.getInt(DAYTYPE));
				obj.setNightbeg(jsonObj.getInt(NIGHT_BEG));
				obj.setNightend(jsonObj.getInt(NIGHT_END));
				obj.setDctime(jsonObj.getLong("dctime"));
				
				if (jsonObj.has("usertype")) {
					obj.setUsertype(jsonObj.getInt("usertype"));
				}else{
					obj.setUsertype(1);
				}
				
				// ppi arrives hex-encoded and is stored decoded.
				obj.setPpi(Hex.hexToString(jsonObj.getString(PPI)));
				LogUtils.i("", "jordan getObj-->" + obj.toString());
			}
		}
		
		return obj;
	}
	
	// 每个用户各项统计值的键名后缀
	private final static String VALUES[] = { "stime", "feedbacknum", "dtime",
			"mvv", "mtime", "nightvv", "ctime", "matime", "svv", "dvv",
			"catime", "datime", "cvv", "satime", "holidayvv", "sharenum",
			"maxlivetime", "livebacknum", SEEK_NUM, "downloadnum",
			"viewdownloadnum" };
		
	private boolean doPost(){
		boolean isSuccess = false;
		List<WayPostObj> userDatas = getAllUserData(context);
		LogUtils.i("", "jordan doPost userDatas-->" + userDatas);
		// 有暂存的数据时才提交给服务器
		if (userDatas != null && userDatas.size() > 0) {
			// With no stored users, nothing is sent and false is returned, so the run does not
			// clear the stored values.
			Bundle params = new Bundle();
			int index =  new Random().nextInt(10) + 1;
			int size = userDatas.size();
			// The objects are joined into a JSON array by concatenation; for example, objects A
			// and B give "[A,B]". The list is non-empty here, so the closing bracket is always
			// appended.
			String postData = "[";
			for (int index1 = 0; index1 < size; index1++) {
				WayPostObj postObj = userDatas.get(index1);
				if (index1 == size - 1) {
					postData += postObj.toJSON() + "]";
				} else {
					postData += postObj.toJSON() + ",";
				}
			}
			LogUtils.i("", "jordan doPost data-->" + postData);
			
			postData = ThreeDESUtil.Encode(postData, index);
			params.putString(WayHepler.DATA , postData);
			
			SharedPreferences wayPreference = WayPreference.getPreference(context);
			long gettime = wayPreference.getLong(WayPreference.GET_PREFIX
					+ WayThread.TIME, 0);
			LogUtils.i("", "jordan doPost gettime:" + gettime);
			long timeOffset = wayPreference.getLong(WayPreference.TIME_OFFSET, 0);
			LogUtils.i("", "jordan doPost timeOffset:" + timeOffset);
			// The sent time is the cached server time plus the stored offset; for example, 1000 +
			// 50 gives 1050. Each value is 0 when it was never stored.
			gettime = gettime + timeOffset;
			
			params.putString(WayHepler.TIME , gettime + "");
			
			StringBuilder md5 = new StringBuilder();
			// The signature covers the encrypted data, not the plain JSON, followed by the time
			// string and the suffix.
			md5.append(postData).append(gettime + "").append("MD5_KEY_PLACEHOLDER");
			params.putString(WayHepler.MD5, MD5Utils.MD5_32(md5.toString()));
			
			params.putString(WayHepler.INDEX, index + "");
			
			// httpPost gives null when the request fails, and the stored values must then stay.
			isSuccess = HttpUtils.httpPost(WayHepler.URL_POST, params) != null;
			
			}
		return isSuccess;	
	}
	
	// 将所有已经生成的post数据连同用户信息一起返回
	private List<WayPostObj> getAllUserData(Context context) {
		List<WayPostObj> ret = new ArrayList<WayPostObj>();
		// A stored user equal to this device's uuid is reported by device code. Any other stored
		// user is reported by username.
		String uuid = AtvUtils.generateUUID();
		Set<String> users = WayPreference.getUserList(context);
		SharedPreferences sp = WayPreference.getPreference(context);
		if (users != null && users.size() > 0) {
			for (String user : users) {
				WayPostObj postObj = null;
				if (uuid.equals(user)) {
					postObj = new UuidPostObj();
					((UuidPostObj) postObj).setDevicecode(user);
				} else {
					postObj = new NamePostObj();
					((NamePostObj) postObj).setUsername(user);
				}
				ret.add(postObj);
				// Each counter is read from the key formed by the user plus a suffix, defaulting
				// to 0; for user "u1", stime comes from "u1stime".
				postObj.setStime(sp.getInt(user +VALUES[0] , 0));
				postObj.setFeedbacknum(sp.getInt(user +VALUES[1] , 0));
				postObj.setDtime(sp.getInt(user +VALUES[2] , 0));
				postObj.setMvv(sp.getInt(user +VALUES[3] , 0));
				postObj.setMtime(sp.getInt(user +VALUES[4] , 0));
				postObj.setNightvv(sp.getInt(user +VALUES[5] , 0));
				postObj.setCtime(sp.getInt(user +VALUES[6] , 0));
				postObj.setMatime(sp.getInt(user +VALUES[7] , 0));
				postObj.setSvv(sp.getInt(user +VALUES[8] , 0));
				postObj.setDvv(sp.getInt(user +VALUES[9] , 0));
				postObj.setCatime(sp.getInt(user +VALUES[10] , 0));
				postObj.setDatime(sp.getInt(user +VALUES[11] , 0));
				postObj.setCvv(sp.getInt(user +VALUES[12] , 0));
				postObj.setSatime(sp.getInt(user +VALUES[13] , 0));
				postObj.setHolidayvv(sp.getInt(user +VALUES[14] , 0));
				postObj.setSharenum(sp.getInt(user +VALUES[15] , 0));
				postObj.setMaxlivetime(sp.getInt(user +VALUES[16] , 0));
				postObj.setLivebacknum(sp.getInt(user +VALUES[17] , 0));
				postObj.setSeeknum(sp.getInt(user +VALUES[18] , 0));
				postObj.setDownloadnum(sp.getInt(user +VALUES[19] , 0));
				postObj.setViewdownloadnum(sp.getInt(user +VALUES[20] , 0));
			}
		}
		
		// The list is empty when no users are stored.
		return ret;
	}
	
	private void observeUserAccountInfo() {
		// The listener lives in a static field and is created once, so later runs register the
		// same instance again. The field also holds a strong reference, which SharedPreferences
		// does not keep itself.
		if (WayHepler.preferenceListener == null)
			WayHepler.preferenceListener = new PreferenceChangeListener(this);
		new UserInfoFactory(context).getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(WayHepler.preferenceListener);
	}
}
