/*
 * Builds and sends ad report requests. Subclasses add BipLogField-annotated fields and a base
 * address. getUrl joins every nonzero int and nonempty String into a key=value& query. bipEncode
 * adds key characters to that query and then writes the result with a Base64-style alphabet.
 * sendLog requests the resulting URL on a ThreadPool task. getUrl runs inside that task, so values
 * set after sendLog returns but before the task runs are still sent.
 */
package com.ixraren.ottplayer.ad.bip;

import com.zalnera.android.ad.vast.bip.BipLogField;
import android.content.Context;
import android.text.TextUtils;

import com.ixraren.ottplayer.ad.entity.BaseLocalModel;
import com.ixraren.ottplayer.ad.utils.HttpUtils;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.ad.utils.ThreadPool;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for ad bip logs: collects the annotated fields into an encoded query and sends it.
 */
public abstract class BaseBipLog implements Serializable, Cloneable {

    private static final long serialVersionUID = -4689743840631825018L;

    private static final String ENCODE_KEY = "placeholder_key";

    /**
     * Number of GET attempts; the loop stops at the first 2xx response.
     */
    private static final int RETRY_COUNT = 3;


    /**
     * getUrl reaches these fields through a single getSuperclass() step, so they are collected
     * only for classes that extend BaseBipLog directly.
     */
    @BipLogField("aci")
    protected String adUid;

    @BipLogField("vv")
    protected String vvid;

    @BipLogField("plf")
    protected String platform;

    @BipLogField("posId")
    protected String positionId;

    @BipLogField("osv")
    protected String osv;

    @BipLogField("ver")
    protected String ver;

    @BipLogField("make")
    protected String make;

    @BipLogField("area")
    protected String areaCode;


    public abstract String getBaseLogUrl();

    /**
     * Adds each input char to the key char at the same index modulo the key length, then writes
     * three mixed chars as four alphabet chars, padding with = or ==. The null branch is taken
     * only when the whole mixed string is one char outside 0x00-0xff, because matches() must match
     * the entire string against a one-char pattern.
     */
    public static String bipEncode(String inputStr, String key) {
        StringBuilder loStringBuilder = new StringBuilder();
        int loStrLen = inputStr.length();
        int loKeyLen = key.length();
        final String loAsc64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

        // add the key's chars to the input's chars
        for (int index = 0; index < loStrLen; index++) {
            // Example: input char 97 plus key char 98 gives char 195; with a four-char key, the
            // fifth input char reuses the key's first char.
            int sum = inputStr.charAt(index);
            int ch = key.charAt(index % loKeyLen);
            sum += ch;
            loStringBuilder.append((char) sum);
        }
        if (loStringBuilder.toString().matches("([^\\x00-\\xff])")) {
            return null;
        } else {
            String mixedStr = loStringBuilder.toString();
            loStrLen = mixedStr.length();
            loStringBuilder = new StringBuilder();
            char LO = 0;
            int position = 0;

            // base64 over the mixed chars
            for (int i = 0; i < loStrLen; ++i) {
                int charIndex;
                char HI = mixedStr.charAt(i);
                // position is 1, 2 or 0 for the first, second or third char of a group; it keeps
                // its last value after the loop so the tail knows how full the final group was.
                switch (position = (i + 1) % 3) {
                    case 1:
                        charIndex = HI >> 2;
                        loStringBuilder.append(loAsc64.charAt(charIndex));
                        break;
                    case 2:
                        charIndex = (LO & 0x03) << 4 | HI >> 4;
                        loStringBuilder.append(loAsc64.charAt(charIndex));
                        break;
                    case 0:
                        charIndex = (LO & 0x0f) << 2 | HI >> 6;
                        loStringBuilder.append(loAsc64.charAt(charIndex));
                        charIndex = HI & 63;
                        loStringBuilder.append(loAsc64.charAt(charIndex));
                    default:
                        break;
                }
                // LO carries the previous char so the next step can take its low bits.
                LO = HI;
            }

            // Example: a one-char mixed string of value 77 ends with position 1. The loop wrote
            // alphabet[77>>2] = alphabet[19] = 'T', and here (77&3)<<4 = 16 gives 'Q', so the
            // result is TQ==.
            if (position == 1) {
                int charIndex = (LO & 0x03) << 4;
                loStringBuilder.append(loAsc64.charAt(charIndex));
                loStringBuilder.append("==");
            } else if (position == 2) {
                int charIndex = (LO & 0x0f) << 2;
                loStringBuilder.append(loAsc64.charAt(charIndex));
                loStringBuilder.append("=");
            }

            return loStringBuilder.toString();
        }
    }

    public static String bipEncode(String plainStr) {
        return bipEncode(plainStr, ENCODE_KEY);
    }

    public void setAdUid(String adUid) {
        this.adUid = adUid;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returns null when no field qualifies or when reflection throws, since the catch only logs.
     */
    final String getUrl() {
        StringBuffer loAttrValues = new StringBuffer();
        Field[] fields;
        String url = null;
        try {
            Class clazz = this.getClass();
            List<Field> fieldList = new ArrayList<Field>();
            Field[] superFields, subFields;
            // Subclass fields are added before base-class fields, so subclass keys lead the query.
            subFields = clazz.getDeclaredFields();
            fieldList.addAll(Arrays.asList(subFields));
            clazz = clazz.getSuperclass();
            if (clazz != null) {
                superFields = clazz.getDeclaredFields();
                fieldList.addAll(Arrays.asList(superFields));
            }
            fields = new Field[fieldList.size()];
            fieldList.toArray(fields);

            for (int index = 0; index < fields.length; index++) {
                Field field = fields[index];
                if (!field.isAnnotationPresent(BipLogField.class)) {
                    continue;
                }
                // Needed because the annotated fields are private or protected; without it the
                // reads throw and the whole URL becomes null.
                field.setAccessible(true);

                BipLogField annotation = field.getAnnotation(BipLogField.class);
                Class type = field.getType();
                // Only int and String fields are written; annotated fields of other types are
                // skipped.
                if (type.equals(int.class)) {
                    if (field.getInt(this) != 0) {
                        loAttrValues.append(annotation.value()).append("=").append(field.getInt(this)).append("&");
                    }
                } else if (type.equals(String.class)) {
                    String value = (String) field.get(this);
                    if (!TextUtils.isEmpty(value)) {
                        String encodeStr;
                        try {
                            // Each value is URL-encoded as UTF-8 before bipEncode runs over the
                            // joined query.
                            encodeStr = URLEncoder.encode(value, Charset.forName("utf-8").name());
                        } catch (UnsupportedEncodingException e) {
                            continue;
                        }
                        loAttrValues.append(annotation.value()).append("=").append(encodeStr).append("&");
                    }
                }
            }

            // drop the trailing '&' and encode the query
            if (loAttrValues.length() > 1) {
                String lsAttrValues = loAttrValues.substring(0, loAttrValues.length() - 1);
                url = getBaseLogUrl() + bipEncode(lsAttrValues);
            }
        } catch (Exception e) {
            LogUtils.e("AD_HTTP:", "adlog: get bip url fails:" + e.getMessage());
        }

        return url;

    }


    /**
     * Returns at once. A null model or a status outside 200-299 is logged and retried, and after
     * three failures the report is dropped without telling the caller.
     */
    public void sendLog(final Context context) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                String lsBipUrl = getUrl();
                for (int index = 0; index < RETRY_COUNT; index++) {
                    BaseLocalModel model = HttpUtils.httpGet(context, lsBipUrl, null, 0, false,
                            null, true, null, null, 0, false);
                    if (null == model || model.getErrorCode() < 200 || model.getErrorCode() >= 300) {
                        LogUtils.e("AD_HTTP:", "adlog: send ad bip load fails, bip log url : " + lsBipUrl);
                        continue;
                    }
                    break;
                }
            }
        });
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
