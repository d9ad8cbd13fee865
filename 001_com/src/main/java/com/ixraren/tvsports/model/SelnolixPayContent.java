/*
 * Gson-bound payment order content: goods, price, amount, channel and notify details, app and CP
 * ids, CP order data and a signature. Fields are private and have getters but no setters, so
 * values come in only through Gson reflection from the snake_case keys. getGoodsName is the only
 * getter that alters its value.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

public class SelnolixPayContent {



    /**
     * price and sign have no annotation, so they bind to keys named exactly price and sign.
     */
    private String price;
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_name")
    private String goodsName;

    //订单数量
    @SerializedName("pay_amount")
    private int payAmou;

    // 发行渠道名称.(供统计用)
    @SerializedName("distribution_channels")
    private String distributionChannels;
    // 支付结果异步通知地址.
    @SerializedName("notify_url")
    private String notifyUrl;
    // TV客户端APP的id
    @SerializedName("app_id")
    private String appId;
    // 	TV客户端APP的CP的id
    @SerializedName("cp_id")
    private String cpId;
    // 	是否使用KONKA用户系统
    @SerializedName("use_selnolix_user_sys")
    private String useSelnolixUserSys;
    // 	TV客户端APP在TV上的用户id
    @SerializedName("app_user_id")
    private Object appUserId;
    // CP自有的订单号
    @SerializedName("cp_order_id")
    private String cpOrderId;
    // CP自有的私有数据
    @SerializedName("cp_private_info")
    private Object cpPrivateInfo;
    //签名
    private String sign;

    public int getPayAmou() {
        return payAmou;
    }

    public String getDistributionChannels() {
        return distributionChannels;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getGoodsName() {
        // A name longer than 32 chars is cut to 28 chars plus "..", so a 40-char name becomes 30
        // chars; 32 chars or fewer come back unchanged. A null goodsName throws
        // NullPointerException here.
        return goodsName.length()>32?goodsName.substring(0,28)+"..":goodsName;
    }

    public String getCpId() {
        return cpId;
    }

    public String getSign() {
        return sign;
    }

    public String getPrice() {
        return price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * Gson fills Object fields with whatever the JSON holds, such as a string, a Double for a
     * number, or a map for an object.
     */
    public Object getAppUserId() {
        return appUserId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public Object getCpPrivateInfo() {
        return cpPrivateInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getUseSelnolixUserSys() {
        return useSelnolixUserSys;
    }
}
