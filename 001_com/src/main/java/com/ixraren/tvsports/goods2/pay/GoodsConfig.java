package com.ixraren.tvsports.goods2.pay;

import com.ixraren.tvsports.common.CommonApplication;

public class GoodsConfig {

    /**
     * Both branches return "116"; the internal-build check does not change the result.
     */
    public static String getChannelId() {
        String ChannelId = "116";
        boolean ISIN = CommonApplication.isInternal();
        if(ISIN){
            // internal builds use the same channel id
        }
        return ChannelId;
    }
}
