/*
 * Builds one ad error report. The setters fill the annotated fields. The inherited getUrl then
 * reads every BipLogField field of this class and of BaseBipLog by reflection and appends the
 * encoded query to getBaseLogUrl(). Int fields left at 0 and String fields left null or empty are
 * left out of the query.
 */
package com.ixraren.ottplayer.ad.bip;

import com.zalnera.android.ad.vast.bip.BipLogField;

public class AdErrorLog extends BaseBipLog {

    private static final long serialVersionUID = 5034214521909979L;

    private static final String AD_ERROR_BASE_URL = "http://ads.example/err/1.html?";

    /**
     * The annotation value becomes the query key, not the field name, so renaming a field keeps
     * the report format but changing the value alters it.
     */
    @BipLogField("et")
    private int errorType;

    @BipLogField("cnt")
    private int cnt;

    @BipLogField("rqul")
    private String reqUrl;

    @BipLogField("rqcd")
    private String rspCode;

    @BipLogField("mul")
    private String mtrUrl;

    @BipLogField("mtp")
    private String mtrType;

    @BipLogField("aid")
    private String throwCode;

    /**
     * Because this is an int, 0 cannot be told apart from unset and is never sent; lc appears only
     * for nonzero values.
     */
    @BipLogField("lc")
    private int isLocalPlay;

    @BipLogField("rsn")
    private String playErrorMsg;

    @BipLogField("errmsg")
    private String otherErrorMsg;


    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public void setMtrUrl(String mtrUrl) {
        this.mtrUrl = mtrUrl;
    }

    public void setMtrType(String mtrType) {
        this.mtrType = mtrType;
    }

    public void setThrowCode(String throwCode) {
        this.throwCode = throwCode;
    }

    public void setIsLocalPlay(int isLocalPlay) {
        this.isLocalPlay = isLocalPlay;
    }

    public void setPlayErrorMsg(String playErrorMsg) {
        this.playErrorMsg = playErrorMsg;
    }

    public void setOtherErrorMsg(String otherErrorMsg) {
        this.otherErrorMsg = otherErrorMsg;
    }

    @Override
    public String getBaseLogUrl() {
        return AD_ERROR_BASE_URL;
    }

}
