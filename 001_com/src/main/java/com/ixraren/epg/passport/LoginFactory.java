/*
 * Builds the POST form for a password login, builds the QR-login address and turns the login
 * server's encrypted reply into a UserLoginInfo. analysisContent reads the whole body, decrypts it
 * with LoginDes3Util.decode and parses the result as JSON. The user profile, account, token,
 * avatar and VIP fields are read only when errorCode is 0. Any failure while decrypting or parsing
 * is printed and swallowed, so callers get null or a partly filled object rather than an
 * exception.
 */
package com.ixraren.epg.passport;

import android.util.Log;

import com.ixraren.epg.HttpFactoryBase;
import com.ixraren.epg.utils.CIBNUtils;
import com.ixraren.epg.utils.LoginDes3Util;
import com.ixraren.epg.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginFactory extends HttpFactoryBase<UserLoginInfo> {
	public static final int TYPE_LOGIN_PASSWORD=1;
	public static final int TYPE_LOGIN_TOKEN=2;

	public static String createQRLoginURI(String uuid) {
		// The uuid is inserted as given, with from=launcher_v2 and type=login always appended
		// after it.
		return String.format("%s?uuid=%s&from=launcher_v2&type=login", UriUtils.QR_LOGIN,uuid);
	}
	
	/**
	 * Collects every byte before decoding as UTF-8, so a multi-byte character is never split
	 * across reads; this reads one byte per call with no buffering.
	 */
	private String inputStream2String(InputStream in) throws IOException {  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        for (int n; (n = in.read()) != -1;) {  
            out.write(n);  
        }  
        return out.toString("UTF-8");  
    }

	@Override
	protected UserLoginInfo analysisContent(InputStream is) throws IOException {
		String s=inputStream2String(is);
		String result = null;
		UserLoginInfo loginInfo = null;
		try {
			 // If decryption or the JSON parse below throws, loginInfo is still null when the
			 // method returns.
			 result = LoginDes3Util.decode(s);
			JSONObject jsonObject = new JSONObject(result);
			loginInfo = new UserLoginInfo();
			loginInfo.message = jsonObject.getString("message");
			loginInfo.errCode = jsonObject.getInt("errorCode");
			Log.d("loginFactory","loginInfo.errCode="+loginInfo.errCode+" message="+loginInfo.message);
			// On a non-zero errCode only message and errCode are filled and userInfo stays null,
			// so callers must check errCode before touching userInfo.
			if(loginInfo.errCode == 0){
				loginInfo.userInfo = new UserInfo();
				JSONObject resultObj = jsonObject.getJSONObject("result");
				JSONObject userPorileObj = resultObj.getJSONObject("userprofile");
				JSONObject vipinfoObj = resultObj.getJSONObject("vipinfo");
				JSONObject accountObj = resultObj.getJSONObject("accountinfo");
			//user Profile
				loginInfo.userInfo.username = userPorileObj.getString("username");
				// The server level is prefixed with "Lv", so "3" becomes "Lv3".
				loginInfo.userInfo.userLevel = "Lv"+userPorileObj.getString("level");
				loginInfo.userInfo.nickname = userPorileObj.getString("nickname");
			//account
				loginInfo.userInfo.userid =  accountObj.getString("ppuid");
				loginInfo.userInfo.token =  resultObj.getString("token");
				// The \s* alternative also matches empty runs, which replaceAll replaces with
				// nothing, so the net effect strips every whitespace character; "ab c\n" becomes
				// "abc".
				Pattern p   =   Pattern.compile("\\s*|\t|\r|\n");

			    Matcher m   =   p.matcher(loginInfo.userInfo.token);

			    loginInfo.userInfo.token   =   m.replaceAll("");
			    String userPic=userPorileObj.getString("facepic");
			// When the CIBN flag is set, the avatar host is rewritten to the CIBN host; other URLs
			// pass through unchanged.
			if(CIBNUtils.isCibnFlag()){
				userPic=userPic.replace("face.passport.zalnera.com", "face.passport.cp61.ott.cibntv.net");
			}
				loginInfo.userInfo.userPic = userPic;
			//vipinfo
				loginInfo.userInfo.vipType =vipinfoObj.getInt("viptype");
				// Only the value 1 counts as true; 0 or any other number gives false, and isvalid
				// below follows the same rule.
				loginInfo.userInfo.isYearVip = vipinfoObj.getInt("isyearvip") == 1;
				loginInfo.userInfo.vipValidDate = vipinfoObj.getString("validdate");
				loginInfo.userInfo.isVipValid =vipinfoObj.getInt("isvalid") == 1;
				loginInfo.userInfo.vipgrade =vipinfoObj.getInt("grade");
			}

		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return loginInfo;
	}

	@Override
	protected String createUri(List<String> args) {
		return null;
	}

	@Override
	protected ArrayList<NameValuePair> getPostArgs(Object... values) {
		// Indexes 1, 3 and 4 are read before the type check, so every call must pass at least five
		// values or it throws ArrayIndexOutOfBoundsException.
		Log.d("loginFactory","s1="+values[1]+" s3="+values[3]+" s4="+values[4]);
	    ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        // values[0] must be an Integer; expected order is type, username, password, version, uid.
        // Any other type, including TYPE_LOGIN_TOKEN, returns a null list.
        if ((Integer)values[0] == TYPE_LOGIN_PASSWORD) {
            list.add(new BasicNameValuePair("username", (String) values[1]));
            list.add(new BasicNameValuePair("password", (String) values[2]));
            list.add(new BasicNameValuePair("version", (String) values[3]));
            list.add(new BasicNameValuePair("uid", (String) values[4]));
        }else
            list=null;
		return list;
	}
}
