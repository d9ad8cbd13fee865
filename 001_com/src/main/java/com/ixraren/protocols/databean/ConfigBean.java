/*
 * Gson fills the fields by name, so each field must keep the exact spelling of its JSON key,
 * underscores included. Permission flags missing from the answer stay 0, missing strings stay
 * null, and nothing here checks any value.
 */
package com.ixraren.protocols.databean;

/**
 * Channel configuration returned by the SDK authentication ("config" of the answer, parsed by Gson).
 */
public class ConfigBean {
    public int permission_loop;
    public int permission_vod_live;
    public int permission_bip;
    public int permission_qos;
    public int permission_shop;
    public String appplt;
    public String appid;
    public String app_name;
    public String app_number;
    public String app_version_type;
    public String app_cate;
    public String app_tec;
    public String mac;
    public String play_ppi;
    public String channel_id;
    public String ad_channel_id;
    public String ad_platform;
    public String bip_channel_id;
    public String loop_category_id;
    public String imageCode;
    public String validate;
}
