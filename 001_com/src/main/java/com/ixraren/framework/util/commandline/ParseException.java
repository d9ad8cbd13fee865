/*
 * Checked exception that carries a message describing a failed parse.
 */
package com.ixraren.framework.util.commandline;

/**
 * 解析异常
 * 
 */
public class ParseException extends Exception {
    public ParseException(String msg) {
        super(msg);
    }
}
