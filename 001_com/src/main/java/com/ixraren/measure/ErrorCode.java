/*
 * Integer result codes that the download task stores in the shared helper's ERROR field and in
 * each result body; 0 means success.
 */
package com.ixraren.measure;

public class ErrorCode {
    public static final int RESULT_SUCCESS              = 0;
    public static final int RESULT_ERROR_ABORT          = 1;
    public static final int RESULT_ERROR_DNS_FAILED     = 2;
    public static final int RESULT_ERROR_CONNECT_FAILED = 3;
    public static final int RESULT_ERROR_FILE_NOT_FOUND = 4;
    public static final int RESULT_ERROR_TIMEOUT        = 5;
    public static final int RESULT_ERROR_OTHER          = 6;
}
