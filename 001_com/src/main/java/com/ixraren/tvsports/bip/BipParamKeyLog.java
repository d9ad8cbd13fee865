/*
 * Base class for the user-action key logs. Subclasses put their own fields into extraParams, and
 * send hands the log to the key-log manager under getLogName. fillParams then merges fixed app and
 * device fields with those extra fields.
 */
package com.ixraren.tvsports.bip;

import android.os.Build;
import android.text.TextUtils;

import com.zalnera.tvbip.keylog.BipKeyLog;
import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.config.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class BipParamKeyLog extends BipKeyLog {

    /**
     * Insertion order is kept, so fields are sent in the order subclasses add them.
     */
    protected Map<String, String> extraParams = new LinkedHashMap<>();
    /** The same map as extraParams, under the name the event logs write to. */
    protected Map<String, String> params = extraParams;

    public BipParamKeyLog() {
        super();
    }

    @Override
    public int getLogType() {
        return 8;
    }

    protected String getLogName() {
        return "UserAction";
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> params) {
        params.put("ver", AppConstants.mutationVersionName);
        params.put("plt", "tvsports");
        params.put("D7", "9");
        params.put("pid", AppConstants.deviceKey);
        params.put("dve", Build.MODEL);
        params.put("o", AppConstants.CHANNEL);
        // ppos is added only when BipKeyLogHelper.init has set a non-empty version. osv is added
        // only when ppos is also present and the ROM version is non-empty.
        if (!TextUtils.isEmpty(BipKeyLogHelper.INSTANCE.getPPOSVersion())) {
            params.put("ppos", BipKeyLogHelper.INSTANCE.getPPOSVersion());
            if (!TextUtils.isEmpty(BipKeyLogHelper.INSTANCE.getRomVersion())) {
                params.put("osv", BipKeyLogHelper.INSTANCE.getRomVersion());
            }
        }
        // Copied last, so a subclass field with the same key as a fixed field replaces it.
        params.putAll(extraParams);
    }

    /**
     * Returns false instead of throwing. On a NullPointerException, each extra field with a null
     * or empty value is named in the verbose log.
     */
    public boolean send() {
        boolean ret = true;
        try {
            BipKeyLogManager.INSTANCE.sendKeyLog(getLogName(), this);
            AppLogger.logVerbose(toString());
        } catch (Exception e) {
            ret = false;
            AppLogger.logVerbose("exception -> " + e);
            if (e instanceof NullPointerException) {
                if (null != this.extraParams && this.extraParams.size() > 0) {
                    for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                        if (TextUtils.isEmpty(entry.getValue())) {
                            AppLogger.logVerbose(entry.getKey() + " is null");
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        // With no meta entries the result is the string "null", not an empty string.
        String metaInfo = "null";
        if (null != this.metaMaps && this.metaMaps.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : this.metaMaps.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
            metaInfo = sb.toString();
        }
        return metaInfo;
    }

}
