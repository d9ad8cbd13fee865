/*
 * Process-wide store of string values in one private SharedPreferences file named after the
 * OttStatistics class. getInstance creates it once, with the first context passed, and later
 * contexts are ignored. Every put and remove commits synchronously through one shared editor. The
 * append methods chain entries with the !#@#! separator that DataDispatcher splits on. When
 * created with a null context, reads return the default and writes are only logged.
 */
package com.mivaro.ottstatistics.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mivaro.ottstatistics.OttStatistics;

import java.util.List;

/**
 * <p>
 * 数据保存
 * </p>
 *
 */
public class PreferenceStore {

    private static final String prefsName = OttStatistics.class.getCanonicalName();
    private static PreferenceStore instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context ctx) {

        if (ctx != null) {
            prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 读取单个数据
     *
     * @param defaultValue 默认值
     * @return 取不到时返回默认值
     */
    private String getValue(String key, String defaultValue) {
        String retval = defaultValue;

        // editor and prefs are set together, so a null editor means there is no backing file.
        if (editor == null) {
            Logger.log("Settings are null");
        } else {
            // getString throws ClassCastException when the key holds a non-string value, and the
            // catch turns that into the default.
            try {
                retval = prefs.getString(key.toString(), defaultValue);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return retval;
    }

    /**
     * 保存因子
     */
    private boolean putValue(String key, String value) {

        if (editor == null) {
            Logger.log("Settings are null");
            return false;
        }
        editor.putString(key.toString(), value);
        // Each single write is committed to disk before the method returns.
        commit();
        return true;
    }

    /**
     * 读取数据
     */
    public final String readValue(String key) {
        String value = getValue(key, "");
        StringBuffer sb = new StringBuffer();
        sb.append("get key:").append(key).append('=').append(value);
        Logger.log(sb.toString());

        return value;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void commit() {
        if (editor == null) {
            Logger.log("Settings are null");
        } else {
            editor.commit();
        }
    }

    /**
     * Stored "a" with value "b" gives a!#@#!b. With nothing stored, "b" is saved as it is.
     */
    public final void appendValue(String key, String value) {
        String varValue = getValue(key, "");
        StringBuffer strbuf = new StringBuffer();
        // 如果值不为空追加
        if (!TextUtils.isEmpty(varValue)) {
            strbuf.append(varValue).append("!#@#!").append(value);
            value = strbuf.toString();
        }
        // The buffer is reused for the log line only after value has taken the joined string.
        strbuf.delete(0, strbuf.length());
        strbuf.append("save append v1:").append(key).append('=').append(value);

        Logger.log(strbuf.toString());
        putValue(key, value);
    }

    /**
     * Joins the list onto the stored value with the separator: stored "a" with [b, c] gives
     * a!#@#!b!#@#!c. An empty list on a stored value leaves a trailing separator, which
     * String.split drops when the value is read back.
     */
    public final void appendValues(String key, List values) {
        String varValue = getValue(key, "");
        StringBuffer sb = new StringBuffer();
        // 如果值不为空追加
        if (!TextUtils.isEmpty(varValue)) {
            sb.append(varValue).append("!#@#!");
        }
        for (int i = 0; i < values.size(); i++) {
            sb.append((String) values.get(i));
            if (i < values.size() - 1) {
                sb.append("!#@#!");
            }
        }
        putValue(key, sb.toString());
        Logger.log("save append v2 :" + key + "=" + sb);
    }

    /**
     * Removes the key and commits at once.
     */
    public final void removeKey(String key) {
        StringBuffer sb = new StringBuffer();
        sb.append("remove key:").append(key);

        Logger.log(sb.toString());
        if (editor == null) {
            Logger.log("Settings are null");
        } else {
            editor.remove(key);
            commit();
        }
    }

    /**
     * Overwrites the key with value and commits.
     */
    public final void saveValue(String key, String value) {
        StringBuffer sb = new StringBuffer();
        sb.append("save cover key:").append(key).append('=').append(value);

        Logger.log(sb.toString());

        putValue(key, value);
    }

}
