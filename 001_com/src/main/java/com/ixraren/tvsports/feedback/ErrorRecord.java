/*
 * Holds one error report: request url, method, params, context, error id, code, message and a
 * formatted creation time. ErrorReporter fills it either from an ErrorInfo reply or field by
 * field. It then hands the record to the cloud trace request log and to PPlogUploadManager, which
 * turns it into a JSON line in the app log.
 */
package com.ixraren.tvsports.feedback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ErrorRecord {
    //id
    private String errorId;
    //时间
    private String createTime;
    //Method
    private String method;
    //出错在何处
    private String context;
    //请求地址
    private String url;
    //错误代码
    private int errorCode;
    //错误描述
    private String errorMsg;
    //请求参数
    private String params;

    public ErrorRecord() {

    }

    /**
     * Copies only id, code and message; url, method, params, context and time stay null until
     * their setters run, and a null record throws NullPointerException.
     */
    public ErrorRecord(ErrorInfo record) {
        this.errorId = record.getErrorId();
        this.errorCode = record.getErrorCode();
        this.errorMsg = record.getErrorMsg();
    }

    public String getErrorId(){return errorId;}
    public void setErrorId(String id){errorId=id;}
    public String getCreateTime() {
        return createTime;
    }
    /**
     * Takes epoch milliseconds and stores them as text in the pattern yyyy-MM-dd HH:mm:ss in the
     * default time zone; a fresh formatter on each call avoids sharing a SimpleDateFormat, which
     * is not thread-safe.
     */
    public void setCreateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        this.createTime = format.format(new Date(time));
    }
    public String getMethod(){return method;}
    public void setMethod(String method){this.method=method;}
    public String getContext(){return context;}
    public void setContext(String context){this.context=context;}
    public String getUrl(){return url;}
    public void setUrl(String url){this.url=url;}
    public int getErrorCode(){return errorCode;}
    public void setErrorCode(int code){errorCode=code;}
    public String getErrorMsg(){return errorMsg;}
    public void setErrorMsg(String msg){errorMsg=msg;}
    public String getParams(){return params;}
    public void setParams(String params){this.params=params;}

    @Override
    public String toString() {
        // Context is left out of this text.
        return "ErrorModel{" +
                "id='" + errorId + '\'' +
                ", time='" + createTime + '\'' +
                ", method=" + method +
                ", url='" + url + '\'' +
                ", errorCode=" + errorCode +
                ", msg='" + errorMsg + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
