/*
 * Base for ad report logs: subclasses declare fields marked with BipLogField and supply a base
 * URL. getUrl gathers the marked fields by reflection into a query string, obscures it with
 * bipEncode and appends it to that base. sendLog then issues the request on a thread pool.
 */
package com.zalnera.android.ad.vast.bip;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.Charsets;

public abstract class BaseBipLog implements Serializable, Cloneable {

    private static final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER";

    /**
     * Total attempts in sendLog, including the first.
     */
    private static final int RETRY_COUNT = 3;

    public abstract String getBaseLogUrl();
    private static final long serialVersionUID = -4689743840631825018L;

    @BipLogField("area")
    protected String areaCode;

    @BipLogField("posId")
    protected String positionId;

    @BipLogField("aci")
    protected String adUid;

    @BipLogField("plf")
    protected String platform;

    @BipLogField("ver")
    protected String ver;

    @BipLogField("osv")
    protected String osv;
    
    @BipLogField("make")
    protected String make;
    
    @BipLogField("vv")
    protected String vvid;

    /**
     * Encodes with the built-in key.
     */
    public static String bipEncode(String data) {
        return bipEncode(data, ENCODE_KEY);
    }

    /**
     * Each data char is shifted by the key char at the same index modulo key length. The result is
     * then Base64-encoded with the standard alphabet, with each char taken as one byte.
     */
    public static String bipEncode(String data, String key) {
        int dataLength = data.length();
        int keyLength = key.length();
        String dataStr = "";
        for (int i = 0; i < dataLength; ++i) {
            dataStr += (char) (data.charAt(i) + key.charAt(i % keyLength));
        }

        if (dataStr.matches("([^\0-\u00ff])")) {
            //不支持超出Latin1的字符，需要UTF-8编码
            return null;
        }

        StringBuilder b64Data = new StringBuilder();
        char prev = 0;
        char cur;
        int m = 0;
        final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        // Groups of three input chars give four output chars; prev carries the leftover bits of
        // the previous char into the next output symbol.
        for (int i = 0; i < dataStr.length(); i++) {
            cur = dataStr.charAt(i);
            switch ((i + 1) % 3) {
            case 1:
                b64Data.append(BASE64_ALPHABET.charAt(cur >> 2));
                break;
            case 2:
                b64Data.append(BASE64_ALPHABET.charAt(((prev & 3) << 4) | (cur >> 4)));
                break;
            case 0:
                b64Data.append(BASE64_ALPHABET.charAt(((prev & 0xf) << 2) | (cur >> 6)));
                b64Data.append(BASE64_ALPHABET.charAt(cur & 0x3f));
                break;
            }
            prev = cur;
            m = (i + 1) % 3;
        }
        // m is the remainder of the length modulo 3: a 4-char input ends with m=1, giving 4+2
        // chars plus "==", 8 in total.
        if (m == 1) {
            b64Data.append(BASE64_ALPHABET.charAt((prev & 3) << 4));
            b64Data.append("==");
        } else if (m == 2) {
            b64Data.append(BASE64_ALPHABET.charAt((prev & 0xf) << 2));
            b64Data.append("=");
        }

        return b64Data.toString();
    }

    /**
     * Builds the report URL from marked fields or returns null when none is set. Only the concrete
     * class and its direct superclass are scanned, and parameters follow the order reflection
     * returns the fields in.
     */
    final String getUrl() {

        String postUrl = null;
        StringBuffer paramBuff = new StringBuffer();
        try {
            Class<?> clazz = this.getClass();

            List<Field> fields = new ArrayList<Field>();
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            Class<?> superClazz = clazz.getSuperclass();
            if (superClazz != null) {
                fields.addAll(Arrays.asList(superClazz.getDeclaredFields()));
            }

            for (int i = 0; i < fields.size(); ++i) {
                Field f = fields.get(i);
                if (f.isAnnotationPresent(BipLogField.class)) {
                    f.setAccessible(true);
                    BipLogField sp = f.getAnnotation(BipLogField.class);
                    Class<?> cls = f.getType();
                    if (cls.equals(int.class)) {
                        // Zero ints and empty or null strings are omitted entirely rather than
                        // sent as empty values.
                        if (f.getInt(this) != 0) {
                            paramBuff.append(sp.value()).append("=").append(f.getInt(this)).append("&");
                        }
                    } else if (cls.equals(String.class)) {
                        String v = (String) f.get(this);
                        if (!TextUtils.isEmpty(v)) {
                            String strEncode;
                            try {
                                // Values are URL-encoded as UTF-8 before the whole string is
                                // key-shifted and Base64-encoded.
                                strEncode = URLEncoder.encode(v, Charsets.UTF_8.name());
                            } catch (UnsupportedEncodingException e) {
                                continue;
                            }
                            paramBuff.append(sp.value()).append("=").append(strEncode).append("&");
                        }
                    }
                }
            }

            if (paramBuff.length() > 1) {
                // Drops the trailing "&" left by the last parameter.
                String logData = paramBuff.substring(0, paramBuff.length() - 1);
                postUrl = getBaseLogUrl() +  bipEncode(logData);
            }

        } catch (Exception e) {
            LogUtils.error("adlog: get bip url fails:" + e.getMessage());
        }

        return postUrl;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * BIP with retry strategy
     */
    public void sendLog(final Context context) {
        // The URL is built once on the worker thread and reused for every attempt. Attempts stop
        // at the first 2xx status or after RETRY_COUNT tries, with no delay between them.
        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                String url = getUrl();
                BaseLocalModel baseLocalModel;
                int count = 0;
                while (count < RETRY_COUNT) {
                    baseLocalModel = HttpUtils.httpGet(context, url, null, 0, false, null, true, null, null, 0, false);
                    if (null != baseLocalModel && baseLocalModel.getErrorCode() >= 200 && baseLocalModel.getErrorCode() < 300) {
                        break;
                    }
                    LogUtils.error("adlog: send ad bip load fails, bip log url : " + url);
                    count++;
                }
            }
        });
    }

    public void setAdUid(String adUid) {
        this.adUid = adUid;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }
}
