package com.ixraren.ottplayer.ad.bip;

import android.content.Context;

import com.ixraren.protocols.utils.ThreadPoolUtil;

import java.io.Serializable;

public abstract class BaseBipReporter implements Serializable, Cloneable {

    private static final long serialVersionUID = -4689743840631825018L;

    public abstract String getUrl();

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public void report(Context context) {
        ThreadPoolUtil.execute(new BipSendTask(this, context));
    }

    public static String encode(String val) {
        String convertStr = "zalnera_ads";
        String toEncode = "";
        int size = val.length();

        int start;
        for (start = 0; start < size; ++start) {
            toEncode = toEncode + (char) (val.charAt(start) + convertStr.charAt(start % convertStr.length()));
        }

        if (toEncode.matches("([^\u0000-ÿ])")) {
            return null;
        } else {
            String result = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
            StringBuilder buffer = new StringBuilder();

            start = 0;
            char last = 0;

            while (true) {
                while (start < toEncode.length()) {
                    char ch = toEncode.charAt(start);
                    ++start;
                    int remain = start % 3;
                    if (remain == 0) {
                        buffer.append(result.charAt((last & 15) << 2 | ch >> 6));
                        buffer.append(result.charAt(ch & 63));
                    } else if (remain == 1) {
                        buffer.append(result.charAt(ch >> 2));
                    } else if (remain == 2) {
                        buffer.append(result.charAt((last & 3) << 4 | ch >> 4));
                    }

                    last = ch;
                }

                if (start % 3 == 1) {
                    buffer.append(result.charAt((last & 3) << 4));
                    buffer.append("==");
                } else if (start % 3 == 2) {
                    buffer.append(result.charAt((last & 15) << 2));
                    buffer.append("=");
                }

                return buffer.toString();
            }
        }
    }
}
