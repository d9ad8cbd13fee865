/*
 * Abstract base for search logs. It works like the recommendation logs but sends to
 * DataLogSource.SearchAction and adds the address keys "adr" and "radr". The constructor copies
 * the factory's fields into public fields, which generateMetaData reads each time it runs. Because
 * these fields are public, a caller can change them between creating the log and calling
 * generateLog. Subclasses fill mItemMap in generateItemData, which generateLog calls after the
 * metadata step.
 */
package com.ixraren.epg.model.bip.log;

import android.util.Log;

import com.ixraren.epg.model.bip.model.SearchLogFactory;
import com.ixraren.epg.model.logclient.DataLog;
import com.ixraren.epg.model.logclient.DataLogSource;
import com.ixraren.epg.model.logclient.PostResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SearchLog {

	private static final String TAG = "Gank";

	private static final String PUID_STR = "puid";
	private static final String VIP_STR = "vip";
	private static final String UID_STR = "uid";
	private static final String USER_TYPE_STR = "ut";
	private static final String ADR_STR = "adr";
	private static final String RADR_STR = "radr";
	private static final String SOFTWAREVERSION_STR = "sv";
	private static final String PLATFORM_STR = "plt";
	private static final String DEVICETYPE_STR = "D6";
	private static final String CHANNEL_STR = "Y1";
	
	

	protected static final String DIVIDER = "&";
	protected static final String EQUAL = "=";

	/**
	 * Cleared and refilled by generateMetaData on each generateLog call.
	 */
	protected Map<String, String> mMetaMap = new HashMap<String, String>();
	/**
	 * Owned by the subclass hook; generateLog only turns it into an array.
	 */
	protected Map<String, String> mItemMap = new HashMap<String, String>();

	public SearchLogFactory mSearchLogFactory;

	public String puid;
	
	public int vip;
	public String uid;
	public int usertype;
	public String adr;
	public String radr;
	public String softwareversion;
	public String platform;
	public String devicetype;
	public String channel;

	/**
	 * A null factory throws NullPointerException on the first field read.
	 */
	public SearchLog(SearchLogFactory searchLogFactory) {
		mSearchLogFactory = searchLogFactory;

		puid = mSearchLogFactory.puid;
		vip = mSearchLogFactory.vip;
		uid = mSearchLogFactory.uid;
		usertype = mSearchLogFactory.usertype;
		softwareversion = mSearchLogFactory.softwareversion;
		adr = mSearchLogFactory.adr;
		radr = mSearchLogFactory.radr;
		platform = mSearchLogFactory.platform;
		devicetype = mSearchLogFactory.devicetype;
		channel = mSearchLogFactory.channel;
	}

	public abstract void generateItemData();

	/**
	 * Ten keys are always present: null strings become "" and vip and usertype are written as
	 * numbers. For example, vip 1 is sent as "1".
	 */
	public void generateMetaData() {
		mMetaMap.clear();
		mMetaMap.put(PUID_STR, puid == null ? "" : puid);
		mMetaMap.put(VIP_STR, "" + vip);
		mMetaMap.put(UID_STR, uid == null ? "" : uid);
		mMetaMap.put(PUID_STR, puid == null ? "" : puid);
		mMetaMap.put(USER_TYPE_STR, "" + usertype);
		mMetaMap.put(ADR_STR, adr == null ? "" : adr);
		mMetaMap.put(RADR_STR, radr == null ? "" : radr);
		mMetaMap.put(SOFTWAREVERSION_STR, softwareversion == null ? ""
				: softwareversion);

		mMetaMap.put(PLATFORM_STR, platform == null ? "" : platform);
		mMetaMap.put(DEVICETYPE_STR, devicetype == null ? "" : devicetype);
		mMetaMap.put(CHANNEL_STR, channel == null ? "" : channel);
	}

	/**
	 * Builds the metadata, then the subclass items, then both entry arrays, and returns the
	 * DataLog result's URL joined directly to its parameters.
	 */
	public String generateLog() {
		generateMetaData();
		generateItemData();

		Map.Entry[] entry_meta = null;
		// Each array is sized to its map, so the index loop fills every slot in iteration order.
		entry_meta = new Map.Entry[mMetaMap.size()];
		Iterator<Map.Entry<String, String>> it_meta = mMetaMap.entrySet()
				.iterator();
		for (int i = 0; it_meta.hasNext(); i++) {
			entry_meta[i] = it_meta.next();
		}

		Map.Entry[] entry_item = null;
		entry_item = new Map.Entry[mItemMap.size()];
		Iterator<Map.Entry<String, String>> it_item = mItemMap.entrySet()
				.iterator();
		for (int i = 0; it_item.hasNext(); i++) {
			entry_item[i] = it_item.next();
		}

		Log.i(TAG, "-------------->>>>>>>>>>>");

		DataLog dataLog = new DataLog(DataLogSource.SearchAction);
		PostResult result = dataLog.getPostResult(
				entry_meta,
				entry_item);
		Log.i(TAG, "--------------<<<<<<<<<<<");
		return result.getUrl() + result.getParams();

	}

}
