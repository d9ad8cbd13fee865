/*
 * Carries a caller-built business error through the ErrorInfo interface, keeping the given code
 * and message unchanged and storing the id with a fixed prefix.
 */
package com.ixraren.tvsports.feedback;

/**
 * 用户直接实例化一个feedback对象给上报调用
 */
public class SimpleBusinessError implements ErrorInfo {

    int errorCode;
    String msg;
    String errorId;

    /**
     * 构造方法
     * errorId实际调用会在前面拼接上0603
     */
    public SimpleBusinessError(int errorCode, String msg, String errorId) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.errorId = "0603" + errorId;
    }

    @Override
    public boolean isErrorCode() {
        // Always true, so handleBusinessError logs any instance it receives.
        return true;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String getErrorId() {
        return errorId;
    }
}
