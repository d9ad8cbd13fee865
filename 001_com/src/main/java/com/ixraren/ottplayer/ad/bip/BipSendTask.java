/*
 * Builds one report request from a reporter object and sends it from a pool thread. run reads the
 * reporter's @QueryParam fields by reflection into a "key=value&..." string and passes that string
 * through BaseBipReporter.encode. It then puts getUrl() in front and issues up to three GETs
 * through HttpUtils until one answers with a 2xx code. The task holds only the reporter and
 * Context it was built with, and failures are only logged.
 */
package com.ixraren.ottplayer.ad.bip;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.ottplayer.ad.entity.BaseModel;
import com.ixraren.ottplayer.ad.utils.HttpUtils;
import com.ixraren.protocols.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BipSendTask implements Runnable {
    final BaseBipReporter reporter;
    final Context context;

    BipSendTask(BaseBipReporter reporter, Context context) {
        this.reporter = reporter;
        this.context = context;
    }

    @Override
    public void run() {
        BaseBipReporter reporter = this.reporter;
        if (reporter == null) {
            // A null reporter raises NullPointerException here, which ends the task before any
            // request is made.
            throw null;
        } else {
            StringBuffer url = null;
            String queryStr = null;

            int i;
            try {
                Class clazz = reporter.getClass();
                List<Field> fields = new ArrayList<>();
                // Only the concrete class and its direct superclass are scanned; fields declared
                // further up are not. getDeclaredFields gives no fixed order, so the parameter
                // order in the query string is not guaranteed.
                fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class superClass = clazz.getSuperclass();
                if (superClass != null) {
                    fields.addAll(Arrays.asList(superClass.getDeclaredFields()));
                }

                for (i = 0; i < fields.size(); ++i) {
                    Field field = fields.get(i);
                    if (field.isAnnotationPresent(QueryParam.class)) {
                        field.setAccessible(true);
                        QueryParam param = field.getAnnotation(QueryParam.class);
                        Class fieldClass = field.getType();
                        if (fieldClass.equals(Integer.TYPE)) {
                            // Int fields holding 0 are left out, and fields of any type other than
                            // int or String are ignored.
                            if (field.getInt(reporter) != 0) {
                                if (url == null) {
                                    url = new StringBuffer();
                                }

                                url.append(param.value()).append("=").append(field.getInt(reporter)).append("&");
                            }
                        } else if (fieldClass.equals(String.class)) {
                            String value = (String) field.get(reporter);
                            if (!TextUtils.isEmpty(value)) {
                                String encodeValue;
                                try {
                                    // Example: the value "a b" becomes "a+b". An encoding failure
                                    // skips only this field.
                                    encodeValue = URLEncoder.encode(value, Charset.forName("utf-8").name());
                                } catch (UnsupportedEncodingException e) {
                                    continue;
                                }

                                if (url == null) {
                                    url = new StringBuffer();
                                }

                                url.append(param.value()).append("=").append(encodeValue).append("&");
                            }
                        }
                    }
                }

                // Drops the trailing '&', so "k=5&t=a+b&" becomes "k=5&t=a+b". If no field
                // contributed, url is still null and queryStr stays null.
                if (url != null && url.length() > 1) {
                    queryStr = url.substring(0, url.length() - 1);
                    queryStr = reporter.getUrl() + BaseBipReporter.encode(queryStr);
                } else {
                    queryStr = null;
                }
            } catch (Exception e) {
                LogUtils.e("Fresh_Ad", "adlog: get bip url fails:" + e.getMessage());
                queryStr = null;
            }

            // Tries at most three times. A null response or a code outside 200–299 is logged and
            // retried, and the first 2xx response stops the loop.
            for (i = 0; i < 3; ++i) {
                BaseModel baseModel = HttpUtils.httpGet(this.context, queryStr, (String) null, 0, false, null, true, null, null, 0, false);
                if (baseModel == null || baseModel.getErrorCode() < 200 || baseModel.getErrorCode() >= 300) {
                    LogUtils.e("Fresh_Ad", "adlog: send ad bip load fails, bip log url : " + queryStr);
                    continue;
                }
                break;
            }

        }
    }
}
