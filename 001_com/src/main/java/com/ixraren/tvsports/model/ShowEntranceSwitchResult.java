/*
 * Response envelope in which responseData wraps an ok flag and a SwitchResult whose int switchFlag
 * holds the switch value, defaulting to 0.
 */
package com.ixraren.tvsports.model;

public class ShowEntranceSwitchResult {

    public String responseCode;
    public String responseMsg;
    public ResponseData responseData;

    public class ResponseData {
        public SwitchResult data;
        public boolean ok;
    }

    public class SwitchResult {
        public int switchFlag;
    }
}
