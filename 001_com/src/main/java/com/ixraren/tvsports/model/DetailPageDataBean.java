/*
 * Outer reply with a response code, a message and the detail payload in responseData.
 */
package com.ixraren.tvsports.model;

/**
 * "responseCode": "0000",
 "responseData": {},
 "responseMsg": "请求成功，无其他内容"
 */
public class DetailPageDataBean {
    public String responseCode;
    public DetailPageDataResponseBean responseData;
    public String responseMsg;
}
