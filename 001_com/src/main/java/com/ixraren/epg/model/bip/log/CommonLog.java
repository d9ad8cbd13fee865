/*
 * Base of the upload logs. The constructor copies device and version metadata from a LogFactory;
 * generateLog then refills a meta map with those values and the log type's ordinal, asks the
 * subclass to refill the item map, copies both maps into entry arrays and lets DataLog build the
 * upload URL from them. Subclasses only supply generateItemData, and since both maps are cleared
 * and rebuilt, generateLog can be called more than once.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.entity.LogType;
import com.ixraren.epg.model.bip.model.LogFactory;
import com.ixraren.epg.model.logclient.DataLog;
import com.ixraren.epg.model.logclient.DataLogSource;

import java.util.HashMap;
import java.util.Map;

public abstract class CommonLog {
    protected static final String TAG = "Gank";
    protected static final String DIVIDER = "&";
    protected static final String EQUAL = "=";

    private static final String TYPE_STR = "t";

    protected LogFactory mLogFactory;
    protected Map<String, String> mMetaMap = new HashMap<String, String>();
    protected Map<String, String> mItemMap = new HashMap<String, String>();

    private static final String VERSION_STR = "v";
    private static final String TERMINALCATEGORY_STR = "C";
    private static final String DEVICE_TYPE_STR = "device";
    private static final String DEVICE_ID_STR = "did";
    private static final String OP_VERSION_STR = "_sosv";
    private static final String TERMINALVERSION_STR = "E";
    private static final String ROMCHANNEL_STR = "Y7";
    private static final String LAUNCHERCHANNEL_STR = "Y1";
    private static final String SWTYPE_STR = "C1";
    private static final String CONTROLMODE_STR = "C2";
    private static final String SERIAL_STR = "C3";

    private int mVersion = 1;
    public int mTerminalcategory = 11;
    private String mDeviceType;
    public String mDeviceId = null;
    public String mOpVersion = null;
    public String mTerminalversion = null;
    public String mRomchannel = null;
    public String mLauncherchannel = null;
    public int mSwtype = 7;
    public int mControlmode = 0;
    public String mSerial = null;

    private Enum<LogType> mType;

    /**
     * The field initializers, such as mSwtype = 7, are overwritten here, so the factory's values
     * are the ones sent.
     */
    public CommonLog(Enum<LogType> type, LogFactory factory) {
        mLogFactory = factory;
        mType = type;
        mVersion = mLogFactory.mVersion;
        mTerminalcategory = mLogFactory.mTerminalcategory;
        mDeviceType = mLogFactory.mDeviceType;
        mDeviceId = mLogFactory.mDeviceId;
        mOpVersion = mLogFactory.mOpVersion;
        mTerminalversion = mLogFactory.mTerminalversion;
        mRomchannel = mLogFactory.mRomchannel;
        mLauncherchannel = mLogFactory.mLauncherchannel;
        mSwtype = mLogFactory.mSwtype;
        mControlmode = mLogFactory.mControlmode;
        mSerial = mLogFactory.mSerial;
    }

    /**
     * Must clear and refill mItemMap; generateLog calls it after the meta map is built.
     */
    public abstract void generateItemData();

    public String generateLog() {
        // Meta data first, then the subclass items; each step clears its own map.
        generateMetaData();
        generateItemData();

        // Entry order follows HashMap iteration, not insertion, so the key order in the URL is not
        // fixed.
        Map.Entry[] meta = new Map.Entry[mMetaMap.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : mMetaMap.entrySet()) {
            meta[index++] = entry;
        }
        Map.Entry[] items = new Map.Entry[mItemMap.size()];
        index = 0;
        for (Map.Entry<String, String> entry : mItemMap.entrySet()) {
            items[index++] = entry;
        }
        DataLog log = new DataLog(DataLogSource.Box);
        String url = log.getLogUrl(meta, items);
        return url;
    }

    public void generateMetaData() {
        mMetaMap.clear();
        // The type is sent as its enum position, e.g. the third LogType constant as "2", so
        // reordering LogType changes the value.
        mMetaMap.put(TYPE_STR, String.valueOf(mType.ordinal()));
        mMetaMap.put(VERSION_STR, String.valueOf(mVersion));
        mMetaMap.put(TERMINALCATEGORY_STR, String.valueOf(mTerminalcategory));
        // String fields are sent empty when null; numeric fields always carry their decimal value.
        mMetaMap.put(DEVICE_TYPE_STR, mDeviceType == null ? "" : mDeviceType);
        mMetaMap.put(DEVICE_ID_STR, mDeviceId == null ? "" : mDeviceId);
        mMetaMap.put(OP_VERSION_STR, mOpVersion == null ? "" : mOpVersion);
        mMetaMap.put(TERMINALVERSION_STR, mTerminalversion == null ? "" : mTerminalversion);
        mMetaMap.put(ROMCHANNEL_STR, mRomchannel == null ? "" : mRomchannel);
        mMetaMap.put(LAUNCHERCHANNEL_STR, mLauncherchannel == null ? "" : mLauncherchannel);
        mMetaMap.put(SWTYPE_STR, String.valueOf(mSwtype));
        mMetaMap.put(CONTROLMODE_STR, String.valueOf(mControlmode));
        mMetaMap.put(SERIAL_STR, mSerial == null ? "" : mSerial);
    }
}
