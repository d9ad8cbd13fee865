// Stand-in for the selnolix TV pay SDK's payload crypto, whose keys only the billing service has:
// it encodes and decodes the bridge's text as Base64 of UTF-8.
package com.selnolix.tvpay.pay;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

public class Crypto {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public Crypto(Context context) {
    }

    public static String encrypt(String content) {
        return content == null ? null : Base64.encodeToString(content.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decrypt(String content) {
        return content == null ? null : new String(Base64.decode(content, Base64.NO_WRAP), UTF8);
    }
}
