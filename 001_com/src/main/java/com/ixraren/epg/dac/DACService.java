/*
 * Reports statistics to a remote server as HTTP GET requests and keeps failed reports in a local
 * store for retry. A DacBaseInfo is turned into a query string, passed through encryption (a
 * cycling byte key plus Base64) and appended to a fixed base URL. sendRequestDirectly sends it,
 * then replays earlier failures, and finally stores the current URL through DACLocalFactory if it
 * did not get status 200.
 */
package com.ixraren.epg.dac;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixraren.epg.db.dac.DACDataBaseItem;
import com.ixraren.epg.db.dac.DACLocalFactory;
import com.ixraren.epg.model.logclient.DataLog;
import com.ixraren.epg.model.logclient.DataLogSource;
import com.ixraren.epg.model.logclient.PostResult;
import com.ixraren.measure.util.Base64;
import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.way.WayPreference;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class DACService {	
	private static final String TAG = "DACService";

	/**
	 * Used as both the connect and the read timeout in milliseconds, so each phase waits at most 5
	 * seconds.
	 */
	private static int BIP_SEND_TIME_OUT = 5000;
	private static long succeedAllFunctionTime = 0;
	private static long succeedTotalFunctionCount = 0;
	private static final int HTTPOK=200;

	public static final int DAC_REPORT_UNKNOWN = -1;

	public static final int DAC_REPORT_JUMPURL =0;

	public static final int DAC_REPORT_GETTAG =1;

	public static final int DAC_REPORT_GETTYPE = 2;

	public static final int DAC_REPORT_GETCOVER = 3;

	public static final int DAC_REPORT_GETRECOMMEND = 4;

	public static final int DAC_REPORT_GETRECOMMENDCHANNELLIST = 5;

	public static final int DAC_REPORT_GETCATEGORYCHANNELLIST = 6;

	public static final int DAC_REPORT_GETRANK = 7;

	public static final int DAC_REPORT_GETSEARCHCAHNNELLIST = 8;

	public static final int DAC_REPORT_GETHOTWORDS = 9;
	
	public static final int DAC_REPORT_GETRELEVANCE = 10;

	public static final int DAC_REPORT_DETAIL = 11;

	public static final int DAC_REPORT_COVERRECOMMEND = 12;
	
	public static final int DAC_REPORT_ONEAPK_CHECKDEVICE = 13;
	
	public static final int DAC_REPORT_TREELEFT = 14;
	
	public static final int DAC_REPORT_BOXPLAY = 15;

	public static final int DAC_REPORT_END = 15;

	private DACLocalFactory dacLocalFactory;

	Context context;
	/**
	 * Private, so instances come from get, which passes the application context rather than the
	 * caller's own context.
	 */
	private DACService(Context context){
		this.context = context;
		dacLocalFactory = new DACLocalFactory(context);
	}

	/**
	 * 解密
	 * */
	public static String decryption(String message){
		String decryptoStr = null;
		byte[] buffer = null;
		byte[] decryptedData = null;
		byte[] keyData = null;
		// Reverses encryption. After Base64 decoding, the key byte at index i mod key length is
		// subtracted from each byte, and the byte cast wraps the result exactly as the addition
		// wrapped. A null or empty decode result, or a failed UTF-8 conversion, returns null.
		buffer = Base64.decode(message);
		if(buffer != null && buffer.length > 0){
			decryptedData = new byte[buffer.length];
			keyData = "zalnera".getBytes();
			for(int i=0;i<buffer.length;i++){
				decryptedData[i] = (byte)((buffer[i] - keyData[i%keyData.length])%256);
			}
			try {
				decryptoStr = new String(decryptedData,"utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return decryptoStr;
	}

	/**
	 * 加密
	 * */
	public static String encryption(String message){
		String encryptedStr = null;
		byte[] buffer = null;
		byte[] encryptedData = null;
		try {
			// Both this method and decryption use UTF-8 bytes so the two round-trip; an empty
			// message skips the loop and returns null rather than an empty string.
			buffer = message.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		if(buffer != null && buffer.length>0){
			byte[] keyData = "zalnera".getBytes();
			encryptedData = new byte[buffer.length];
			for(int i=0;i<buffer.length;i++){
				// With a key of length n, byte i uses key byte i mod n, so the key repeats along
				// the message; the byte cast keeps the sum within one byte.
				encryptedData[i] = (byte)((buffer[i] + keyData[i%keyData.length])%256);
			}
			buffer = Base64.encode(encryptedData);
			encryptedStr = new String(buffer);
		}
		return encryptedStr;
	}

	public static DACService get(Context context) {
		return new DACService(context.getApplicationContext());
	}

	public static int getAverageTimeOfAllFunction(){
		// Integer average of the two static counters, or 0 while either is zero, which also avoids
		// dividing by zero; for example 9000 ms over 4 calls gives 2250.
		if(succeedAllFunctionTime!=0&&succeedTotalFunctionCount!=0){
			return (int)(succeedAllFunctionTime/succeedTotalFunctionCount);
		}
		else{
			return 0;
		}
	}

	public static PostResult getBipData(Map.Entry<String, String>[] ents,Map.Entry<String, String>[] headers){
		return new DataLog(DataLogSource.UserAction).getPostResult(ents, headers , true, null);
	}

	/**
	 * 检查网络是否可用
	 * */
	private boolean isNetWorkOk(Context context){
		// True only when an active network exists and is marked available; a null context returns
		// false before getSystemService is reached.
		if(context==null)
			return false;
		boolean netWorkTag = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);		
		if(cm.getActiveNetworkInfo() !=null && cm.getActiveNetworkInfo().isAvailable()){
			netWorkTag = true;
		}
		return netWorkTag;
	}

	private void resendFailedDAC() {
		try {
			if(context==null){
				LogUtils.d(TAG, "context = null ,not Resend DAC!");
				return ;
			}
			// Each stored item is removed only after its own GET returns 200, so items that fail
			// or throw stay for the next attempt. With no network, nothing is sent and everything
			// is kept. Any other exception is swallowed and never reaches the caller.
			ArrayList<DACDataBaseItem> dacArray = dacLocalFactory.getDAC();
			if(dacArray.size()>0){
				if(isNetWorkOk(context)){
					LogUtils.d(TAG, "Resend DAC!");
					for(DACDataBaseItem itme:dacArray){
						boolean res = false;
						try{
						res = sendRequest(itme.getMsg());
						}
						catch(Exception e){
							LogUtils.d(TAG, "Resend DAC Failed."+itme.getMsg());
						}
						if(res)
							dacLocalFactory.removeDAC(itme.getId());
					}
				}else{
					LogUtils.d(TAG, "Resend DAC failed Durto no network!");
					return;
				}
			}

		} catch (Exception e) {
		}
	}

	public static boolean upload(String uri, String info) {
		HttpURLConnection conn = null;
		
		try {
		    // setDoOutput(true) makes HttpURLConnection send the UTF-8 body as a POST. Any
		    // exception, including a timeout, ends in false, as does any status other than 200.
		    byte[] xmlData = info.getBytes("utf-8");
		    URL url = new URL(uri);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-length", "" + xmlData.length);
			conn.setRequestProperty("pure-data", "yes");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setDoOutput(true);
			
			conn.setConnectTimeout(BIP_SEND_TIME_OUT);
			conn.setReadTimeout(BIP_SEND_TIME_OUT);
			
			OutputStream outStream = conn.getOutputStream();
			
			try {
				outStream.write(xmlData);
			} finally {
				outStream.flush();
    			outStream.close();
			}
			if (conn.getResponseCode() ==HTTPOK) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	public String getDacSendURL(DacBaseInfo dacInfo){
		// The last character of the filled buffer is dropped before encoding. A buffer of length 0
		// or 1 leaves an empty string, which encryption turns into null, so the URL then ends in
		// ?null.
		StringBuffer buffer = dacInfo.getfill();
		String encryption = "";
		if(buffer!=null&&buffer.length()>1){
			encryption = buffer.substring(0, buffer.length()-1);
		}
		LogUtils.d("DAC", ""+encryption);
		encryption = encryption(encryption);
		String send = UriUtils.IosSynacastUrl+"1.html?"+encryption;
		return send;
	}

	/**
	 * 发送一个播放相关统计
	 * */
	public void sendRequest(final DacPlayBackInfo info){
		// The lock on info is held only while the thread is started, not while it sends; the
		// thread sets D3 from the user type and then calls sendRequestDirectly off the caller's
		// thread.
		synchronized (info) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					info.setD3(WayPreference.getUserType(context));
					sendRequestDirectly(info);

				}
			}).start();
		}
	}

	public boolean sendRequest(String url) throws IOException{
		URL getUrl = null;
		getUrl = new URL(url);
		// Unlike the static upload, this throws IOException on connection or timeout failures
		// instead of returning false.
		HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(BIP_SEND_TIME_OUT);
		connection.setReadTimeout(BIP_SEND_TIME_OUT);
		LogUtils.d(TAG, "Send Request to DAC Server: " + url);
		int istatu = connection.getResponseCode();
		LogUtils.d(TAG, "Send Request to DAC Server: " + istatu);
		if(istatu==200){
			return true;
		}
		else{
			return false;
		}
	}

	public void sendRequestDirectly(DacBaseInfo info){
		String send = getDacSendURL(info);
		boolean isSuccess = false;
		try {
			// A failed or throwing send leaves isSuccess false. resendFailedDAC runs before the
			// current URL is stored, so a fresh failure is not retried again within the same call.
			isSuccess = sendRequest(send);
		} catch (Exception e) {
		}
		resendFailedDAC();

		if (!isSuccess) {
			if(context!=null){
				DACDataBaseItem item = new DACDataBaseItem();
				item.setMsg(send);
				dacLocalFactory.addDAC(item);
				LogUtils.d(TAG, "sendRequest failed,add current to Database.");
			}
		}
	}
	
	public boolean upload(String url) {
		// Maps any exception to false, and unlike sendRequestDirectly it stores nothing for retry.
		boolean isSuccess = false;
		try {
			isSuccess = sendRequest(url);
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
}
