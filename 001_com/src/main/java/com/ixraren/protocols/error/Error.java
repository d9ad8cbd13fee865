package com.ixraren.protocols.error;

import java.io.Serializable;

/**
 * Error of a play answer: code, sub-code and message.
 */
public class Error implements Serializable {
    public int code;
    public String msg;
    public String subCode;

    @Override
    public String toString() {
        return "error:" + code + "|" + subCode + ",msg:" + msg;
    }
}
