/*
 * Ad error report sent through the shared BaseBipLog pipeline. Each annotated field becomes a
 * query parameter under its short name, and the values are set by callers through the setters
 * before sendLog.
 */
package com.zalnera.android.ad.vast.bip;

public class AdErrorLog extends BaseBipLog {

    private static final String AD_ERROR_BASE_URL = "http://ads.data.example/err/1.html?";

    @BipLogField("cnt")
    private int cnt;

    /**
     * Filled from AdErrorEnum.val(), so it holds one of the numeric codes listed there.
     */
    @BipLogField("et")
    private int errorType; // 错误编号
    @BipLogField("errmsg")
    private String otherErrorMsg; // 其他错误
    @BipLogField("rsn")
    private String playErrorMsg; // 播放错误

    @BipLogField("rqul")
    private String reqUrl; // 请求url
    @BipLogField("rqcd")
    private String rspCode; // 请求返回错误码

    @BipLogField("mtp")
    private String mtrType;
    @BipLogField("mul")
    private String mtrUrl;
    @BipLogField("aid")
    private String throwCode; // 拥护抛出错误码

    /**
     * An int, so 0 is left out of the URL by getUrl and only nonzero values are reported.
     */
    @BipLogField("lc")
    private int isLocalPlay;

    /**
     * getUrl appends the encoded parameters directly after this base, which already ends in "?".
     */
    @Override
    public String getBaseLogUrl() {
        return AD_ERROR_BASE_URL;
    }

    private static final long serialVersionUID = 5034214521909979L;

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setIsLocalPlay(int isLocalPlay) {
        this.isLocalPlay = isLocalPlay;
    }

    public void setMtrType(String mtrType) {
        this.mtrType = mtrType;
    }

    public void setMtrUrl(String mtrUrl) {
        this.mtrUrl = mtrUrl;
    }

    public void setOtherErrorMsg(String otherErrorMsg) {
        this.otherErrorMsg = otherErrorMsg;
    }

    public void setPlayErrorMsg(String playErrorMsg) {
        this.playErrorMsg = playErrorMsg;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public void setThrowCode(String throwCode) {
        this.throwCode = throwCode;
    }
}
