/*
 * Error reply contract; ErrorReporter records only objects whose isErrorCode returns true.
 */
package com.ixraren.tvsports.feedback;

public interface ErrorInfo {
    int getErrorCode();
    String getErrorId();
    String getErrorMsg();
    boolean isErrorCode();
}
