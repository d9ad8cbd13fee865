/*
 * Base for user-action logs of log type 8 sent under the source name "UserAction". Subclasses put
 * event-specific fields into mBipParams. fillParams then writes the shared device, version,
 * channel and launcher fields and copies mBipParams last. Because the put for the custom fields
 * comes last, a custom key with the same name replaces a shared value. toString prints the
 * collected metaMaps for debugging.
 */
package com.ixraren.tvsports.bip;

import android.os.Build;
import android.text.TextUtils;

import com.zalnera.tvbip.keylog.BipKeyLog;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.url.UrlValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: 非页面浏览上报基类
 */
public class BaseUserActionLog extends BipKeyLog {


    @Override
    public int getLogType() {
        return 8;
    }

    /**
     * Insertion-ordered, so custom fields are reported in the order subclasses add them.
     */
    protected Map<String, String> mBipParams = new LinkedHashMap<>();

    /**
     * 日志事件类型
     *
     * @return source
     */
    protected String getSourceName() {
        return "UserAction";
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        map.put("ver", UrlValue.sVersion);
        map.put("plt", "tvsports");
        map.put("D7", "9");
        // When the stored MAC string equals that fixed value, pid is read from the network
        // interfaces instead; otherwise the stored value is used as is, even when empty.
        if (!TextUtils.isEmpty(UrlValue.sMacAddress)
                && UrlValue.sMacAddress.equals("02:00:00:00:00:00")) {

            map.put("pid",
                    BipLogUtil.getMacAddressByNetworkInterface());
        } else {
            map.put("pid", UrlValue.sMacAddress);
        }

        map.put("dve", Build.MODEL);

        map.put("o", UrlValue.sChannel);

        // ppos is the version of the com.ixraren.launcher package and is added only when that
        // lookup returns a non-empty value.
        String ppos = BipLogUtil.getPackageVersion("com.ixraren.launcher",
                CommonApplication.mContext);
        if (!TextUtils.isEmpty(ppos)) {
            map.put("ppos", ppos);
        }
        String osv = BipLogUtil.getSystemVersion(CommonApplication.mContext);
        // osv is written only when ppos was also found, so a device without that launcher package
        // reports no osv.
        if (!TextUtils.isEmpty(osv) && !TextUtils.isEmpty(ppos)) {
            map.put("osv",osv);
        }

        //自定义参数
        map.putAll(mBipParams);
    }

    @Override
    public String toString() {
        // Returns null when metaMaps is null or empty; otherwise each entry becomes "key=value, ",
        // e.g. {a=clk, op=x} gives "a=clk, op=x, " with a trailing separator.
        String str = null;
        if (metaMaps != null && metaMaps.size() > 0) {

            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> item : metaMaps.entrySet()) {
                builder.append(item.getKey() + "=" + item.getValue() + ", ");
            }
            str = builder.toString();

        }
        return str;
    }
}
