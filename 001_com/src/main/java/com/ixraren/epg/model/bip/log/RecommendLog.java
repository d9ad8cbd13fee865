/*
 * Abstract base for recommendation logs. The constructor copies user and device fields from a
 * RecommendLogFactory. generateLog first fills mMetaMap through generateMetaData, then calls the
 * subclass's generateItemData to fill mItemMap. Both maps are turned into entry arrays and passed
 * to a DataLog with source RecommendAction. The resulting URL and parameters are joined into one
 * string.
 */
package com.ixraren.epg.model.bip.log;

import android.util.Log;

import com.ixraren.epg.model.bip.model.RecommendLogFactory;
import com.ixraren.epg.model.logclient.DataLog;
import com.ixraren.epg.model.logclient.DataLogSource;
import com.ixraren.epg.model.logclient.PostResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RecommendLog {
	private static final String TAG = "Gank";
	
	private static final String PUID_STR = "puid";
	private static final String VIP_STR = "vip";
	private static final String UID_STR = "uid";
	private static final String USER_TYPE_STR = "ut";
	private static final String PLATFORM_STR = "plt";
	private static final String SOFTWAREVERSION_STR = "sv";
	private static final String DEVICETYPE_STR = "D6";
	private static final String CHANNEL_STR = "Y1";
	
	protected static final String DIVIDER = "&";
	protected static final String EQUAL = "=";

	/**
	 * Metadata shared by every recommendation log; it is cleared and refilled on each generateLog
	 * call.
	 */
	protected Map<String, String> mMetaMap = new HashMap<String, String>();
	/**
	 * Filled only by the subclass in generateItemData; the base class just reads it.
	 */
	protected Map<String, String> mItemMap = new HashMap<String, String>();
	
	/**
	 * Public so that subclass constructors can read their extra fields from the same factory after
	 * calling super.
	 */
	public RecommendLogFactory mRecommendLogFactory;
	
	/*	设备唯一号	空		是 */
	private String puid;
	/*	是否是vip用户	空		是这里与UK的定义不同:0:普通用户1:vip普通会员用户*/
	private int vip;
	/*	账号id	空		是	默认游客*/
	public String uid;
	/*	用户类型	空		是	0：普通用户1：VIP，默认0*/
	public int usertype;
	/*				是	硬件平台机顶盒固定："7"*/
	private String platform;
	/*	软件版本	空		是	机顶盒软件版本*/
	private String softwareversion;
	/*	设备型号	空		否	机顶盒型号*/
	private String devicetype;
	/*	渠道号	空		否	渠道号，request若没有填充，report中需要填写（inbox中明确要求）3 */
	private String channel;
	

	/**
	 * Fields are copied once here, so later changes to the factory do not affect this log; a null
	 * factory throws NullPointerException.
	 */
	public RecommendLog(RecommendLogFactory recommendLogFactory) {
		mRecommendLogFactory = recommendLogFactory;
		
		puid = mRecommendLogFactory.puid;
		vip = mRecommendLogFactory.vip;
		uid = mRecommendLogFactory.uid;
		usertype = mRecommendLogFactory.usertype;
		platform = mRecommendLogFactory.platform;
		softwareversion = mRecommendLogFactory.softwareversion;
		devicetype = mRecommendLogFactory.devicetype;
		channel = mRecommendLogFactory.channel;
	}
	
	/*
	 * parameter = URLEncoder.encode(Log.Parameter)
Log.Parameter=_key&_value[&行项目]
_key = name1&name2&name3&:……
_value = value1& value2& value3……
行项目 = _key&_value
实际请求日志内容为：
item1 = "act=gocast&sc=1"
item2 = "chnCurID=123&chnCurTitle=chName"
如下
_key = act&sc&chnCurID&chnCurTitle&
_value = gocast&1&123&chName
行项目1 = "_key=act&sc"&"_value=gocast&1"
行项目2 = "_key=chnCurID&chnCurTitle"&"_value=123&chName"
Log.Parameter = "_key=act&sc&_value=gocast&1&chnCurID&chnCurTitle&_value=123&chName"
	 * */
	
	public abstract void generateItemData();

	/**
	 * Null strings become "" and ints are turned into text, so all eight keys are always present.
	 * For example, a null uid is sent as "uid" with an empty value.
	 */
	public void generateMetaData() {
		mMetaMap.clear();
		mMetaMap.put(PUID_STR, (puid == null ? "" : puid));
		mMetaMap.put(VIP_STR, "" + vip);
		mMetaMap.put(UID_STR, (uid == null ? "" : uid));
		mMetaMap.put(PUID_STR, (puid == null ? "" : puid));
		mMetaMap.put(USER_TYPE_STR, "" + usertype);
		mMetaMap.put(PLATFORM_STR, (platform == null ? "" : platform));
		mMetaMap.put(SOFTWAREVERSION_STR, (softwareversion == null ? "" : softwareversion));
		mMetaMap.put(DEVICETYPE_STR, (devicetype == null ? "" : devicetype));
		mMetaMap.put(CHANNEL_STR, (channel == null ? "" : channel));
	}

	/**
	 * Metadata is built before the subclass hook runs, and both maps are rebuilt on every call, so
	 * the same object can be logged repeatedly.
	 */
	public String generateLog() {
		generateMetaData();
		generateItemData();

		Map.Entry[] entry_meta = null;
		entry_meta = new Map.Entry[mMetaMap.size()];
		Iterator<Map.Entry<String, String>> it_meta = mMetaMap.entrySet().iterator();
		for (int i = 0; it_meta.hasNext(); i++) {
			entry_meta[i] = it_meta.next();
		}
		
		Map.Entry[] entry_item = null;
		entry_item = new Map.Entry[mItemMap.size()];
		Iterator<Map.Entry<String, String>> it_item = mItemMap.entrySet().iterator();
		for (int i = 0; it_item.hasNext(); i++) {
			entry_item[i] = it_item.next();
		}
		
		Log.i(TAG, "-------------->>>>>>>>>>>");
		
		DataLog dataLog = new DataLog(DataLogSource.RecommendAction);
		
		PostResult result = dataLog.getPostResult(entry_meta, entry_item);
		Log.i(TAG, "-------------->>>>>>>>>>>");
		// URL and parameters are joined with nothing added in between, so any separator has to
		// come from PostResult itself.
		return result.getUrl()+result.getParams();
		
	}

}
