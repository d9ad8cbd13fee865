/*
 * Response carrying a code, a msg and a Data whose stream4KStatus string reports the 4K stream
 * status.
 */
package com.ixraren.tvsports.model;

public class Support4KResult {

    public String code;
    public Data data;
    public String msg;

    public static class Data {

        public String stream4KStatus;

    }

}
