/*
 * Four public string fields; data here is a plain string, not a nested object.
 */
package com.ixraren.tvsports.model;

/**
 * 获取CDKey的返回结果
 */
public class CDKeyQRCodeBean {

    public String code;
    public String msg;
    public String success;
    public String data;
}
